/*
 * Starts ScorePlayerActivity with every entry of a string map copied into the intent as extras,
 * then plays the right-slide transition.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.ScorePlayerActivity;

import java.util.Map;

public class ToPlayerNavigator implements ParameterNavigator<Map<String, String>> {
    private Activity activity;
    private Map<String, String> params;

    public ToPlayerNavigator(Activity activity) {
        this.activity = activity;
    }


    public ParameterNavigator setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, ScorePlayerActivity.class);
        // params starts out null, so setParams must run before navigate. The stored map is read
        // here at navigate time, and each key and value is copied as-is.
        for (String key : params.keySet()) {
            intent.putExtra(key, params.get(key));
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }
}
