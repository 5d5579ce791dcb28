package com.belbelor.emoji.keyboard.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Sizes and soft keyboard helpers of the emoji keyboard.
 */
public class Utils {

    /**
     * Height of the emoji keyboard popup, in dp.
     */
    private static final int DEF_KEYBOARD_HEIGHT = 260;

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDefKeyboardHeight(Context context) {
        return DEF_KEYBOARD_HEIGHT;
    }

    public static int getDisplayWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The view the popup is shown over: the activity's content view.
     */
    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Posted to the view, so it may be called from a worker thread.
     */
    public static void showKeyboard(final Context context, final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                getManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void hideKeyboard(Context context, EditText editText) {
        getManager(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeSoftKeyboard(Context context) {
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            getManager(context).hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
    }

    private static InputMethodManager getManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
