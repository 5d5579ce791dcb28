/*
 * Opens SearchActivity with a fade-in from the bottom instead of the right slide used elsewhere.
 * The 0 exit animation means the current screen has none.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.SearchActivity;

public class ToSearchNavigator implements ParameterNavigator<String> {
    Activity activity;
    private String query;

    public ToSearchNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The query extra is added only when query is non-null.
        if (query != null)
            intent.putExtra("Extra_KEY", query);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.search_bottom_fade_in, 0);
    }

}
