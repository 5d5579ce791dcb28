/*
 * Starts WebViewActivity with each entry of a string map as an intent extra. BannerNavigator fills
 * that map from a banner's two event strings.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ToWebViewNavigator implements ParameterNavigator<Map<String, String>> {
    private Activity activity;
    /**
     * Starts as an empty map, so navigate works without setParams and adds no extras. setParams
     * keeps the caller's own map, which is read at navigate time, so later changes to it still
     * reach the intent.
     */
    private Map<String, String> params = new HashMap<>();

    public ToWebViewNavigator(Activity activity) {
        this.activity = activity;
    }

    public ParameterNavigator setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, WebViewActivity.class);
        for (String key : params.keySet()) {
            intent.putExtra(key, params.get(key));
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);

    }

    public interface Action {
    }
}
