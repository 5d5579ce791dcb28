package com.evtania.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import lib.tan8.R;

/**
 * A spinner in a bare dialog, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(new ProgressBar(context));
    }

    /**
     * The user has to wait: the dialog can't be cancelled.
     */
    public static CustomProgressDialog createDialog(Context context) {
        return createDialog(context, true);
    }

    public static CustomProgressDialog createDialog(Context context, boolean needWaiting) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setCancelable(!needWaiting);
        return dialog;
    }
}
