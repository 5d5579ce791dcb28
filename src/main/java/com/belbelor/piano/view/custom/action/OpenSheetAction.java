package com.belbelor.piano.view.custom.action;

import android.app.Activity;

import com.belbelor.piano.navigator.ToSheetNavigator;

public class OpenSheetAction extends CommonAction {
    public OpenSheetAction(Activity activity, String title, int isFree) {
        super(activity, title, isFree);
    }

    @Override
    public void loadScore(String id) {
        // The sheet screen gets the score first. The recent-list update follows on its own thread.
        // Nothing opens when no score loaded.
        super.loadScore(id);
        if (score == null) {
            return;
        }
        new ToSheetNavigator(activity).setScore(score).navigate();
        saveScoreAsync();
    }

}
