/*
 * Reads and writes one private SharedPreferences file through static getters and putters, each of
 * which fetches the lazily opened instance.
 */
package com.evtania.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtania.MyApplication;

public class SPUtil {

	private static SharedPreferences sharedPreferences;


	/**
	 * A missing key gives false here, "" from getString and 0 from getInt2.
	 */
	public static boolean getBooleanPref(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public static boolean getBooleanPrefOrDefault(String key,
			boolean defaultValue) {

		return getPreferences().getBoolean(key, defaultValue);
	}

	/**
	 * commit writes synchronously on the calling thread, and its result is dropped; a null Boolean
	 * fails when unboxed.
	 */
	public static void putBoolean(String key, Boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	public static String getString(String key) {
		return getPreferences().getString(key, "");
	}
	public static String getStringOrDefault(String key,String defaultValue) {
		return getPreferences().getString(key, defaultValue);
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
	
	public static int getInt2(String key) {
		return getPreferences().getInt(key, 0);
	}
	public static int getIntOrDefault(String key,int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}
	public static long getLong(String key,long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}
	public static void putFloat2(String key,float value){
		getEditor().putFloat(key, value).commit();
	}
	public static float getFloatOrDefault(String key,float defaultValue){
		return getPreferences().getFloat(key, defaultValue);
	}

	/**
	 * Stores the given value despite the parameter's name.
	 */
	public static void putInt(String key, int defaultValue) {
		getEditor().putInt(key, defaultValue).commit();
	}

	public static void putLong(String key, long defaultValue) {
		getEditor().putLong(key, defaultValue).commit();
	}

	
	/**
	 * Opened once from the application context and reused by every later call.
	 */
	public  static SharedPreferences getPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = MyApplication.getContext().getSharedPreferences(
					"zebra_shared_preferences", Context.MODE_PRIVATE);
		}

		return sharedPreferences;
	}

	public static SharedPreferences.Editor getEditor() {

		// Each call returns a fresh editor, so each put commits on its own.
		return getPreferences().edit();
	}
}
