/*
 * Shows a two-button dialog saying a feature needs a VIP upgrade, sending the user either to login
 * or to the VIP status screen. Message text comes from the caller or from a Vip constant, which
 * prefers a configured string and falls back to a bundled resource. showDialog builds and shows a
 * new dialog on each call, and isDialogShowing reports on the most recent one.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.navigator.ToCommonNavigator;

import org.apache.commons.lang3.StringUtils;

public class UpdateVipDialogBuilder implements MaterialDialog.SingleButtonCallback {
    public enum Vip{
        /**
         * Every constant reads configuration and an application string when the enum class is
         * first loaded, so Vip must not be touched before PianoApplication's instance and config
         * exist.
         */
        Offline(getConfigString("vip","offline_update"), R.string.offline_vip_update),
        Boutique(getConfigString("vip","boutique_update"), R.string.bester_vip_update),
        Download(getConfigString("vip","download_update"), R.string.download_vip_update),
        EveryDayPlay(getConfigString("vip","everyday_update"), R.string.everyday_vip_update),
        Export(getConfigString("vip","export_update"), R.string.export_vip_update),
        Search(getConfigString("vip","search_update"), R.string.search_vip_update);

        public String defaultMsg;
        public String msg;

        Vip(String msg, @StringRes int vipRes) {
            this.msg = msg;
            this.defaultMsg = PianoApplication.getInstances().getString(vipRes);
        }

        public String resolveMessage() {
            // isNotEmpty treats null and "" alike, so a missing config key yields the resource
            // text, while a string of spaces is returned as it is.
            if(StringUtils.isNotEmpty(msg)){
                return msg;
            }
            return defaultMsg;
        }

        public static String getConfigString(String section, String key) {
            return PianoApplication.getConfig().getStringConfig(section,key);
        }
    }

    private MaterialDialog dialog;
    private final Activity activity;
    private final String message;

    public UpdateVipDialogBuilder(Activity activity,String message) {
        this.activity = activity;
        this.message = message;
    }

    public UpdateVipDialogBuilder(Activity activity,Vip vip) {
        this(activity,vip.resolveMessage());
    }

    public void buildDialog(){
        // Both buttons are stacked vertically at the end edge; the positive one is for users who
        // already hold a VIP account and leads to login.
        dialog = new MaterialDialog.Builder(activity)
                .title(R.string.update_vip_dialog_title)
                .titleColorRes(R.color.text_color_gary)
                .content(message)
                .negativeText(R.string.update_vip_button)
                .positiveText(R.string.alread_has_vip_account)
                .negativeColorRes(R.color.activity_title_color)
                .positiveColorRes(R.color.text_color_gary_lest)
                .onPositive(this)
                .onNegative(this)
                .buttonsGravity(GravityEnum.END)
                .stackingBehavior(StackingBehavior.ALWAYS)
                .build();
    }

    public void showDialog() {
        buildDialog();
        dialog.show();
    }





    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Neither branch dismisses the dialog; MaterialDialog's default autoDismiss closes it
        // after the callback returns.
        if(which.equals(DialogAction.POSITIVE)){
            new ToCommonNavigator(activity)
                    .setModel(ToCommonNavigator.Model.Login)
                    .navigate();
        }else if(which.equals(DialogAction.NEGATIVE)){
            new ToCommonNavigator(activity)
                    .setModel(ToCommonNavigator.Model.VIP_STATE)
                    .navigate();
        }
    }

    public boolean isDialogShowing() {
        // False before the first showDialog or buildDialog call, since dialog starts out null.
        return dialog != null && dialog.isShowing();
    }
}
