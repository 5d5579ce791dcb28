/*
 * Starts the given activity class from the given activity with a plain explicit intent.
 */
package com.evtania.pianotools.tool;

import android.app.Activity;
import android.content.Intent;

public class ActivityJumper {

    public static void jump(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
    }
}
