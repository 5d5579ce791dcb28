/*
 * Opens CommonActivity and tells it, through one Model extra, which page to host, such as
 * settings, login or feedback history. Call setModel before navigate, or a null extra is sent.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.CommonActivity;

public class ToCommonNavigator implements ParameterNavigator<ToCommonNavigator.Model> {
    private final Activity activity;
    private Model model;

    public ToCommonNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra("Extra_KEY", model);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }

    public ParameterNavigator setModel(Model model) {
        this.model = model;
        return this;
    }

    /**
     * title holds each page's string resource id. The enum value itself is sent as a Serializable
     * extra.
     */
    public enum Model {
        Setting(R.string.setting),
        UserInfo(R.string.user_info),
        Login(R.string.z_login),
        VIP_STATE(R.string.vip),
        ABOUT(R.string.z_about),
        AllCollection(R.string.all_collection),
        FeedBack(R.string.feedback_history);

        public int title;

        private Model(int title) {
            this.title = title;
        }



    }
}
