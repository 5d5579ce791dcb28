/*
 * Part of the content-server stand-in (see ContentServer): the score endpoints. POST /vip/genScoreUrl
 * hands out the URL of a score's zip (code 6 for a paid score when the session's user isn't VIP);
 * GET /score/zip builds that zip from the catalogue (data/browse.json) with the app's own format
 * code: "info" (the score's JSON), "metadate" (note and bar data the player reads) and
 * "sheets/<yId><n>" (page images). Comments (data/score.json) are stored in memory, with likes;
 * POST /type/getScoreBelong names a score's collection and musician.
 */
package content;

import com.belbelor.piano.util.AesEncryption;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import lib.tan8.util.EncryptUtil;

public final class ScoreHandlers {
    /** The key text CommonAction reads a score's info with. */
    static final String INFO_KEY = "YOUR_INFO_KEY";
    /** Code of genScoreUrl for a paid score and a user who isn't VIP: the app shows its VIP dialog. */
    static final int CODE_VIP_REQUIRED = 6;
    /** Bars per page; each bar is one line of the page and holds four quarter notes. */
    static final int BARS_PER_PAGE = 4;
    static final int TICKS_PER_QUARTER = 480;
    /** Any value: it seeds the obfuscation of the note data. */
    static final int TIME = 20240501;
    /** Scale steps of the melody, repeated from the score's key note. */
    static final int[] MELODY = {0, 2, 4, 5, 7, 5, 4, 2};

    private ScoreHandlers() {
    }

