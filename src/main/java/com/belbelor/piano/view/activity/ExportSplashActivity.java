/*
 * Lets the user pick an export folder in a stepper whose steps come from ExportSplashAdapter, then
 * saves that folder and, if a Score was passed in, starts exporting it. The two start methods
 * differ only in whether a Score is put in the intent. onCompleted reads the folder from the file
 * picker's shared selection list and closes the screen.
 */
package com.belbelor.piano.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.github.angads25.filepicker.model.MarkedItemList;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.DownloadTask;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.adapter.ExportSplashAdapter;
import com.belbelor.piano.view.custom.action.ExportAction;
import com.belbelor.piano.view.custom.dialog.DownloadDialogBuilder;
import com.evtania.util.SPUtil;

import lib.tan8.util.ToastUtil;

public class ExportSplashActivity extends BaseActivity implements StepperLayout.StepperListener {

    public static final String EXPORT_SPLASH_ACTIVITY_EXTRA_KEY = "export_splash_activity_extra_key";

    @BindView(R.id.stepperLayout) StepperLayout mStepperLayout;
    Score score;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_splash);
        mStepperLayout.setAdapter(new ExportSplashAdapter(getSupportFragmentManager(), this));
        score = (Score) getIntent().getSerializableExtra(EXPORT_SPLASH_ACTIVITY_EXTRA_KEY);
        mStepperLayout.setListener(this);

    }

    /**
     * Only the first selected path is used. It is saved as the export_path preference and set as
     * Constant.Path.exportDir, and its displayed text drops the storage root; for example, a root
     * of /root turns /root/Export into /Export. Any exception thrown along the way is swallowed
     * and the screen stays open. With no selection, a toast with the export location title shows
     * instead.
     */
    @Override public void onCompleted(View completeButton) {
        String[] selectedPaths = MarkedItemList.getSelectedPaths();
        if (selectedPaths.length > 0) {
            try {
                String selectedDir = selectedPaths[0];
                mViewHelper.setText(R.id.export_path_text, selectedDir.replace(PathUtil.getStorageRoot(), ""));
                SPUtil.putString("export_path", selectedDir);
                ToastUtil.show(this, getString(R.string.change_export_path, selectedDir));
                Constant.Path.exportDir = selectedDir;
                SPUtil.putBoolean("show_prompt_dialog", true);
                if (score != null)
                        startExport();
                else
                        ToastUtil.show(R.string.export_splash_complete);
                finish();
            } catch (Exception e) {
            }
        } else
                ToastUtil.show(this, R.string.export_location_title);
    }

    /**
     * The action, task and dialog are tied to HomeActivity.sActivity rather than to this activity,
     * which finish() closes right after this call. The ExportAction, built from the score's title
     * and free flag, is given to the dialog as its after-action for the download task of the
     * score's id.
     */
    private void startExport() {
        ExportAction action = new ExportAction(HomeActivity.sActivity, score.getTitle(), score.isFree);
        DownloadTask task = new DownloadTask(HomeActivity.sActivity, score.getyId(), false);
        task.start(new DownloadDialogBuilder(HomeActivity.sActivity).setTitleRes(R.string.z_exporting).setDownloadTask(task).setAfterAction(action).build());
    }

    public static void start(Activity activity, Score score) {
        Intent intent = new Intent(activity, ExportSplashActivity.class);
        intent.putExtra(EXPORT_SPLASH_ACTIVITY_EXTRA_KEY, score);
        activity.startActivity(intent);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ExportSplashActivity.class);
        activity.startActivity(intent);
    }

    @Override public void onError(VerificationError verificationError) {

    }

    @Override public void onStepSelected(int newStepPosition) {
    }

    /**
     * Leaving the stepper closes the screen without saving a folder.
     */
    @Override public void onReturn() {
        ToastUtil.show("onReturn==");
        finish();
    }
}
