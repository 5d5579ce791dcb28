/*
 * Fills SplashActivity's app name text, image view and image layout from the given root view;
 * ButterKnife's findRequiredView throws when an id is absent.
 */
package com.belbelor.piano.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
        target.imageView = Utils.findRequiredView(source, R.id.iamge_view, "field 'imageView'");
        target.imageLayout = Utils.findRequiredViewAsType(source,R.id.image_layout,"field 'imageLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // Only the target reference is dropped; the activity's bound fields keep their views.
        this.target = null;
    }
}
