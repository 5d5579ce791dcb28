/*
 * Drives a VIP purchase against the test server once for each pay channel. buyAsNewUser adds a
 * non-VIP account to the server's users, opens the VIP page logged out, taps Buy and logs in from
 * the prompt. choose then taps a channel in the bottom pay-channel dialog. Each test checks how
 * its channel ends: a cancel message, a cancelled result handed back to the page, or an order page
 * left unpaid. It also checks which server requests were or were not made, and ends with
 * assertStillNoVip. The helpers share vipPage, so buyAsNewUser has to run before any of them.
 */
package com.belbelor.piano.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.payment.view.PayChannelDialog;
import com.belbelor.piano.presenter.PermissionPresenter;
import com.belbelor.piano.view.activity.CommonActivity;
import com.google.gson.JsonObject;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying VIP as a new user would, through each pay channel. The stand-ins never confirm a
 * payment, so each try ends unpaid with the app's own message and the user stays without VIP.
 */
public class VipPayTest extends AppTestBase {

    /**
     * Set only by buyAsNewUser, and read by every other helper; calling one of them earlier throws
     * a NullPointerException.
     */
    private CommonActivity vipPage;
    /**
     * JUnit makes a new instance for each test method, so this row is filled once per test.
     */
    private final JsonObject buyer = new JsonObject();

    /**
     * A new account without VIP opens the VIP page logged out, taps Buy and logs in from the prompt;
     * the payment then goes on.
     */
    private void buyAsNewUser() {
        buyer.addProperty("uid", "20001");
        buyer.addProperty("mobile", "buyer@example.com");
        buyer.addProperty("password", "secret2");
        // A vipState of 0 makes the account non-VIP, which is what assertStillNoVip expects the
        // app to still report at the end.
        buyer.addProperty("vipState", 0);
        // The row goes into the server's data before the app starts, so the later logIn with the
        // same mobile and password finds it.
        server.data("users").getAsJsonObject().getAsJsonArray("users").add(buyer);
        Activity home = startFromLauncher();
        new ToCommonNavigator(home).setModel(ToCommonNavigator.Model.VIP_STATE).navigate();
        // follow yields the activity that home started, here the common screen in VIP_STATE mode.
        vipPage = (CommonActivity) follow(home);
        GridView products = vipPage.findViewById(R.id.product_list_view);
        // The product grid fills asynchronously; tapping Buy only after exactly three products are
        // listed keeps the tap from racing the load.
        assertTrue(waitFor(() -> products.getCount() == 3));

        // While logged out, Buy brings up a login prompt instead of the channel dialog.
        vipPage.findViewById(R.id.pay_button).performClick();
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(vipPage.getString(R.string.buy_vip_after_login), prompt.getContentView().getText().toString());
        prompt.getActionButton(DialogAction.POSITIVE).performClick();
        Activity login = follow(vipPage);
        logIn(login, "buyer@example.com", "secret2");
        // The login screen finishing marks a completed login; the 300 ms idle then lets the page
        // bring up the channel dialog that choose looks for.
        assertTrue(waitFor(login::isFinishing));
        idleFor(Duration.ofMillis(300));
    }

    private void choose(int channelButton) {
        // The dialog is found by its fragment tag; idling after the click lets the click's work
        // run before the caller asserts.
        PayChannelDialog channels = (PayChannelDialog) vipPage.getSupportFragmentManager()
                .findFragmentByTag("base_bottom_dialog");
        channels.getDialog().findViewById(channelButton).performClick();
        idle();
    }

