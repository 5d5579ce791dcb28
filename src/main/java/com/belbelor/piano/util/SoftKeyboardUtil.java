/*
 * Shows, hides and queries the soft keyboard through the activity's InputMethodManager. Showing
 * asks for input on the given view. Hiding uses the window token of the window that view is
 * attached to.
 */
package com.belbelor.piano.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil
{
	/**
	 * 打开软键盘
	 * 
	 * @param activity
	 */
	public static void showSoftKeyboard(Activity activity, View targetView)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard shown until it is hidden explicitly.
		imm.showSoftInput(targetView, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity, View targetView)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// targetView must be attached to a window, since its window token picks the window whose
		// keyboard is hidden.
		imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
	}
	
	
	/**
	 * 输入法是否处于活动状态
	 * @param activity
	 * @return 活动则返回true，否则返回false
	 */
	public static boolean isSoftKeyboardActive(Activity activity)
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The no-argument isActive reports whether any view is active in the input method, not one
		// particular view.
		return imm.isActive();
	}

}
