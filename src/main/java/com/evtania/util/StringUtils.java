/*
 * Null-tolerant string checks, trimming and comparison, plus a shared hour-minute formatter.
 */
package com.evtania.util;

import java.text.SimpleDateFormat;

public class StringUtils {

	/**
	 * Also true for "null" in any case, such as "NULL"; a blank " " counts as not empty.
	 */
	public static boolean isEmptyString(final String str) {
		return (str == null || str.length() == 0 || str
				.equalsIgnoreCase("null"));
	}

	public static String trimSafe(String input) {
		if (input != null) {
			return input.trim();
		} else {
			return "";
		}
	}

	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm");
	/**
	 * Only s1 is replaced by "", so isEqual(null, "") is true but isEqual("", null) is false.
	 */
	public static boolean isEqual(String s1,String s2){
		
		if(s1 == s2){
			return true;
		}
		
		if(s1 == null){
			s1 = "";
		}
		
		return s1.equals(s2);
	}
}
