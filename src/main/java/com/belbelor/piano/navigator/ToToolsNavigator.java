/*
 * Starts ToolsActivity with no extras and no custom transition, so the system's default animation
 * applies.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.view.activity.ToolsActivity;

public class ToToolsNavigator implements Navigator {
    Activity activity;

    public ToToolsNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate() {
        activity.startActivity(new Intent(activity, ToolsActivity.class));
    }
}
