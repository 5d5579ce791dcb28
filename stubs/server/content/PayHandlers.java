/*
 * Part of the content-server stand-in (see ContentServer): the VIP endpoints under /vip. A user's
 * permission follows the vipState of data/users.json. Products come from data/pay.json; orders are
 * created for a logged-in user and kept there, but no payment service stands behind them, so no
 * order is ever marked paid and every confirm or check endpoint answers "not paid" (code 0).
 * Billing is not rebuilt: VIP can't be bought here.
 */
package content;

import com.belbelor.piano.util.AesEncryption;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

final class PayHandlers {
    /** The app's code for "not logged in": it shows its login prompt. */
    static final int CODE_NO_LOGIN = 3;
    static final int CODE_NOT_PAID = 0;

    private PayHandlers() {
    }

    static void register(ContentServer server) {
        // Encrypted as PermissionPresenter reads it: every right for a VIP user, none for anyone else.
        server.route("/vip/queryUserPermission", call -> {
            int vip = AccountHandlers.isVip(call) ? 1 : 0;
            JsonObject permission = new JsonObject();
            for (String right : new String[] {"vipState", "playVip", "download", "offlinePlay", "keyboard", "export", "search", "pageLimit"}) {
                permission.addProperty(right, vip);
            }
            return ContentServer.ok(AesEncryption.encrypt(permission.toString(), AesEncryption.getKey()));
        });
        server.route("/vip/getProductList", call -> ContentServer.ok(pay(call).get("products")));
        // The order id the store's purchase flow (Google Play, PayPal) carries.
        server.route("/vip/getPrepayIdV3", call -> {
            if (call.sessionUser() == null) return ContentServer.fail(CODE_NO_LOGIN, "Please log in");
            if (product(call, call.param("pid")) == null) return ContentServer.fail(0, "No such product");
            return ContentServer.ok(newOrder(call, call.param("payChannel")).get("sid").getAsString());
        });
        server.route("/vip/getBrainTreeToken", call -> ContentServer.ok("client-token-" + call.param("token")));
        server.route("/vip/brainTreeCheckOut", call -> notPaid(call, "The Braintree payment was not confirmed"));
        server.route("/vip/payPayResultVerify", call -> notPaid(call, "The PayPal payment was not confirmed"));
        server.route("/vip/googleOrderPayConfirm", call -> notPaid(call, "The Google Play purchase was not confirmed"));
        // AliPay: msg is the pay page's address; WeChat: msg is the Base64 PNG of the code to scan.
        server.route("/vip/v2GeekCheckout", call -> {
            if (call.sessionUser() == null) return ContentServer.fail(CODE_NO_LOGIN, "Please log in");
            String channel = call.param("payChannel");
            if (product(call, call.param("pid")) == null || !("AliPay".equals(channel) || "WeChat".equals(channel))) {
                return ContentServer.fail(0, "No such product or pay channel");
            }
            JsonObject order = newOrder(call, channel);
            String sid = order.get("sid").getAsString();
            String msg = "AliPay".equals(channel) ? call.server.hostUrl() + "/vip/v2GeekPayPage?orderId=" + sid : qrCode();
            return ContentServer.envelope(1, msg, order);
        });
        server.route("/vip/v2GeekPayPage", call -> "<html><body>Order " + call.param("orderId")
                + " is waiting for its payment.</body></html>");
        server.route("/vip/v2GeekOrderCheck", call -> order(call, call.param("orderId")) == null
                ? ContentServer.fail(0, "No such order") : notPaid(call, "The order is not paid"));
    }

    private static JsonObject pay(ContentServer.Call call) {
        return call.server.data("pay").getAsJsonObject();
    }

    private static JsonObject product(ContentServer.Call call, String pid) {
        for (JsonElement product : pay(call).getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("pid").getAsString().equals(pid)) return product.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject order(ContentServer.Call call, String sid) {
        for (JsonElement order : pay(call).getAsJsonArray("orders")) {
            if (order.getAsJsonObject().get("sid").getAsString().equals(sid)) return order.getAsJsonObject();
        }
        return null;
    }

    private static synchronized JsonObject newOrder(ContentServer.Call call, String channel) {
        JsonArray orders = pay(call).getAsJsonArray("orders");
        JsonObject product = product(call, call.param("pid"));
        JsonObject order = new JsonObject();
        order.addProperty("sid", "order-" + (orders.size() + 1));
        order.addProperty("uid", call.sessionUser());
        order.addProperty("product_id", product.get("pid").getAsString());
        order.addProperty("product_title", product.get("title").getAsString());
        order.addProperty("total_free", Float.parseFloat(product.get("price").getAsString()));
        order.addProperty("pay_chanel", channel);
        order.addProperty("paid", false);
        orders.add(order);
        return order;
    }

    private static Object notPaid(ContentServer.Call call, String msg) {
        call.server.log.add("not paid: " + call.path);
        return ContentServer.fail(CODE_NOT_PAID, msg);
    }

    /** A plain square PNG, Base64, standing in for the QR code a payment service would give. */
    private static String qrCode() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, ((x / 8 + y / 8) % 2) == 0 ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
