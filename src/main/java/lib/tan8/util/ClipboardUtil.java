/*
 * Looks up the system clipboard service for an activity and casts it to ClipboardManager.
 */
package lib.tan8.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static ClipboardManager getManagerInstance(Activity activity) {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
