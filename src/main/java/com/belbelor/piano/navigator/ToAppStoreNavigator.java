package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the app store, so the user can rate it. Without a store app the page
 * opens in the browser.
 */
public class ToAppStoreNavigator implements Navigator {
    private final Activity activity;

    public ToAppStoreNavigator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void navigate() {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
