/*
 * Handles the file picker's choice of export folder. The first selected path is saved as a
 * preference and as the shared export directory, and show_prompt_dialog is set so later exports
 * skip the splash screen. A non-empty selection is required, and context must be an Activity for
 * the toast.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.content.Context;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.belbelor.piano.R;
import com.belbelor.piano.util.Constant;
import com.evtania.util.SPUtil;

import lib.tan8.util.ToastUtil;

public class ExportPathDialogBuilder implements DialogSelectionListener {

    private Context context;

    public ExportPathDialogBuilder(Context context) {
        this.context = context;
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        String path = files[0];

        SPUtil.putString("export_path" , path);
        Constant.Path.exportDir = path;
        ToastUtil.showLong((Activity) context, context.getString(R.string.change_export_path, path));
        SPUtil.putBoolean("show_prompt_dialog", true);
    }

}
