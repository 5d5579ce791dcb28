/*
 * Builds a progress dialog that follows a DownloadTask through EventBus events. Registration
 * happens in onShow, and dismissal cancels the task and unregisters. Progress events move the bar,
 * and negative values are treated as result codes that close the dialog with a message. The
 * complete event hands the score id to the AfterAction. setDownloadTask must be called before the
 * dialog can be dismissed, because onDismiss uses the task.
 */
package com.belbelor.piano.view.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.util.PhonePermissionManager;

import lib.tan8.util.ToastUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DownloadDialogBuilder implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private MaterialDialog dialog;
    private int titleRes = R.string.score_loading_dialog_title;
    private Context context;
    private AfterAction afterAction;
    private DownloadTask downloadTask;

    public DownloadDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The dialog is created once and then reused, and the title setter only has an effect before
     * this first build. The progress range runs from 0 to 100.
     */
    public MaterialDialog build() {
        if (dialog == null) {
            dialog = new MaterialDialog.Builder(context)
                    .content(titleRes)
                    .contentColorRes(R.color.text_color_gary_litter)
                    .progress(false, 100, true)
                    .build();
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        downloadTask.cancelDownload();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "file_down_progress")
    public void onProgress(Integer progress) {
        // Negative progress values are result codes. Only a dialog still showing reacts: the
        // VIP-required code closes it silently, and the I/O-error code also triggers a
        // storage-permission request.
        if (progress < 0) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                if (progress == DownloadTask.resultVipRequired) {
                    return;
                }
                ToastUtil.show((Activity) context, String.format(context.getString(progress == DownloadTask.resultFailed? R.string.score_down_net_fail : R.string.score_down_fail), progress));
                if (progress == DownloadTask.resultIoError) {
                    new PhonePermissionManager((Activity)context).ensureStoragePermission();
                }
            }
        } else {
            // With capping on, the bar stops at 92 during the download; for example, 97 is shown
            // as 92, leaving room for the after-action's own progress.
            if (afterAction != null && afterAction.shouldCapProgress())
                dialog.setProgress(progress <= 92 ? progress : 92);
            else
                dialog.setProgress(progress);
        }
    }

    @Subscriber(tag = "file_action_progress")
    public void onActionProgress(Integer progress){
        if(dialog.isShowing()) {
            dialog.setProgress(progress);
            // Reaching 100 closes the dialog, which also cancels and unregisters through
            // onDismiss.
            if (dialog.getCurrentProgress() == 100) {
                dialog.dismiss();
            }
        }
    }

    @Subscriber(tag = "file_down_complete")
    public void onComplete(String yId){
        if(dialog.isShowing()) {
            if (dialog.getCurrentProgress() == 100) {
                dialog.dismiss();
            }
            // The after-action runs only while the dialog is showing, so a score finishing after
            // dismissal is not loaded.
            if(afterAction != null){
                afterAction.loadScore(yId);
            }
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventBus.getDefault().register(this);
        this.dialog.setProgress(0);
        this.dialog.show();
    }


    /**
     * The follow-up step after a download: loadScore receives the id from the complete event.
     */
    public interface AfterAction<T>{
        boolean shouldCapProgress();
        void loadScore(T yId);
    }

    public DownloadDialogBuilder setAfterAction(AfterAction afterAction) {
        this.afterAction = afterAction;
        return this;
    }

    public DownloadDialogBuilder setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
        return this;
    }

    public DownloadDialogBuilder setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }
}
