/*
 * Small helpers for MaterialDialog alerts, including one that sends the user to this app's system
 * settings page after the storage-write permission has been refused.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;

public class AlertDialogBuilder {

    /**
     * The dialog cannot be cancelled, so the single button, built as the negative button with
     * posiTxt as its label, is the only way to close it, and it runs the given callback.
     */
    public static void showAlert(Activity activity, String title, String msg, String posiTxt, MaterialDialog.SingleButtonCallback positive) {
        new MaterialDialog.Builder(activity)
                .cancelable(false)
                .title(title)
                .content(msg)
                .negativeText(posiTxt)
                .onNegative(positive)
                .show();
    }

    public static void showPermissionSettingsDialog(final Activity activity) {
        AlertDialogBuilder.showAlert(activity,
                activity.getString(R.string.alter_title),
                activity.getString(R.string.permission_write_external_storage_no),
                activity.getString(R.string.to_permission_setting),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Open this app's system settings page
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package-scheme URI makes the settings screen open for this app's own
                        // package.
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
    }
}
