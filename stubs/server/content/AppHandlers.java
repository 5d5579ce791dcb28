/*
 * Part of the content-server stand-in (see ContentServer): app config, update check and the home
 * page (banners from data/app.json, recommendations and hot scores from the catalogue in
 * data/browse.json).
 */
package content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppHandlers {
    /** Hot scores per page of /score/hot. */
    static final int HOT_PAGE_SIZE = 20;

    private AppHandlers() {
    }

    static void register(ContentServer server) {
        // GET /app/getAppConfig?version=1 -> [{firstKey, secondKey, value}]
        server.route("/app/getAppConfig", call -> ContentServer.ok(app(call).get("config")));
        // GET /app/checkUpdate?appid=..&version=<versionCode> -> the update when its version is newer,
        // else a non-success answer, which the app reports as "no update"
        server.route("/app/checkUpdate", call -> {
            JsonElement update = app(call).get("update");
            int running = call.intParam("version", 0);
            if (update == null || update.isJsonNull()
                    || update.getAsJsonObject().get("version").getAsInt() <= running) {
                return ContentServer.fail(0, "no newer version");
            }
            return ContentServer.ok(update);
        });
        // GET /deal.html -> the terms of use page (Constant.URL.dealPageUrl)
        server.route("/deal.html", call -> app(call).get("dealPage").getAsString());
        // GET /score/home -> {banner, collections (6 most played), peoples (first 8)}
        server.route("/score/home", call -> {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonElement e : app(call).getAsJsonArray("banners")) {
                JsonObject banner = BrowseHandlers.forApp(call.server, e.getAsJsonObject());
                String target = banner.get("event1").getAsString();
                // a web banner's page on this server
                if (target.startsWith("/")) banner.addProperty("event1", call.server.hostUrl() + target);
                banners.add(banner);
            }
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("banner", banners);
            home.put("collections", mostPlayed(call, "collections", "play_count", 1, 6));
            home.put("peoples", mostPlayed(call, "peoples", null, 1, 8));
            return ContentServer.ok(home);
        });
        // GET /score/hot?pageNum= -> the most played scores, HOT_PAGE_SIZE a page; past the end empty
        server.route("/score/hot", call ->
                ContentServer.ok(mostPlayed(call, "scores", "playCount", call.intParam("pageNum", 1), HOT_PAGE_SIZE)));
    }

    private static JsonObject app(ContentServer.Call call) {
        return call.server.data("app").getAsJsonObject();
    }

    /** Page pageNum of the catalogue list, by the field's value descending (null: as listed). */
    private static List<JsonObject> mostPlayed(ContentServer.Call call, String list, String field, int pageNum, int size) {
        List<JsonObject> all = BrowseHandlers.filter(call.server, list, o -> true);
        if (field != null) all.sort(Comparator.comparingLong((JsonObject o) -> o.get(field).getAsLong()).reversed());
        return BrowseHandlers.page(call, all, pageNum, size);
    }
}
