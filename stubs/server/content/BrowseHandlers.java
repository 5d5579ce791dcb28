/*
 * Part of the content-server stand-in (see ContentServer): the score catalogue behind the browsing
 * screens (categories, musician groups, musicians, collections, scores, search), from
 * data/browse.json. Pages are 1-based; lists are never null. Cover images are colours in the data
 * file, served as small PNGs by /browse/image.
 */
package content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class BrowseHandlers {
    private BrowseHandlers() {
    }

    static void register(ContentServer server) {
        // GET /type/getTypes -> [{id, name}]
        server.route("/type/getTypes", call -> ContentServer.ok(array(call.server, "types")));
        // GET /type/getTypeScores?typeId=&start=<page>&limit= -> the category's scores
        server.route("/type/getTypeScores", call -> {
            String typeId = call.param("typeId");
            return ContentServer.ok(page(call, scores(call.server, s -> contains(s.getAsJsonArray("typeIds"), typeId)),
                    call.intParam("start", 1), call.intParam("limit", 30)));
        });
        // POST /type/getMusicians -> [{id, title, peoples: first 8}]
        server.route("/type/getMusicians", call -> {
            List<Object> groups = new ArrayList<>();
            for (JsonElement e : array(call.server, "groups")) {
                JsonObject group = e.getAsJsonObject();
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", group.get("id"));
                out.put("title", group.get("title"));
                out.put("peoples", page(call, groupPeople(call.server, group), 1, 8));
                groups.add(out);
            }
            return ContentServer.ok(groups);
        });
        // POST /type/getMusicianPage propertyId, pageNum, pageSize -> one page of the group's people
        server.route("/type/getMusicianPage", call -> {
            JsonObject group = find(call.server, "groups", "id", call.param("propertyId"));
            if (group == null) return ContentServer.fail(0, "no such group");
            return ContentServer.ok(page(call, groupPeople(call.server, group), call.intParam("pageNum", 1),
                    call.intParam("pageSize", 8)));
        });
        // POST /type/getMusicianDetail musicianId -> {people, collections, scores (first 30), scoreCount}
        server.route("/type/getMusicianDetail", call -> {
            JsonObject people = find(call.server, "peoples", "id", call.param("musicianId"));
            if (people == null) return ContentServer.fail(0, "no such musician");
            int id = people.get("id").getAsInt();
            List<JsonObject> scores = scores(call.server, s -> s.get("peopleId").getAsInt() == id);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("people", forApp(call.server, people));
            detail.put("collections", page(call, filter(call.server, "collections",
                    c -> c.get("peopleId").getAsInt() == id), 1, Integer.MAX_VALUE));
            detail.put("scores", page(call, scores, 1, 30));
            detail.put("scoreCount", scores.size());
            return ContentServer.ok(detail);
        });
        // POST /type/getMusicianScores musicianId, pageNum, pageSize
        server.route("/type/getMusicianScores", call -> {
            int id = call.intParam("musicianId", -1);
            return ContentServer.ok(page(call, scores(call.server, s -> s.get("peopleId").getAsInt() == id),
                    call.intParam("pageNum", 1), call.intParam("pageSize", 30)));
        });
        // POST /score/search keyWord, start=<page>, limit, optional cid (collection) or pid (musician)
        server.route("/score/search", call -> {
            Predicate<JsonObject> within = s -> true;
            if (call.param("cid") != null) {
                JsonObject collection = find(call.server, "collections", "id", call.param("cid"));
                JsonArray ids = collection == null ? new JsonArray() : collection.getAsJsonArray("scores");
                within = s -> contains(ids, s.get("yId").getAsString());
            } else if (call.param("pid") != null) {
                int pid = call.intParam("pid", -1);
                within = s -> s.get("peopleId").getAsInt() == pid;
            }
            String key = call.param("keyWord");
            return ContentServer.ok(page(call, scores(call.server, within.and(s -> matches(key, s, "title", "author"))),
                    call.intParam("start", 1), call.intParam("limit", 30)));
        });
        // POST /score/searchV2 keyWord -> {scores (first 30), collections, peoples}
        server.route("/score/searchV2", call -> {
            String key = call.param("keyWord");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("scores", page(call, scores(call.server, s -> matches(key, s, "title", "author")), 1, 30));
            result.put("collections", page(call, filter(call.server, "collections",
                    c -> matches(key, c, "name", "author")), 1, Integer.MAX_VALUE));
            result.put("peoples", page(call, filter(call.server, "peoples", p -> matches(key, p, "author")), 1,
                    Integer.MAX_VALUE));
            return ContentServer.ok(result);
        });
        // GET /score/getCollScores?cid=&pageNum= -> 30 a page
        server.route("/score/getCollScores", call -> {
            JsonObject collection = find(call.server, "collections", "id", call.param("cid"));
            if (collection == null) return ContentServer.fail(0, "no such collection");
            return ContentServer.ok(page(call, collectionScores(call.server, collection), call.intParam("pageNum", 1), 30));
        });
        // POST /score/getCollectionDetail cid, pageNum, pageSize -> {collection, scores, count}
        server.route("/score/getCollectionDetail", call -> {
            JsonObject collection = find(call.server, "collections", "id", call.param("cid"));
            if (collection == null) return ContentServer.fail(0, "no such collection");
            List<JsonObject> scores = collectionScores(call.server, collection);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("collection", forApp(call.server, collection));
            detail.put("scores", page(call, scores, call.intParam("pageNum", 1), call.intParam("pageSize", 30)));
            detail.put("count", scores.size());
            return ContentServer.ok(detail);
        });
        // POST /score/getAllCollection pageNum, pageSize
        server.route("/score/getAllCollection", call -> ContentServer.ok(page(call,
                filter(call.server, "collections", c -> true), call.intParam("pageNum", 1), call.intParam("pageSize", 30))));
        // GET /browse/image?c=RRGGBB -> a small PNG of that colour (the catalogue's covers and portraits)
        server.route("/browse/image", call -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Integer.parseInt(call.param("c"), 16)));
            g.fillRect(0, 0, 64, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }

    /** A copy of a catalogue record with its colour images turned into urls of /browse/image. */
    static JsonObject forApp(ContentServer server, JsonObject record) {
        JsonObject copy = record.deepCopy();
        for (String field : new String[] {"image", "authorImage"}) {
            JsonElement value = copy.get(field);
            if (value != null && value.getAsString().startsWith("#")) {
                copy.addProperty(field, server.hostUrl() + "/browse/image?c=" + value.getAsString().substring(1));
            }
        }
        return copy;
    }

    private static JsonArray array(ContentServer server, String name) {
        return server.data("browse").getAsJsonObject().getAsJsonArray(name);
    }

    static List<JsonObject> filter(ContentServer server, String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server, name)) {
            if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> scores(ContentServer server, Predicate<JsonObject> test) {
        return filter(server, "scores", test);
    }

    static JsonObject find(ContentServer server, String name, String field, String value) {
        List<JsonObject> found = filter(server, name, o -> o.get(field).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JsonObject> groupPeople(ContentServer server, JsonObject group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("peoples")) out.add(find(server, "peoples", "id", id.getAsString()));
        return out;
    }

    private static List<JsonObject> collectionScores(ContentServer server, JsonObject collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : collection.getAsJsonArray("scores")) out.add(find(server, "scores", "yId", id.getAsString()));
        return out;
    }

    /** Page pageNum (1-based) of size entries, in the app's form; past the end it is empty. */
    static List<JsonObject> page(ContentServer.Call call, List<JsonObject> all, int pageNum, int size) {
        List<JsonObject> out = new ArrayList<>();
        long from = (long) Math.max(pageNum - 1, 0) * size;
        for (long i = from; i < all.size() && i < from + size; i++) out.add(forApp(call.server, all.get((int) i)));
        return out;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Whether the key (ignoring case) is part of one of the fields; an empty key matches nothing. */
    private static boolean matches(String key, JsonObject record, String... fields) {
        if (key == null || key.trim().isEmpty()) return false;
        String k = key.trim().toLowerCase(Locale.ROOT);
        for (String field : fields) {
            JsonElement value = record.get(field);
            if (value != null && value.getAsString().toLowerCase(Locale.ROOT).contains(k)) return true;
        }
        return false;
    }
}
