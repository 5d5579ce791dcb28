/*
 * Base for dialogs built as a template. A subclass supplies the theme, window animation, content
 * view, size, gravity and listeners, and showDialog assembles and shows a fresh Dialog from them.
 * The protected builder methods share state through fields, so their order matters: the Dialog
 * must exist before anything touches its window, and the size must be stored before the window
 * layout reads it. Click handling from View.OnClickListener is left to subclasses.
 */
package com.belbelor.piano.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evtania.util.Logger;

import lib.tan8.util.ScreenTools;

public abstract class BaseAnimDialog implements View.OnClickListener
{
	/** 用于debug分类的-标签*/
	protected String TAG = "HeadUpDialog";

	protected Activity activity;

	protected Dialog dialog;

	/** 用户前端显示的布局文件 */
	protected View contentView;

	/**
	 * Called on every show to build a new view, which onBindContentView fills before it is set on
	 * the dialog.
	 */
	public abstract View createContentView(Context context,
			LayoutInflater mLayoutInflater);

	/** 用于绑定控件ID,数据等 */
	public abstract void onBindContentView(View contentView);

	/** 模板样式 */
	public abstract int getThemeResId();

	/**
	 * Passed straight to the window's gravity attribute.
	 */
	public abstract int getGravity();

	/**
	 * In dp, or MATCH_PARENT or WRAP_CONTENT, which pass through unconverted.
	 */
	public abstract int getDialogHeight();

	public abstract int getDialogWidth();

	public BaseAnimDialog(Activity activity)
	{
		this.activity = activity;
	}

	protected BaseAnimDialog createDialog(int theme)
	{
		// A negative theme is clamped to 0, which the Dialog constructor treats as the default
		// dialog theme.
		if (theme < 0)
		{
			theme = 0;
		}
		dialog = new Dialog(activity, theme);
		return this;
	}

	/**
	 * Dims behind the dialog by default; applyWindowLayout changes the dim amount only when this
	 * is false.
	 */
	private boolean isDim = true;

	protected BaseAnimDialog setDimEnabled(boolean isDim)
	{
		this.isDim = isDim;
		return this;
	}

	private Window mWindow;
	private WindowManager.LayoutParams lp;

	protected BaseAnimDialog applyWindowLayout(int gravity)
	{
		// Reads dialogWidth and dialogHeight, so setDialogSize must run first or both stay 0.
		mWindow = dialog.getWindow();
		/** 获取窗口属性 */
		lp = mWindow.getAttributes();

		lp.x = 0;
		lp.y = 0;
		lp.gravity = gravity;

		if (isDim == false)
		{
			lp.dimAmount = 0.0f; // 去背景遮盖
		}

		lp.width = dialogWidth;
		lp.height = dialogHeight;

		// Pushes the edited attributes to the window so the new position and size take effect.
		dialog.onWindowAttributesChanged(lp);
		return this;
	}

	private int dialogWidth;

	private int dialogHeight;

	/**
	 * Takes the height first, then the width.
	 */
	protected BaseAnimDialog setDialogSize(int dialogHeight, int dialogWidth)
	{
		this.dialogHeight = toPixels(dialogHeight);
		this.dialogWidth = toPixels(dialogWidth);

		return this;
	}

	/**
	 * @param widthOrHeight
	 *            单位为DP,若为MATCH_PARENT,WRAP_CONTENT不转换
	 * @return 转换成像素值
	 */
	private int toPixels(int widthOrHeight)
	{
		// MATCH_PARENT and WRAP_CONTENT are the negative sentinels -1 and -2 and must not be
		// scaled as dp.
		if (widthOrHeight == WindowManager.LayoutParams.MATCH_PARENT)
			return WindowManager.LayoutParams.MATCH_PARENT;

		if (widthOrHeight == WindowManager.LayoutParams.WRAP_CONTENT)
			return WindowManager.LayoutParams.WRAP_CONTENT;

		return ScreenTools.dip2px( widthOrHeight );
	}

	protected BaseAnimDialog setAnimationStyle(int animationStyleID)
	{
		Window window = dialog.getWindow();
		// ADJUST_RESIZE resizes the window when the keyboard opens. Zero decor padding lets the
		// content reach the window edges.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(animationStyleID);

		return this;
	}

	public Dialog showDialog(boolean cancelable)
	{
		// Each call builds a new Dialog, so calling show twice creates two dialogs rather than
		// reusing one.
		createDialog(getThemeResId());

		int animStyle = getWindowAnimations();
		// A value of -1 from getWindowAnimations keeps the theme's own animation.
		if (animStyle != -1)
			setAnimationStyle(animStyle);

		contentView = createContentView(activity, LayoutInflater.from(activity));
		onBindContentView(contentView);
		dialog.setContentView(contentView);

		// Sizing runs after setContentView and before show, so the attributes apply to the dialog
		// as shown.
		setDialogSize(getDialogHeight(), getDialogWidth()).applyWindowLayout(getGravity());
		dialog.setOnCancelListener(getOnCancelListener());
		// Touches outside never cancel; the cancelable flag only governs the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(cancelable);
		// The show listener is set only when one is supplied, while the cancel listener is set
		// even when it is null.
		if(getOnShowListener()!=null)
		{
			dialog.setOnShowListener(getOnShowListener());
		}
		
		dialog.show();
		Logger.logDebug(TAG, "show");
		return dialog;
	}

	 public abstract DialogInterface.OnCancelListener getOnCancelListener();

	 public abstract DialogInterface.OnShowListener getOnShowListener();
	
	public Dialog show()
	{
		return showDialog(true);
	} 

	/** @return 窗口动画样式，为-1时不设置动画 */
	public abstract int getWindowAnimations();
}
