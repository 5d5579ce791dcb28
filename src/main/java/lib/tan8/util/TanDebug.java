/*
 * Holds process-wide flags and sets the debug flag from the app's manifest meta-data.
 * messageException prints stack traces only while that flag is on.
 */
package lib.tan8.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

public class TanDebug {
	
	public static boolean mIsDebug = false;
    public static boolean isTuner = false; // 是不是调音器
    public static boolean isOverSeas = false;
    public static String appName = "tan8Android";
    public static boolean isTv = false;

	public static final void init(Context ctx){
		try {
	           // Reads DEBUG_MODE from the application meta-data; getBoolean yields false when the
	           // key is absent.
	           mIsDebug = ctx.getPackageManager().getApplicationInfo(
	                   ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("DEBUG_MODE");
	       } catch (PackageManager.NameNotFoundException e) {
	           mIsDebug = false;
	       }
	}
	
	public static void messageException(Exception ex) {
		if (mIsDebug) {
			ex.printStackTrace();
		}
	}

    public static class  DebugModelSwitcher {
        static final  int TIME_INTERVAL = 3000;
        static final int CLICK_TIME = 5;
        long startTime = System.currentTimeMillis();
        int  times = 0;
        View view;
    }
}