    static void register(ContentServer server) {
        server.route("/vip/genScoreUrl", call -> {
            JsonObject score = BrowseHandlers.find(call.server, "scores", "yId", call.param("scoreId"));
            if (score == null) return ContentServer.fail(0, "No such score");
            if (score.get("isFree").getAsInt() != 1 && !AccountHandlers.isVip(call)) {
                return ContentServer.fail(CODE_VIP_REQUIRED, "This score is for VIP members");
            }
            return ContentServer.ok(call.server.hostUrl() + "/score/zip?yId=" + str(score, "yId"));
        });
        // built once per score, so that the byte ranges of one download come from the same file
        Map<String, byte[]> zips = new ConcurrentHashMap<>();
        server.route("/score/zip", call -> {
            JsonObject score = BrowseHandlers.find(call.server, "scores", "yId", call.param("yId"));
            if (score == null) return ContentServer.fail(404, "No such score");
            synchronized (zips) {
                if (!zips.containsKey(str(score, "yId"))) zips.put(str(score, "yId"), zip(score));
            }
            return zips.get(str(score, "yId"));
        });
        server.route("/type/getScoreBelong", call -> {
            String yId = call.param("yId");
            JsonObject belong = new JsonObject();
            JsonObject browse = call.server.data("browse").getAsJsonObject();
            if ("1".equals(call.param("coll"))) {
                for (JsonElement collection : browse.getAsJsonArray("collections")) {
                    if (collection.getAsJsonObject().getAsJsonArray("scores").contains(new JsonPrimitive(yId))) {
                        belong.add("collection", collection);
                        break;
                    }
                }
            }
            JsonObject people = BrowseHandlers.find(call.server, "peoples", "author", call.param("author"));
            if (people != null) belong.add("people", people);
            belong.addProperty("commentCount", commentCount(call, yId));
            return ContentServer.ok(belong);
        });
        server.route("/user/getComments", call -> {
            String uid = call.sessionUser();
            int page = call.intParam("pageNum", 1);
            int size = call.intParam("pageSize", 20);
            JsonArray all = new JsonArray();
            synchronized (server) {
                JsonArray comments = comments(call);
                // newest first
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JsonObject comment = comments.get(i).getAsJsonObject();
                    if (str(comment, "pid").equals(call.param("pid")) && str(comment, "type").equals(call.param("type"))) {
                        all.add(comment);
                    }
                }
                JsonArray out = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                    JsonObject comment = all.get(i).getAsJsonObject().deepCopy();
                    comment.addProperty("shined", uid != null && comment.getAsJsonArray("shiners").contains(new JsonPrimitive(uid)));
                    comment.remove("shiners");
                    out.add(comment);
                }
                return ContentServer.ok(out);
            }
        });
        server.route("/user/addComment", call -> {
            JsonObject user = AccountHandlers.find(call, "uid", call.sessionUser());
            if (user == null) return ContentServer.fail(3, "Please log in");
            JsonObject comment = new JsonObject();
            synchronized (server) {
                JsonArray comments = comments(call);
                comment.addProperty("id", "cm" + (comments.size() + 1));
                comment.addProperty("pid", call.param("pid"));
                comment.addProperty("type", call.param("type"));
                comment.addProperty("msg", call.param("msg"));
                comment.addProperty("uid", str(user, "uid"));
                comment.addProperty("nickname", str(user, "nickname"));
                comment.addProperty("headImg", str(user, "headImg"));
                comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                comment.addProperty("shineCount", 0);
                comment.add("shiners", new JsonArray());
                comments.add(comment);
            }
            JsonObject out = comment.deepCopy();
            out.remove("shiners");
            out.addProperty("shined", false);
            return ContentServer.ok(out);
        });
        // The count is sent in the envelope's code, as the app reads it.
        server.route("/user/getCommentCount", call -> ContentServer.envelope(commentCount(call, call.param("pid")), "", null));
        server.route("/user/addShine", call -> {
            String uid = call.sessionUser();
            if (uid == null) return ContentServer.fail(3, "Please log in");
            synchronized (server) {
                for (JsonElement element : comments(call)) {
                    JsonObject comment = element.getAsJsonObject();
                    if (!str(comment, "id").equals(call.param("pid"))) continue;
                    JsonArray shiners = comment.getAsJsonArray("shiners");
                    JsonPrimitive me = new JsonPrimitive(uid);
                    boolean add = "1".equals(call.param("isAdd"));
                    if (add != shiners.contains(me)) {
                        if (add) shiners.add(me); else shiners.remove(me);
                        comment.addProperty("shineCount", shiners.size());
                    }
                    return ContentServer.ok(comment.get("shineCount"));
                }
            }
            return ContentServer.fail(0, "No such comment");
        });
    }

    /** The score's zip: info, metadate and one encrypted page image per page. */
    static byte[] zip(JsonObject score) throws Exception {
        String yId = str(score, "yId");
        int pages = score.get("pageCount").getAsInt();
        int width = score.get("pw").getAsInt();
        int height = score.get("ph").getAsInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "info", AesEncryption.encrypt(score.toString(), INFO_KEY));
            put(zip, "metadate", EncryptUtil.encrypt(ypad(melody(pages, score.get("keyNote").getAsInt()), BARS_PER_PAGE, width, height, 90)));
            // the app's unzip needs a folder's entry before its files
            zip.putNextEntry(new ZipEntry("sheets/"));
            zip.closeEntry();
            for (int page = 0; page < pages; page++) {
                put(zip, "sheets/" + yId + page, EncryptUtil.encrypt(pageImage(width, height)));
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** Bar i of a page: its rectangle {left, top, right, bottom}, one bar per line. */
    static int[] bar(int i, int width, int height) {
        return bar(i, BARS_PER_PAGE, width, height);
    }

    private static int[] bar(int i, int barsPerPage, int width, int height) {
        int line = height / (barsPerPage + 1);
        int top = line / 2 + i * line;
        return new int[]{width / 12, top, width - width / 12, top + line / 2};
    }

    /** A white page with a staff in each bar and the bar's four notes on it. */
    static byte[] pageImage(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.BLACK);
        for (int i = 0; i < BARS_PER_PAGE; i++) {
            int[] bar = bar(i, width, height);
            for (int staff = 0; staff < 5; staff++) {
                int y = bar[1] + staff * (bar[3] - bar[1]) / 4;
                g.drawLine(bar[0], y, bar[2], y);
            }
            g.drawLine(bar[0], bar[1], bar[0], bar[3]);
            g.drawLine(bar[2], bar[1], bar[2], bar[3]);
            int gap = (bar[3] - bar[1]) / 4;
            for (int k = 0; k < 4; k++) {
                // (step + 1) / 2 turns the melody's semitones 0 2 4 5 7 into staff positions 0 1 2 3 4
                int step = MELODY[(i * 4 + k) % MELODY.length];
                int y = bar[3] - (step + 1) / 2 * gap / 2;
                g.fillOval(bar[0] + (2 * k + 1) * (bar[2] - bar[0]) / 8 - gap * 2 / 3, y - gap / 2, gap * 4 / 3, gap);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The melody's notes from the key note, four to a bar, filling the pages. */
    private static int[] melody(int pages, int keyNote) {
        int[] notes = new int[pages * BARS_PER_PAGE * 4];
        for (int n = 0; n < notes.length; n++) {
            notes[n] = keyNote + MELODY[n % MELODY.length];
        }
        return notes;
    }

    /**
     * The player's note data (see jp.selronia.YpadData): 12 header bytes, then the gzip of CRLF lines
     * of tab-separated values: the header items, the tempo, the bars and one track of quarter notes
     * (a note-on with its note rectangle, then its note-off), ticks and notes offset as the reader
     * undoes it. Four notes a bar, barsPerPage bars a page, at tempo quarter notes a minute.
     */
    public static byte[] ypad(int[] notes, int barsPerPage, int width, int height, int tempo) throws Exception {
        int bars = (notes.length + 3) / 4;
        int pages = (bars + barsPerPage - 1) / barsPerPage;
        int totalTicks = notes.length * TICKS_PER_QUARTER;
        int events = notes.length * 2;
        StringBuilder text = new StringBuilder();
        line(text, "ypad_version", 1);
        line(text, "page_count", pages);
        line(text, "page_width", width);
        line(text, "page_height", height);
        line(text, "total_ticks", totalTicks);
        line(text, "ticks_per_tempo", TICKS_PER_QUARTER);
        line(text, "track_count", 1);
        line(text, "time", TIME);
        line(text, "tempo_change_event_count", 1);
        line(text, 0, tempo);
        line(text, "origin_measure_count", bars);
        for (int i = 0; i < bars; i++) {
            int[] r = bar(i % barsPerPage, barsPerPage, width, height);
            line(text, 0, i / barsPerPage, i, 0, 0, 0, r[0], r[1], r[2], r[3]);
        }
        line(text, "event_count", events);
        for (int j = 0; j < events; j++) {
            int n = j / 2;
            boolean on = j % 2 == 0;
            int tick = n * TICKS_PER_QUARTER + (on ? 0 : TICKS_PER_QUARTER - 40);
            line(text, j, tick - offset(j, events), on ? 1 : 0, notes[n] - offset(j, totalTicks), on ? 80 : 0, on ? n : -1);
        }
        line(text, "container_count", notes.length);
        for (int n = 0; n < notes.length; n++) {
            int bar = n / 4;
            int[] r = bar(bar % barsPerPage, barsPerPage, width, height);
            int step = (r[2] - r[0]) / 4;
            int left = r[0] + (n % 4) * step;
            line(text, 0, bar / barsPerPage, bar, left, r[1], left + step, r[3], 1);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[12]);
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** What YpadData.rev_num adds back to the stored value j of a block of len. */
    static int offset(int j, int len) {
        int dct = (TIME + j + len) * (TIME - j - len);
        int dgt = dct - (dct / 10000) * 10000;
        return dgt % 2 == 0 ? -dgt : dgt;
    }

    private static void line(StringBuilder text, Object... values) {
        for (int i = 0; i < values.length; i++) {
            text.append(i == 0 ? "" : "\t").append(values[i]);
        }
        text.append("\r\n");
    }

    private static JsonArray comments(ContentServer.Call call) {
        return call.server.data("score").getAsJsonObject().getAsJsonArray("comments");
    }

    private static int commentCount(ContentServer.Call call, String pid) {
        int count = 0;
        synchronized (call.server) {
            for (JsonElement comment : comments(call)) {
                if (str(comment.getAsJsonObject(), "pid").equals(pid)) count++;
            }
        }
        return count;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
