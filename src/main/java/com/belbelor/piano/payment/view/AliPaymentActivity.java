/*
 * Shows a WebViewFragment that loads a URL taken from the intent. The order polling comes from
 * V2GeekPaymentActivity. A tap on the title's back control goes through the inherited confirm
 * dialog, and a pay-success event closes the screen with a slide transition.
 */
package com.belbelor.piano.payment.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.fragment.WebViewFragment;

import lib.tan8.util.StringUtil;

import org.simple.eventbus.Subscriber;

public class AliPaymentActivity extends V2GeekPaymentActivity {

    @BindView(R.id.title) ActivityTitle activityTitle;

    WebViewFragment webViewFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
    }


    @Override protected void initViews() {
        super.initViews();

        String url = getIntent().getStringExtra("Extra_KEY");

        // A missing extra comes back null and is turned into an empty string, so newInstance never
        // receives null.
        webViewFragment = WebViewFragment.newInstance(StringUtil.isEmpty(url) ? "" : url);

        getSupportFragmentManager().beginTransaction().add(R.id.contentView, webViewFragment).commit();

        // The activity handles the title's back taps in onClick, which sends them to the confirm
        // dialog in onBackPressed.
        activityTitle.setBackClickListener(this);
    }

    @Override public void onClick(View v) {
        onBackPressed();
    }

    @Override
    @Subscriber(tag = "on_vip_pay_success") protected void onPaySuccess(String paySign) {
        dismissLoading();
        // Overrides the parent's handler: the screen finishes here instead of through
        // BaseActivity.onBackPressed, then gets the slide-out transition.
        finish();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    @Override public boolean openEventBus() {
        return true;
    }
}
