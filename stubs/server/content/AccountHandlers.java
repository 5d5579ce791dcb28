/*
 * Part of the content-server stand-in (see ContentServer): the account endpoints under /user
 * (login, third-party login, register, reset password, e-mail codes, profile, logout, feedback),
 * on the users and feedback of data/users.json. Passwords are checked, the session cookie is set on
 * login; the e-mail code it would send is written to the server log instead.
 */
package content;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AccountHandlers {
    /** The app's AesEncryption key text and scheme: AES/CBC/PKCS5, key = SHA-256(text)[0..16), Base64(iv + cipher). */
    static final String AES_KEY = "zebra-piano-aes-key";
    /** /user/modify's property numbers, in the app's order. */
    private static final String[] PROPERTIES = {"email", "nickname", "birthday", "sex", "brief", "headImg", "mobile"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountHandlers() {
    }

    static void register(ContentServer server) {
        Map<String, String> codes = new ConcurrentHashMap<>();
        Set<String> verified = ConcurrentHashMap.newKeySet();
        // The OSS bucket avatars are put to (key "<uid>_avater.png"), for an app whose "oss_endpoint"
        // setting points here: each upload is kept and served back.
        Map<String, byte[]> avatars = new ConcurrentHashMap<>();
        server.route("/cover-packeage/", call -> {
            if ("PUT".equals(call.method)) avatars.put(call.path, call.body);
            return avatars.getOrDefault(call.path, new byte[0]);
        });

        server.route("/user/login", call -> {
            JsonObject msg = JsonParser.parseString(decrypt(call.param("msg"))).getAsJsonObject();
            synchronized (server) {
                JsonObject user = find(call, "mobile", str(msg, "mobile"));
                if (user == null) return ContentServer.fail(4, "No such user");
                if (!str(user, "password").equals(str(msg, "password"))) return ContentServer.fail(5, "Wrong password");
                call.login(str(user, "uid"));
                return ContentServer.ok(view(user));
            }
        });
        // idStr = AES(<platform id> + "|ast5" + <device id>); type: QQ 0, WX 1, Facebook 2, Twitter 3, Google 4
        server.route("/user/thirdLogin", call -> {
            String id = decrypt(call.param("idStr")).split("\\|ast5")[0];
            String thirdId = call.param("type") + ":" + id;
            synchronized (server) {
                JsonObject user = find(call, "thirdId", thirdId);
                if (user == null) {
                    user = newUser(call);
                    user.addProperty("thirdId", thirdId);
                    user.addProperty("nickname", call.param("nick"));
                    user.addProperty("headImg", call.param("icon"));
                    user.addProperty("email", call.param("email"));
                }
                call.login(str(user, "uid"));
                return ContentServer.ok(view(user));
            }
        });
        server.route("/user/verifyEmail", call -> {
            synchronized (server) {
                return find(call, "mobile", call.param("email")) == null ? ContentServer.ok(null) : ContentServer.fail(2, "This email is already registered");
            }
        });
        server.route("/user/sendIdentifyCode", call -> {
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            codes.put(call.param("email"), code);
            verified.remove(call.param("email"));
            server.log.add("identify code for " + call.param("email") + ": " + code);
            return ContentServer.ok(null);
        });
        server.route("/user/verifyIdentifyCode", call -> {
            String email = call.param("email");
            if (call.param("code") == null || !call.param("code").equals(codes.get(email))) return ContentServer.fail(7, "Wrong code");
            codes.remove(email);
            verified.add(email);
            return ContentServer.ok(null);
        });
        server.route("/user/register", call -> {
            JsonObject msg = JsonParser.parseString(decrypt(call.param("msg"))).getAsJsonObject();
            String email = str(msg, "mobile");
            if (!verified.remove(email)) return ContentServer.fail(7, "The email is not verified");
            synchronized (server) {
                if (find(call, "mobile", email) != null) return ContentServer.fail(2, "This email is already registered");
                JsonObject user = newUser(call);
                user.addProperty("mobile", email);
                user.addProperty("email", email);
                user.addProperty("password", str(msg, "password"));
                call.login(str(user, "uid"));
                return ContentServer.ok(view(user));
            }
        });
        server.route("/user/resetPassword", call -> {
            JsonObject msg = JsonParser.parseString(decrypt(call.param("msg"))).getAsJsonObject();
            String email = str(msg, "mobile");
            if (!verified.remove(email)) return ContentServer.fail(7, "The email is not verified");
            synchronized (server) {
                JsonObject user = find(call, "mobile", email);
                if (user == null) return ContentServer.fail(4, "No such user");
                user.addProperty("password", str(msg, "password"));
                return ContentServer.ok(null);
            }
        });
        server.route("/user/queryUserInfo", call -> {
            synchronized (server) {
                JsonObject user = find(call, "uid", call.param("uid"));
                return user == null ? ContentServer.fail(4, "No such user") : ContentServer.ok(view(user));
            }
        });
        // The session's user, or a null result when the session is gone.
        server.route("/user/checkLogin", call -> {
            synchronized (server) {
                JsonObject user = find(call, "uid", call.sessionUser());
                return ContentServer.ok(user == null ? null : view(user));
            }
        });
        server.route("/user/logout", call -> {
            call.logout();
            return ContentServer.ok(null);
        });
        server.route("/user/modify", call -> {
            int property = call.intParam("property", -1);
            if (property < 0 || property >= PROPERTIES.length) return ContentServer.fail(8, "No such property");
            synchronized (server) {
                JsonObject user = find(call, "uid", call.sessionUser());
                if (user == null) return ContentServer.fail(3, "Please log in");
                user.addProperty(PROPERTIES[property], call.param("value"));
                return ContentServer.ok(null);
            }
        });
        server.route("/user/feedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", call.sessionUser());
            feedback.addProperty("msg", call.param("feedbackMsg"));
            feedback.addProperty("contact", call.param("contact"));
            feedback.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            synchronized (server) {
                feedbacks(call).add(feedback);
            }
            return ContentServer.ok(null);
        });
        // code 1 when the session's user has a reply not yet fetched from /user/feedback/reply, else 0
        server.route("/user/feedback/alertFlag", call -> {
            synchronized (server) {
                return ContentServer.envelope(userFeedback(call, true).size() > 0 ? 1 : 0, "success", null);
            }
        });
        server.route("/user/feedback/reply", call -> {
            synchronized (server) {
                JsonArray unread = userFeedback(call, true);
                for (JsonElement feedback : unread) feedback.getAsJsonObject().addProperty("replyRead", true);
                return ContentServer.ok(unread);
            }
        });
        server.route("/user/feedback/all", call -> {
            synchronized (server) {
                return ContentServer.ok(userFeedback(call, false));
            }
        });
    }

    /** Whether the session's user is VIP. */
    static boolean isVip(ContentServer.Call call) {
        JsonObject user = find(call, "uid", call.sessionUser());
        return user != null && user.has("vipState") && user.get("vipState").getAsInt() > 0;
    }

    /** The user whose field has the value, or null. */
    static JsonObject find(ContentServer.Call call, String field, String value) {
        if (value == null) return null;
        for (JsonElement user : users(call)) {
            if (value.equals(str(user.getAsJsonObject(), field))) return user.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject newUser(ContentServer.Call call) {
        JsonArray users = users(call);
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(10001 + users.size()));
        user.addProperty("sex", "0");
        user.addProperty("vipState", 0);
        users.add(user);
        return user;
    }

    /** The user as the app gets it: everything but the password and the third-party key. */
    private static JsonObject view(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        copy.remove("thirdId");
        return copy;
    }

    /** The session user's feedback, or only the replied ones not yet fetched as replies. */
    private static JsonArray userFeedback(ContentServer.Call call, boolean unreadReplies) {
        JsonArray out = new JsonArray();
        String uid = call.sessionUser();
        for (JsonElement element : feedbacks(call)) {
            JsonObject feedback = element.getAsJsonObject();
            if (uid == null || !uid.equals(str(feedback, "uid"))) continue;
            if (unreadReplies && (str(feedback, "replyMsg") == null || feedback.has("replyRead"))) continue;
            out.add(feedback);
        }
        return out;
    }

    private static JsonArray users(ContentServer.Call call) {
        return call.server.data("users").getAsJsonObject().getAsJsonArray("users");
    }

    private static JsonArray feedbacks(ContentServer.Call call) {
        return call.server.data("users").getAsJsonObject().getAsJsonArray("feedback");
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String decrypt(String text) throws Exception {
        byte[] in = Base64.getDecoder().decode(text.trim());
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(AES_KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(in, 16)));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
