/*
 * Bottom sheet that lets the user pick a payment channel and reports the pick to a listener only
 * after the sheet has closed. bindView shows the channel rows whose type ids SwitchManager
 * returns. Each row click records its view id and dismisses the sheet, and onDismiss then picks
 * the listener method by that id. setActivity must be called before show.
 */
package com.belbelor.piano.payment.view;

import android.content.DialogInterface;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.payment.data.PayChannel;

import java.util.HashMap;
import java.util.Map;

import me.shaohui.bottomdialog.BaseBottomDialog;
import me.shaohui.bottomdialog.BottomDialog;

public class PayChannelDialog extends BottomDialog {

    /**
     * Set by the click handlers and read in onDismiss to choose which listener method to call.
     */
    int clickedViewId;
    /**
     * Only tested for null in onDismiss: a non-null value marks that some row was clicked, while
     * the callback itself is chosen by clickedViewId.
     */
    PayChannel selectedChannel = null;

    OnPayChannelClickListener payChannelListener;
    private BaseActivity activity;

    public PayChannelDialog setActivity(BaseActivity activity) {
        this.activity = activity;
        return this;
    }

    @Override public int getLayoutRes() {
        return R.layout.dialog_pay_channel;
    }

    @Override public float getDimAmount() {
        return 0.5f;
    }

    @OnClick(R.id.channel_google_pay) public void onGooglePayClick(View view) {
        clickedViewId = view.getId();
        selectedChannel = PayChannel.Google_In_APP_BILLING;
        this.dismiss();
    }

    @OnClick(R.id.channel_paypal_pay) public void onPayPalClick(View view) {
        clickedViewId = view.getId();
        selectedChannel = PayChannel.PayPal;
        this.dismiss();
    }

    @OnClick(R.id.channel_ali_pay) public void onAliPayClick(View view) {
        clickedViewId = view.getId();
        selectedChannel = PayChannel.PayPal;
        this.dismiss();
    }

    @OnClick(R.id.channel_wx_pay) public void onWxPayClick(View view) {
        clickedViewId = view.getId();
        selectedChannel = PayChannel.PayPal;
        this.dismiss();
    }

    @Override public void bindView(View view) {
        ButterKnife.bind(this, view);

        Map<Integer, View> channelParentViewMap = new HashMap<>();
        // Keys are the channel type ids returned by SwitchManager: 1 PayPal, 2 Google Pay, 3 Ali
        // Pay, 4 wx pay.
        channelParentViewMap.put(1, view.findViewById(R.id.channel_paypal_pay_parent));
        channelParentViewMap.put(2, view.findViewById(R.id.channel_google_pay_parent));
        channelParentViewMap.put(3, view.findViewById(R.id.channel_ali_pay_parent));
        channelParentViewMap.put(4, view.findViewById(R.id.channel_wx_pay_parent));

        int[] types = SwitchManager.getPayChannelDialogTypes();
        // Rows are only made visible here, never hidden. An id with no entry, such as 7, maps to
        // null and is skipped. For types {2, 3}, the Google Pay and Ali Pay rows are shown.
        for (int typeId : types) {
            View channelView = channelParentViewMap.get(typeId);
            if (channelView != null) {
                channelView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public BaseBottomDialog show() {
        // Uses the activity from setActivity; calling show without it throws NullPointerException.
        super.show(this.activity.getSupportFragmentManager());
        return this;
    }

    public PayChannelDialog setPayChannelListener(
            OnPayChannelClickListener payChannelListener) {
        this.payChannelListener = payChannelListener;
        return this;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal that did not come from a row click leaves selectedChannel null, so no
        // callback runs. A missing listener is also ignored.
        if (selectedChannel == null) return;
        if (payChannelListener == null) return;

        // Because the listener is called here and not in the click handlers, it runs after the
        // sheet has closed.
        if (clickedViewId == R.id.channel_google_pay) {
            payChannelListener.onGooglePayClicked();
        } else if (clickedViewId == R.id.channel_paypal_pay) {
            payChannelListener.onPayPalClicked();
        } else if (clickedViewId == R.id.channel_ali_pay) {
            payChannelListener.onAliPayClicked();
        } else if (clickedViewId == R.id.channel_wx_pay) {
            payChannelListener.onWxPayClicked();
        }
    }

    public interface OnPayChannelClickListener {
        void onGooglePayClicked();

        void onPayPalClicked();

        void onWxPayClicked();

        void onAliPayClicked();
    }
}
