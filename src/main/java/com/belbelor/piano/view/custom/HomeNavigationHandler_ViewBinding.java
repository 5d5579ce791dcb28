/*
 * ButterKnife binder that fills HomeNavigationHandler's package-private view fields from the
 * source view and routes avatar layout clicks to onUserLayoutClick. Every lookup is required:
 * Utils throws if an id is missing, and the quoted description names the field and method in the
 * error. unbind only drops the target reference.
 */
package com.belbelor.piano.view.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class HomeNavigationHandler_ViewBinding implements Unbinder {
    private HomeNavigationHandler target;
    private View userAvatarLayoutView;

    @UiThread
    public HomeNavigationHandler_ViewBinding(HomeNavigationHandler target, View source) {
        this.target = target;

        target.actionbarPlaceHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'actionbarPlaceHolder'");
        target.simpleUserName = Utils.findRequiredViewAsType(source, R.id.simple_user_name, "field 'simpleUserName'", TextView.class);
        // The same view goes into the target field and the local field, and the local one gets the
        // click listener.
        userAvatarLayoutView = target.userAvatarLayout = Utils.findRequiredView(source, R.id.user_avatar_layout, "field 'userAvatarLayout' and method 'onUserLayoutClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the
        // login or profile page once.
        userAvatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserLayoutClick();
            }
        });
        target.userAvatarImage = Utils.findRequiredViewAsType(source, R.id.user_avatar_icon, "field 'userAvatarImage'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.outDataText = Utils.findRequiredViewAsType(source, R.id.out_date_text, "field 'outDataText'", TextView.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }
}
