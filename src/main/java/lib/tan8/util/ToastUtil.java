/*
 * Shows short messages in two styles. The Activity overloads build a multi-line Snackbar and hand
 * it to SnackbarManager. The context-free overloads show a Toast through a stored context, which
 * comes from init or, on first use, from MyApplication, and is kept for later calls. The
 * showInMain variants first move the call onto the UI thread.
 */
package lib.tan8.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.evtania.MyApplication;

public class ToastUtil {

    private static Context mContext;
    public static void init(Context ctx) {
        mContext = ctx;
    }

    public static void show(final Activity activity, CharSequence text) {
        Snackbar snackbar =  Snackbar.with((Context) activity)
                .type(SnackbarType.MULTI_LINE)
                .text(text);
        SnackbarManager.show(snackbar);
    }

    public static void show(final Activity activity, String text) {
        Snackbar snackbar =  Snackbar.with((Context) activity)
                .type(SnackbarType.MULTI_LINE)
                .text(text);
        SnackbarManager.show(snackbar);
    }

    public static void show(final Activity activity, int res) {
        show(activity, activity.getString(res));
    }

    /**
     * Shows the same Snackbar as show; there is no separate long duration.
     */
    public static void showLong(final Activity activity, CharSequence text) {
        show(activity, text);

    }

    public static void showLong(final Activity activity, int res) {
        // The string is resolved through the stored context, so init must have run or this throws
        // NullPointerException.
        showLong(activity, mContext.getString(res));
    }

    public static void showInMain(final Activity activity, final int res) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, res);
            }
        });
    }

    public static void showInMain(final Activity activity, final String res) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, res);
            }
        });
    }

    public static void show(CharSequence text) {
        Context ctx = mContext!=null?mContext:MyApplication.getContext();
        mContext = ctx;
        // Null or empty text is shown as an empty toast instead of being rejected.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * mContext is read here before the fallback in show(CharSequence) can apply, so init or an
     * earlier text call must already have set it.
     */
    public static void show(int res) {
        show(mContext.getString(res));
    }

    public static void showLong(CharSequence text) {
        Context ctx = mContext!=null?mContext:MyApplication.getContext();
        mContext = ctx;
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int res) {
        showLong(mContext.getString(res));
    }

    public static void showInMain(final int res) {
        // The Handler binds to the main looper, so this can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
           public void run() {
               ToastUtil.show(res);
               }
           });
    }
}
