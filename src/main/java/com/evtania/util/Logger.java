/*
 * Wraps android.util.Log so that all console output stays silent unless the global debug flag is
 * set. It also appends timestamped lines to a log file whose folder depends on that flag. The
 * static switches enabled and ltvEnabled gate file logging and the ltv channel, and one registered
 * LtvDelegate receives ltv lines.
 */
package com.evtania.util;

import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import lib.tan8.util.CommonConstant;
import lib.tan8.util.HexUtil;
import lib.tan8.util.TanDebug;

public class Logger {
	public static boolean enabled = true;
	public static boolean ltvEnabled = false;
	public static boolean verboseEnabled = false;
	private static String tag = "Logger";
	private static File logDir = null;
	private static boolean fileReady = false;
	
	public static void logVerbose(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			Log.v(TAG, message);
		}
	}
	
	public static void logVerboseWithThrowable(String TAG, String message
			,Throwable throwable) {
		if (TanDebug.mIsDebug) {
			Log.v(TAG, message,throwable);
		}
	}
	public static void logDebug(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			Log.d(TAG, message);
		}
	}
	public static void logDebugWithThrowable(String TAG, String message
			,Throwable throwable) {
		if (TanDebug.mIsDebug) {
			Log.d(TAG, message,throwable);
		}
	}

	public static void logInfo(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			Log.i(TAG, message);
		}
	}

	public static void logInfoWithThrowable(String TAG, String message
			,Throwable throwable) {
		if (TanDebug.mIsDebug) {
			Log.i(TAG, message,throwable);
		}
	}


	public static void logWarn(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			Log.w(TAG, message);
		}
	}

	public static void logWithFile(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			logAndWriteFile(TAG, message);
		}
	}

	public static void logError(String TAG, String message) {
		if (TanDebug.mIsDebug) {
			Log.e(TAG, message);
		}
	}

	public static void logErrorWithTrace(String TAG, String message
			,Throwable throwable) {
		if (TanDebug.mIsDebug) {
			Log.e(TAG, message,throwable);
		}
	}

	public static void logAndWriteFile(String TAG, String message) {
		// Needs both the debug flag and enabled; logAlwaysToFile skips this check and writes the
		// file in release builds too.
		if (!TanDebug.mIsDebug || !enabled) {
			return;
		}
		logWarn(TAG, message);
		writeLogFile(DateUtil.formatNow() + "--:" + TAG + "--:" + message);
	}
	
	public static void logSilent(String TAG, String message){
	}


	public static void logAlwaysToFile(String TAG, String message) {
		logWarn(TAG, message);
		writeLogFile(DateUtil.formatNow() + " --:" + TAG + "  --:" + message);
	}

	public static File getLogDir() {
		// Resolved once and cached: a 1bt folder on external storage when it is mounted, otherwise
		// one under the data directory.
		if (logDir == null) {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (!sdCardExist) {
				logDir = new File(Environment.getDataDirectory(),"1bt");
			} else {
				File file = Environment.getExternalStorageDirectory();// 获取根目录对象
				logDir  = new File(file,"1bt");

			}
			logDir.mkdirs();
		}

		return logDir;
	}

	public static void writeLogFile(String log) {

		File file = null;
		if (TanDebug.mIsDebug) {
			file = new File(getLogDir(), "tan8.log");
		} else {
			file = new File(CommonConstant.getCacheDir(), "tan8.log");
		}

		// Checked once per process. A missing file sets fileReady at once, and FileWriter creates
		// it on append. An existing file passes through createNewFile, which leaves it intact.
		// Only an IOException keeps the flag false, so the next call retries.
		if (!fileReady) {
			fileReady = !file.exists();
			if (!fileReady) {
				try {
					file.createNewFile();
					fileReady = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (!fileReady) {
			return;
		}

		BufferedWriter out = null;
		try {
			// Opens in append mode on each call and closes in finally, so lines pile up across
			// runs.
			out = new BufferedWriter(new FileWriter(file, true));
			out.append(log);
			out.newLine();
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String toHexArrayString(byte[] bytes) {
		StringBuilder log = new StringBuilder();
		log.append("[");
		// Each byte is followed by " , ", the last one too, so output ends in " , ]"; an empty
		// array gives "[]".
		for (int i = 0; i < bytes.length; i++) {
			log.append(HexUtil.toHexString(bytes[i])+"");
			log.append(" , ");
		}
		log.append("]");

		return log.toString();
	}
	public static void logRect(final Rect rect){
		if (TanDebug.mIsDebug) {
			Log.e("logRect", "left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
		}
	}

	public interface LtvDelegate{
		void onStart();
		void onStop();
		void onLog(String log);
	}

	private static LtvDelegate ltvDelegate;

	public static void logLtv(String log) {
		if (ltvDelegate!= null && TanDebug.mIsDebug) {
			// A line "x" reaches the delegate as "-->x/\n"; the console copy also needs
			// ltvEnabled.
			ltvDelegate.onLog("-->" + log + "/\n");
		}
		if (ltvEnabled) {
			logWarn("ltv", log);
		}
	}

	public static void setLtvDelegate(LtvDelegate delegate) {
		// The outgoing delegate gets onStart, then onStop, before it is replaced; passing null
		// unregisters.
		if (Logger.ltvDelegate != null) {
			Logger.ltvDelegate.onStart();
			Logger.ltvDelegate.onStop();
		}
		Logger.ltvDelegate = delegate;
	}
}
