/*
 * Saves the application instance and its context in static fields during onCreate, so that helpers
 * such as Wifi and XueXiJi can reach a Context. Both getters return null before onCreate runs.
 */
package com.evtania;

import android.app.Application;
import android.content.Context;

import lib.tan8.util.HttpHeaderHolder;
import lib.tan8.util.LanguageHelper;
import lib.tan8.util.ToastUtil;

public class MyApplication extends Application {
    private HttpHeaderHolder headers;
    private static MyApplication instance;
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();

        ToastUtil.init(context);
        LanguageHelper.init();

        headers = new HttpHeaderHolder();
    }

    public static Context getContext(){
        return context;
    }

    public HttpHeaderHolder getHeaders(){
        // Creates headers on first use if onCreate has not done so yet.
        if(null == headers){
            headers = new HttpHeaderHolder();
        }
        return headers;
    }

    public static MyApplication getApplication() {
        return instance;
    }
}
