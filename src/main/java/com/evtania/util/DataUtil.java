/*
 * Static helpers for int arrays, Integer lists, number formatting and debug logging. The list
 * helpers share indexOfValue for their linear lookup, while formatNumber and truncateFloat turn
 * floats into display text.
 */
package com.evtania.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import lib.tan8.util.TanDebug;

public class DataUtil {

	public static String tag = "DataUtil";

	private static String debugTag = "DataUtil";

	public static float ceil(float f) {
		return (float) Math.ceil(f);
	}

	public static float sqrt(float f) {
		return (float) Math.sqrt(f);
	}

	public static int indexOf(int[] intarraye, int i) {
		// Linear scan that returns the first matching position, or -1.
		for (int j = 0; j < intarraye.length; j++) {
			if (intarraye[j] == i) {
				return j;
			}
		}

		return -1;
	}

	// Binary search that maps a missing value to the index of its lower neighbour
	public static int searchIndex(int ai[], int i, boolean flag, boolean flag1) {
		// ai must be sorted ascending. For {10,20,30} and 25, binarySearch returns -3, and -(j+2)
		// gives 1, the slot of 20. An exact hit with flag false steps back one. flag1 clamps the
		// -1 from a value below every element up to 0.
		int j = Arrays.binarySearch(ai, i);
		if (j < 0) {
			j = -(j + 2);
		} else if (!flag) {
			j--;
		}
		if (flag1) {
			j = Math.max(0, j);
		}
		return j;
	}

	public static void addUnique(ArrayList<Integer> arraylist, int i) {
		if (indexOfValue(arraylist, i) == -1) {
			arraylist.add(Integer.valueOf(i));
		}
	}

	public static void removeValue(ArrayList<Integer> arraylist, int i) {
		if (indexOfValue(arraylist, i) != -1) {
			// Passes the int position, so ArrayList.remove(int) removes by index and only the
			// first match goes.
			arraylist.remove(indexOfValue(arraylist, i));
		}
	}

	public static int indexOfValue(ArrayList<Integer> arraylist, int i) {
		for (int j = 0; j < arraylist.size(); j++) {
			if (((Integer) arraylist.get(j)).intValue() == i) {
				return j;
			}
		}

		return -1;
	}

	public static void logArray(String s, int ai[]) {
		// Builds the string only when debug logging is on.
		if (!TanDebug.mIsDebug) {
			return;
		}
		StringBuilder stringbuilder = new StringBuilder();
		for (int i = 0; i < ai.length; i++) {
			stringbuilder.append("  ");
			stringbuilder.append(String.valueOf(ai[i]));
		}

		Logger.logDebug(s, stringbuilder.toString());
	}

	public static boolean isEmptyObjects(Object aobj[]) {
		boolean flag;
		if (aobj != null && aobj.length != 0) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	public static boolean isEmptyInts(int ai[]) {
		boolean flag;
		if (ai != null && ai.length != 0) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Stores item in the first null slot; a full array is left unchanged.
	 */
	public static <T> void addToFirstEmpty(T[] array, T item) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null) {
				array[i] = item;
				return;
			}
		}

	}

	public static char[] formatNumber(Float dataFloat, boolean needPercent) {
		char[] chars = null;
		// A whole-number value gets thousands separators and keeps its sign. Any fractional value
		// is scaled by 100 and truncated as a percentage; for example, 0.25 gives "25%".
		// needPercent only affects zero.
		if ((dataFloat - dataFloat.intValue()) == 0) {
			if (dataFloat == 0) {
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append(0);
				if (needPercent) {
					sBuilder.append("%");
				}
				chars = sBuilder.toString().toCharArray();
			} else {
				StringBuilder sBuilder = new StringBuilder();
				int number = dataFloat.intValue();
				String strNumber = Long.toString(Math.abs((long) number));
				int size = strNumber.length();
				// mode is the count of digits before the first group of three. For 1234567 mode is
				// 1, giving 1,234,567. For 123456 mode is 0, and the leading comma is stripped
				// below.
				int mode = size % 3;
				int counter = 0;
				for (int i = 0; i < size; i++)
				{
					char charAt = strNumber.charAt(i);
					if (i < mode) {
						sBuilder.append(charAt);
					} else {
						counter = counter + 1;
						if (counter % 3 == 1) {
							sBuilder.append(",");
						}
						sBuilder.append(charAt);
					}
				}
				String formatNum = sBuilder.toString();
				if (formatNum.startsWith(",")) {
					formatNum = formatNum.substring(1);
				}
				if (number < 0) {
					formatNum = "-" + formatNum;
				}
				chars = formatNum.toCharArray();
			}
		} else {
			int nmDecimal = (int) (dataFloat * 100);
			String percent = nmDecimal + "%";
			chars = percent.toCharArray();
		}
		return chars;
	}

	public static String truncateFloat(float value, int decimalSize) {
		String floatValue = Float.toString(value);
		// Float.toString can give scientific notation such as 1.0E10. This is expanded to
		// 10000000000.0 so that a decimal point exists.
		if (floatValue.indexOf('E') >= 0) {
			floatValue = new BigDecimal(floatValue).toPlainString();
			if (floatValue.indexOf('.') < 0) {
				floatValue = floatValue + ".0";
			}
		}
		int indexOfValue;
		indexOfValue = floatValue.indexOf(".");
		// Cuts rather than rounds: 3.14159 with 2 decimals gives 3.14.
		return floatValue.substring(0, Math.min(indexOfValue + decimalSize + 1, floatValue.length()));
	}

	public static String arrayToString(final Object[] _v) {
		if (_v == null)
			return "null";
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		// Elements are joined without separators, so {1,2} gives [12].
		for (int i = 0; i < _v.length; ++i) {
			buf.append(String.valueOf(_v[i]));
		}
		buf.append("]");
		return buf.toString();

	}

}
