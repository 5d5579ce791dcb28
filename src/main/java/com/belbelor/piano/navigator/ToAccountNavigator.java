/*
 * Opens UserAccountActivity with a Model value saying which account flow to show, and slides the
 * new screen in from the right. Call setModel before navigate, or the extra sent is null.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.UserAccountActivity;

public class ToAccountNavigator implements ParameterNavigator<ToAccountNavigator.Model> {
    private Activity activity;

    public ToAccountNavigator(Activity activity) {
        this.activity = activity;
    }

    private Model model;

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, UserAccountActivity.class);
        intent.putExtra("Extra_KEY", model);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public ParameterNavigator setModel(Model model) {
        this.model = model;
        return this;
    }

    /**
     * Each constant stores a string resource id in title. The enum value itself travels as the
     * intent extra, which works because Java enums are Serializable.
     */
    public enum Model {
        REGISTER(R.string.register),
        REST_PASSWORD(R.string.reset_password),
        BIND_MOBILE(R.string.mobile_default_text);
        public int title;

        Model(int title) {
            this.title = title;
        }

    }
}