    /** The payment screen of the given class that the VIP page started for its result. */
    private Intent startedForResult(String type) {
        // A one-element array lets the lambda store the match, because locals a lambda captures
        // must be effectively final.
        Intent[] found = new Intent[1];
        assertTrue(waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Each poll drains the queue of intents started for a result and stops at the first
            // one of the wanted class; skipped intents are consumed and will not be seen again.
            while (found[0] == null && (next = shadowOf(vipPage).getNextStartedActivityForResult()) != null) {
                if (type.equals(next.intent.getComponent().getClassName())) found[0] = next.intent;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** The user is still no VIP: the page stays open and neither the permission nor the user says VIP. */
    private void assertStillNoVip() {
        assertFalse(vipPage.isFinishing());
        // Both the permission presenter and the application's user are checked, because each holds
        // its own VIP state.
        assertEquals(0, PermissionPresenter.getCurrentPermission().vipState);
        assertFalse(PianoApplication.getInstances().getUser_2().getVipState());
    }

    /** The app's message bar says text. */
    private boolean shows(int text) {
        // getCurrentSnackbar is null when no bar is showing, hence the check before reading its
        // text.
        Snackbar bar = SnackbarManager.getCurrentSnackbar();
        return bar != null && vipPage.getString(text).equals(bar.getText().toString());
    }

    @Test
    public void googlePlayPurchaseEndsCancelledByTheStore() {
        buyAsNewUser();
        choose(R.id.channel_google_pay);

        assertTrue(waitFor(() -> shows(R.string.vip_pay_cancel)));
        // The prepay request shows the order was asked of the server before the store's cancel
        // arrived.
        assertTrue(server.requests.contains("POST /vip/getPrepayIdV3"));
        assertStillNoVip();
    }

    @Test
    public void payPalComesBackCancelled() {
        buyAsNewUser();
        choose(R.id.channel_paypal_pay);

        Intent payPal = startedForResult("com.paypal.android.sdk.payments.PaymentActivity");
        // RESULT_CANCELED with null data is what the page gets when the user backs out of the
        // PayPal screen.
        shadowOf(vipPage).receiveResult(payPal, Activity.RESULT_CANCELED, null);

        assertTrue(waitFor(() -> shows(R.string.vip_pay_cancel)));
        // After a cancel, no verification request may reach the server.
        assertFalse(server.requests.contains("POST /vip/payPayResultVerify"));
        assertStillNoVip();
    }

    @Test
    public void braintreeDropInComesBackCancelled() {
        JsonObject channel = new JsonObject();
        channel.addProperty("firstKey", "vip");
        channel.addProperty("secondKey", "pay_channel");
        channel.addProperty("value", "1");
        // This config row is added before the app starts. With it, after login the page starts
        // DropInActivity itself, so this test never calls choose.
        server.data("app").getAsJsonObject().getAsJsonArray("config").add(channel);
        buyAsNewUser();

        Intent dropIn = startedForResult("com.braintreepayments.api.dropin.DropInActivity");
        shadowOf(vipPage).receiveResult(dropIn, Activity.RESULT_CANCELED, null);

        assertTrue(waitFor(() -> shows(R.string.vip_pay_cancel)));
        // The token request comes before the drop-in screen opens.
        assertTrue(server.requests.contains("GET /vip/getBrainTreeToken"));
        assertStillNoVip();
    }

    /** Leaves an order page by Back, after the app asked whether the order was paid. */
    private void leaveUnpaidOrder(Activity orderPage) {
        // Records the request count so that only the order checks made after this point are
        // counted.
        int checks = server.requests.size();
        // Advancing the clock three seconds gives the page time to send its order check, which the
        // next line waits for.
        idleFor(Duration.ofSeconds(3));
        assertTrue(waitFor(() -> server.requests.subList(checks, server.requests.size()).contains("POST /vip/v2GeekOrderCheck")));
        orderPage.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(orderPage.getString(R.string.payment_result_ask), ask.getContentView().getText().toString());
        // Answering no on the payment question is what finishes the order page without a payment.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(orderPage.isFinishing());
    }

    @Test
    public void aliPayOrderIsNeverPaid() {
        buyAsNewUser();
        choose(R.id.channel_ali_pay);

        // Unlike PayPal and drop-in, this order page is started with a plain startActivity, so the
        // test peeks the plain started-activity queue.
        assertTrue(waitFor(() -> shadowOf(vipPage).peekNextStartedActivity() != null));
        Activity aliPay = follow(vipPage);
        assertEquals("AliPaymentActivity", aliPay.getClass().getSimpleName());
        leaveUnpaidOrder(aliPay);
        assertStillNoVip();
    }

    @Test
    public void weChatOrderShowsItsCodeAndIsNeverPaid() {
        buyAsNewUser();
        choose(R.id.channel_wx_pay);

        assertTrue(waitFor(() -> shadowOf(vipPage).peekNextStartedActivity() != null));
        Activity weChat = follow(vipPage);
        // The shown order id must be the server's order id, "order-1", formatted through
        // R.string.order_id.
        assertEquals(weChat.getString(R.string.order_id, "order-1"),
                ((TextView) weChat.findViewById(R.id.order_id_text)).getText().toString());
        // The QR code view must hold an actual bitmap, so the code was drawn and not left empty.
        assertNotNull(((BitmapDrawable) ((ImageView) weChat.findViewById(R.id.wx_pay_qr_code)).getDrawable()).getBitmap());
        leaveUnpaidOrder(weChat);
        assertStillNoVip();
    }
}
