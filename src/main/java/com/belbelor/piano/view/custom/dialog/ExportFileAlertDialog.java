package com.belbelor.piano.view.custom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.data.dao.Export;
import com.belbelor.piano.model.Score;

import lib.tan8.util.StringUtil;

/**
 * Builds a dialog that shows where an exported file lives, with a PDF or PNG icon chosen from the
 * file's extension. The dialog is built in the constructor, show displays it, and the confirm
 * button only closes it. The second constructor turns a Score into an Export first.
 */
public class ExportFileAlertDialog implements MaterialDialog.SingleButtonCallback {

    private MaterialDialog dialog;
    private boolean isPdf;

    public ExportFileAlertDialog(Context context, String title, Export export) {
        String dialogTitle;
        dialogTitle = context.getString(R.string.export_dialog_title);
        // Uses the given title when StringUtil accepts it, and otherwise the exported score's
        // title. If that lookup throws, the default title set above is kept.
        try {
            dialogTitle = StringUtil.isNoNull(title) ? title : export.getSimpleScore().getTitle();
        } catch (Exception e) {}

        // Any path not ending in .pdf is shown with the PNG icon.
        isPdf = export.getPath().endsWith(".pdf");

        View content = View.inflate(context, R.layout.export_file_alert, null);
        TextView pathTxt = (TextView) content.findViewById(R.id.export_path_text);
        ImageView icon = (ImageView) content.findViewById(R.id.export_format_icon);
        icon.setImageResource(isPdf ? R.drawable.export_format_pdf : R.drawable.export_format_png);
        pathTxt.setText(export.getPath());
        dialog = new MaterialDialog.Builder(context)
                .title(dialogTitle)
                .customView(content, false)
                .positiveText(R.string.z_confirm)
                .onPositive(this)
                .build();

    }
    /**
     * Overrides isPdf with the flag passed in, which is also the flag used to build the Export.
     */
    public ExportFileAlertDialog(Context context, Score score, boolean isPdf) {
        this(context, score.getTitle(), score.toExport(isPdf));
        this.isPdf = isPdf;
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }

}
