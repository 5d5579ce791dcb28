/*
 * Downloads an app update through AllenVersionChecker and supplies the dialog that library shows,
 * filled from an UpdateInfo. Both public static entry points call startDownload, which passes the
 * download URL, title and text to the library and registers a callback that builds a fresh
 * UpdateDialogBuilder each time the library asks for its dialog. A forced update hides the cancel
 * view and makes the dialog non-cancelable.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.belbelor.piano.R;
import com.belbelor.piano.model.UpdateInfo;

public class UpdateDialogBuilder{

    private Context context;


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.versionchecklib_version_dialog_cancel)
    View cancelButton;

    private UpdateInfo info;
    private View dialogView;

    public UpdateDialogBuilder(Context context, UpdateInfo info) {
        this.context = context;
        this.info = info;
        dialogView = View.inflate(context, R.layout.dialog_update_version,null);
        // bindData must follow the bind call, since title, content and cancelButton are null
        // before it.
        ButterKnife.bind(this,dialogView);
        bindData();
    }

    private void bindData() {
        title.setText(info.getUpdateTitle());
        content.setText(info.getUpdateInfo());
        if(info.isForceUpdate()){
            cancelButton.setVisibility(View.GONE);
        }
    }


    /**
     * The same isForceUpdate flag drives this and the hidden cancel view in bindData, so a forced
     * update can be left neither by back-press nor through that cancel view.
     */
    public Dialog createDialog(){
        return new MaterialDialog.Builder(context)
                .cancelable(!info.isForceUpdate())
                .customView(dialogView,false).build();
    }

    public static void checkAndDownload(Context context, UpdateInfo info){
        startDownload( context,  info);
    }

    public static void downloadUpdate(Context context, UpdateInfo info){
        startDownload( context,  info);
    }

    private static void startDownload(final Context context, final UpdateInfo info) {
        UIData uiData = UIData.create().setDownloadUrl(info.getUrl()).setTitle(info.getUpdateTitle())
                .setContent(info.getUpdateInfo());
        AllenVersionChecker.getInstance().downloadOnly(uiData).setForceRedownload(true)
                .setNewestVersionCode(info.getVersion())
                .setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        // The library's context is used rather than the one given to
                        // startDownload, so the dialog is inflated against the context the library
                        // shows it in.
                        return new UpdateDialogBuilder( context, info).createDialog();
                    }
                })
                .executeMission(context);
    }
}
