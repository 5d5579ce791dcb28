/*
 * Opens SheetActivity for the Score passed to setScore, sending it under a single key and sliding
 * the new screen in from the right. If navigate runs before setScore, the extra is null.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.view.activity.SheetActivity;

public class ToSheetNavigator implements ParameterNavigator<Score> {
    private Score score;
    Activity activity;

    public ToSheetNavigator(Activity activity) {

        this.activity = activity;
    }

    public ParameterNavigator setScore(Score score) {
        this.score = score;
        return this;
    }
    @Override
    public void navigate() {
        Intent intent = new Intent(activity, SheetActivity.class);
        intent.putExtra("Extra_KEY", score);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }
}
