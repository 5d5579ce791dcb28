/*
 * Holds a process-wide static flag and a static key string.
 */
package com.evtania.util;

public class AppUtil {

	public static boolean isAppOn;

	public static String appOnKey = "appon";


}
