package com.belbelor.piano.view.custom.action;

import android.app.Activity;

import com.belbelor.piano.R;

import lib.tan8.util.ToastUtil;

public class DownloadAction extends CommonAction {
    public DownloadAction(Activity activity, String title, int isFree) {
        super(activity, title, isFree);
    }

    /**
     * showInMain posts the toast to the main thread. The download record is written only when a
     * score loaded.
     */
    @Override
    public void loadScore(String id) {
        super.loadScore(id);
        if (score != null) {
            syncScoreAsync();
        }
        ToastUtil.showInMain(activity, R.string.score_down_success);
    }

}
