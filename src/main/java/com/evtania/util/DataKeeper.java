/*
 * Wraps one private SharedPreferences file with typed getters and setters that commit
 * synchronously. A null file name selects "default", and getInstance lazily builds one shared
 * keeper on the application context.
 */
package com.evtania.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtania.MyApplication;

public class DataKeeper {
	private static final String tag = DataKeeper.class.getSimpleName();

	private SharedPreferences prefs;

	public DataKeeper(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName == null ? "default" : prefsName, Context.MODE_PRIVATE);
	}

	private static DataKeeper instance = null;

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putString2(String key, String value) {
		if (value == null) {
			// A null value deletes the key, so a later getString returns the caller's default.
			prefs.edit().remove(key).commit();
		} else {
			prefs.edit().putString(key, value).commit();
		}
	}

	public void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	/**
	 * Double-checked lazy creation: only the first caller that finds instance null builds it,
	 * under the class lock.
	 */
	public static DataKeeper getInstance() {
		if (instance == null) {
			synchronized (DataKeeper.class) {
				if (instance == null) {
					instance = new DataKeeper(MyApplication.getContext(), null);
				}
			}
		}
		return instance;
	}

}
