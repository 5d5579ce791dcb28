/*
 * Offers a one-button prompt that sends the user to the login screen, with the caller choosing the
 * explanation by string resource.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.navigator.ToCommonNavigator;

public class LoginAlertDialog {
    /**
     * msg must be a string resource id; the dialog is built and shown in one chain and no
     * reference is kept, so callers cannot dismiss it themselves.
     */
    public static void showLoginAlert(final Activity activity, @StringRes int msg){
        new MaterialDialog.Builder(activity)
                .title(R.string.important_1)
                .titleColorRes(R.color.text_color_gary)
                .content(msg)
                .positiveText(R.string.go_to_login)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.Login).navigate();
                    }
                })
                .show();
    }
}
