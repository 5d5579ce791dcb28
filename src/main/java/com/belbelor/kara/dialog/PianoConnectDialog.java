/*
 * Dialog for the piano connection step. Its size and buy URL come from the kara_piano /
 * kara_dialog config, with an overseas variant. The OK button dismisses the dialog and pauses the
 * PlayerController. Showing it runs a chained entrance animation over the title, buttons,
 * description and buy button.
 */
package com.belbelor.kara.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.github.florent37.viewanimator.ViewAnimator;
import com.piano86.R;
import com.belbelor.kara.listener.PlayerController;
import com.belbelor.piano.view.BaseAnimDialog;
import com.evtania.util.RlLayoutParser;

import java.util.Map;

import lib.tan8.util.ConfigUtil;
import lib.tan8.util.TanDebug;

public class PianoConnectDialog extends BaseAnimDialog{
    private PlayerController controller;
    private int buyInApp;
    private View titleView;
    private View descView;
    private View okButton;
    private View buyLayout;
    private View buyButton;
    private RlLayoutParser.Size size;


    String buyUrl = "https://shop.example/item.htm?id=0";
    String buyUrlOverseas = "http://www.piano-info.example/codeindex.php?c=kala&m=kalainfo";

    public PianoConnectDialog(Activity activity, PlayerController controller) {
        super(activity);
        this.controller = controller;

        // The config map is read once here and shared by the lookups below, all under the
        // dialog_conn section.
        Map<String, Object> config = ConfigUtil.getMapByRecursion("kara_piano", "kara_dialog");
        // Falls back to 450 by 300 when the config gives no size.
        size = RlLayoutParser.getSize(450,300,config,"dialog_conn");
        buyInApp = ConfigUtil.getInteger(0,config,"dialog_conn","isBuyPageInApp");
        // The config's buy_url wins, and overseas builds fall back to buyUrlOverseas instead of
        // buyUrl.
        buyUrl = ConfigUtil.getString(TanDebug.isOverSeas?buyUrlOverseas:buyUrl,config,"dialog_conn","buy_url");


    }

    @Override
    public View createContentView(Context context, LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_piano_conn, null);
    }

    @Override
    public void onBindContentView(View contentView) {
        titleView = contentView.findViewById(R.id.tv_title);
        descView = contentView.findViewById(R.id.tv_desc);
        okButton = contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Overseas builds get a different OK button background.
        if(TanDebug.isOverSeas){
            okButton.setBackgroundResource(R.drawable.piano_kara__kala_alert_queding_1_en);
        }
        buyLayout = contentView.findViewById(R.id.ll_buy);
        buyButton = contentView.findViewById(R.id.btn_buy);
        // The click listener sits on the buy layout, not on buyButton, so onClick matches
        // R.id.ll_buy.
        buyLayout.setOnClickListener(this);
    }





    @Override
    public int getThemeResId() {
        return R.style.transparentFrameWindowStyle;
    }


    @Override
    public int getDialogWidth() {
        return size.getWidth();
    }

    @Override
    public int getDialogHeight() {
        return size.getHeight();
    }

    @Override
    public int getWindowAnimations() {
        return R.style.anim_scale_alpha_bounce;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            dialog.dismiss();
            // Pause runs after dismiss on the same OK click; a click on the buy layout does
            // nothing.
            controller.pause();
        } else if (v.getId() == R.id.ll_buy) {
        }
    }


    @Override
    public DialogInterface.OnShowListener getOnShowListener() {
        return new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Title drops in by 100 and fades in while OK and the buy layout fade in from the
                // left over 1000 ms. Then the description shakes sideways and pulses for 500 ms,
                // and finally the buy button pulses for 1000 ms.
                ViewAnimator.animate(titleView).translationY(-100.0f,0.0f).alpha(0.0f,1.0f)
                        .andAnimate(okButton,buyLayout).alpha(0.0f,1.0f).translationX(-100.0f,0.0f).decelerate().duration(1000).thenAnimate(descView).translationX(20.0f,0.0f,-20.0f,0.0f).scale(1.0f,0.5f,1.0f).decelerate().duration(500)
                        .thenAnimate(buyButton).scale(1.0f,0.5f,1.0f).decelerate().duration(1000).start();
            }
        };
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        // Null, so cancelling only closes the dialog.
        return null;
    }
}
