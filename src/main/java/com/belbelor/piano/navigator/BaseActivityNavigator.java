/*
 * Holds the Activity used to start screens. Its navigate does nothing, so a subclass must override
 * it to move anywhere.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;

public class BaseActivityNavigator implements Navigator {
    protected Activity activity;

    public BaseActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate() {

    }
}
