// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib, not served by the registry):
// only the members this app calls.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Builds the update dialog. A view with id versionchecklib_version_dialog_commit in it starts the
 * download; one with id versionchecklib_version_dialog_cancel closes it.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
