/*
 * Abstract base that only stores the starting Activity for parameterised navigators. navigate is
 * left to each subclass.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;

public abstract class BaseParamActivityNavigator implements ParameterNavigator{
    protected Activity activity;

    public BaseParamActivityNavigator(Activity activity) {
        this.activity = activity;
    }
}
