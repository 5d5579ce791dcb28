/*
 * Puts an activity's content under a colored bar as tall as the system status bar. On KitKat and
 * later it first makes the status bar translucent so the layout draws beneath it. Every
 * constructor and factory ends in setupTitle, which detaches the content, stacks the bar above it
 * in a vertical LinearLayout and sets that as the content view. Older systems, a disabled bar or
 * any failure set the content directly. The bar view is kept so that setBackgroundColor can
 * recolor it later.
 */
package com.evtania.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import lib.tan8.R;
import lib.tan8.util.TanDebug;

public class ImmersiveTitle {

	private Activity activity;
	/**
	 * A color resource id, not a color value, because it is passed to setBackgroundResource.
	 */
	private int backgroundColor = android.R.color.darker_gray;
	/**
	 * Set only by createStatusBarHolder, so it stays null when the bar is disabled or never built.
	 */
	private View statusBarView;
	private boolean statusBarEnabled = true;
	private static int statusBarCache;

	public void onInit(Activity activity, int bgColor) {

	}

	/**
	 * Constructing the object runs setupTitle at once, which replaces the activity's content view.
	 */
	public ImmersiveTitle(Activity activity, View content) {
		this.activity = activity;
		setupTitle(content);
	}
	
	public ImmersiveTitle(Activity activity, View content, int bgColorId) {
		this.activity = activity;
		this.backgroundColor = bgColorId;
		setupTitle(content);
	}

	public ImmersiveTitle(Activity activity, View content, int bgColorId,
			boolean statusBarEnabled) {
		this.activity = activity;
		this.backgroundColor = bgColorId;
		this.statusBarEnabled = statusBarEnabled;
		setupTitle(content);
	}

	public static ImmersiveTitle create(Activity act, final View content) {

		return new ImmersiveTitle(act, content);
	}

	public static ImmersiveTitle createFromLayout(Activity act, int layoutId,
			int backgroundColor) {
		return new ImmersiveTitle(act, View.inflate(act, layoutId, null),
				backgroundColor);

	}
	
	public static ImmersiveTitle inflateAndCreate(Activity act, int layoutId,
			int backgroundColor) {
		return createFromLayout(act,layoutId,backgroundColor);

	}

	public static ImmersiveTitle createWithColor(final Activity act,
			final View content, int bgColorId) {

		return new ImmersiveTitle(act, content, bgColorId);
	}

	public static ImmersiveTitle createFull(final Activity act,
			final View content, int bgColorId, boolean statusBarEnabled) {

		return new ImmersiveTitle(act, content, bgColorId, statusBarEnabled);
	}

	public static ImmersiveTitle createFromView(View content) {

		if (!(content.getContext() instanceof Activity)) {
			throw new IllegalArgumentException(
					"The view must be attach to a Activity");
		}

		return create((Activity) content.getContext(), content);
	}

	public void setupTitle(final View content) {

		if (activity == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				WindowManager.LayoutParams localLayoutParams = activity
						.getWindow().getAttributes();
				localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| localLayoutParams.flags;

				// Sets the visibility to the light-status-bar flag alone, replacing other system
				// UI flags, so status icons draw dark.
				if (Build.VERSION.SDK_INT >= 23) {
					activity.getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}

				if (Build.VERSION.SDK_INT >= 24) {
					// Reaches a private field of the platform decor view class by reflection and
					// sets it to fully transparent (0); a missing class or field is only printed.
					try {
						Class activityClass = Class
								.forName("com.android.internal.policy.DecorView");
						Field mSemiTransparentStatusBarColor = activityClass
								.getDeclaredField("mSemiTransparentStatusBarColor");
						mSemiTransparentStatusBarColor.setAccessible(true);
						mSemiTransparentStatusBarColor.setInt(activity
								.getWindow().getDecorView(), 0x00000000);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
				}
				
				// A view that already has a parent cannot be added to another, so it is detached
				// first.
				if(content.getParent() instanceof ViewGroup){
					ViewGroup contentParent = (ViewGroup)content.getParent();
					contentParent.removeView(content);
				}
				if (statusBarEnabled) {
					LinearLayout titleContentHolder = new LinearLayout(activity);
					titleContentHolder.setOrientation(LinearLayout.VERTICAL);

					// The height comes from getStatusBarHeight, which returns 0 if its lookup
					// fails and so leaves a zero-height bar.
					titleContentHolder.addView(createStatusBarHolder(),new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							getStatusBarHeight(activity)));
	
					
					titleContentHolder.addView(content, new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					activity.setContentView(titleContentHolder);
				} else {

					activity.setContentView(content);
				}
			} catch (Exception x) {
				if (TanDebug.mIsDebug) {
					x.printStackTrace();
				}
				activity.setContentView(content);
			}
		} else {
			activity.setContentView(content);
		}
	}

	/**
	 * Recolors the bar only if it was built; the id is stored either way for a later
	 * createStatusBarHolder.
	 */
	public void setBackgroundColor(int colorId) {

		this.backgroundColor = colorId;
		if (statusBarView != null) {
			statusBarView.setBackgroundResource(colorId);
			int color = activity.getResources().getColor(colorId);
			// Splits the resolved ARGB color into channels and drops alpha: 0xFF336699 gives red
			// 51, green 102, blue 153, which isLightColor rates 92, so tintDark is true.
			int red = (color & 0xFF0000) >> 16;
			int green = (color & 0x00FF00) >> 8;
			int blue = (color & 0x0000FF);
			boolean tintDark = !isLightColor(red, green, blue);
			if(tintDark){
				onInit(activity, colorId);
			}
		}
	}

	/**
	 * Weights the channels by perceived brightness and counts 192 or more as light: white scores
	 * 255, gray (200,200,200) scores 200 and pure red scores only 76.
	 */
	private static boolean isLightColor(int red, int green, int blue) {

		int ret = (int) (red * 0.299 + green * 0.587 + blue * 0.114);
		return ret >= 192;
	}

	public View createStatusBarHolder() {
		statusBarView = new View(activity);
		statusBarView.setId(R.id.title_state_bar_holder);
		statusBarView.setBackgroundResource(backgroundColor);
		return statusBarView;
	}

	/**
	 * Reads the id of the platform's internal status_bar_height dimension by reflection and
	 * converts it to pixels for this context; any failure is printed and 0 returned.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusHeight = 0;
		try {
			Class<?> cl = Class.forName("com.android.internal.R$dimen");
			Object object = cl.newInstance();
			int height = Integer.parseInt(cl.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}



	public static int getStatusBarHeightForActivity(Activity act) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return getStatusBarHeight(act);
		}
		return 0;
	}

}
