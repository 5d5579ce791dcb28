package com.evtania.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtania.MyApplication;

/**
 * All keys share one private preferences file. It is looked up once and then cached.
 */
public class SPUtil {

	private static SharedPreferences sharedPreferences;


	public static boolean getBooleanPref(String key) {
		return getPrefs().getBoolean(key, false);
	}

	public static boolean getBooleanPrefOrDefault(String key,
			boolean defaultValue) {

		return getPrefs().getBoolean(key, defaultValue);
	}

	public static void putBoolean(String key, Boolean value) {
		// commit writes synchronously on the calling thread. Every put uses a fresh editor, so
		// each key is written separately.
		getEditor().putBoolean(key, value).commit();
	}

	public static String getString(String key) {
		// A missing key returns "", never null.
		return getPrefs().getString(key, "");
	}
	public static String getStringOrDefault(String key,String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}
	
	/**
	 * Behaves exactly like putString.
	 */
	public static void putStringCopy(String key, String value) {
		getEditor().putString(key, value).commit();
	}
	
	public static void putString(String key, String value) {
		getEditor().putString(key, value).commit();
	}
	
	public static int getInt(String key) {
		return getPrefs().getInt(key, 0);
	}
	public static int getIntOrDefault(String key,int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}
	public static long getLongOrDefault(String key,long defaultValue) {
		return getPrefs().getLong(key, defaultValue);
	}
	public static void putFloat(String key,float value){
		getEditor().putFloat(key, value).commit();
	}
	public static float getFloatOrDefault(String key,float defaultValue){
		return getPrefs().getFloat(key, defaultValue);
	}

	/**
	 * Despite its name, defaultValue is the value that gets stored.
	 */
	public static void putInt(String key, int defaultValue) {
		getEditor().putInt(key, defaultValue).commit();
	}

	public static void putLong(String key, long defaultValue) {
		getEditor().putLong(key, defaultValue).commit();
	}

	
	/**
	 * Needs MyApplication's context to be available on first use.
	 */
	public  static SharedPreferences getPrefs() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.getContext().getSharedPreferences(
					"zebra_shared_preferences", Context.MODE_PRIVATE);
		}

		return sharedPreferences;
	}

	public static SharedPreferences.Editor getEditor() {

		return getPrefs().edit();
	}
}
