/*
 * Builds a dialog from a fixed layout with five action buttons and a cancel button. create
 * inflates the layout, finds the six buttons and routes their clicks to this object. setButtons
 * then labels and shows the first buttons and supplies their click handlers by position. The
 * chained setters configure the window, attachContentView places the layout in it, and show
 * displays it so that outside taps cancel. Clicking cancel dismisses the dialog; any other button
 * calls the listener at its index.
 */
package com.belbelor.piano.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.piano86.R;

public class KaraConfigDialog implements View.OnClickListener
{
	private Activity activity;

	/** 用户前端显示的布局文件 */
	private View contentView;

	private Dialog dialog;

	protected String TAG = "HeadUpDialog";

	/**
	 * Order matters: a button's index here is its index into the names and listeners arrays. The
	 * last id must stay the cancel button, which onClick treats specially.
	 */
	private int[] buttonIds =
	{ R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_cancel };

	/**
	 * Filled by create; setButtonTexts relies on create having run.
	 */
	private Button[] buttons = new Button[buttonIds.length];

	private View.OnClickListener[] listeners = null;

	public KaraConfigDialog setButtons(String[] names, View.OnClickListener[] listeners)
	{
		setButtonTexts(names);

		setListeners(listeners);

		return this;
	}
	
	private KaraConfigDialog setButtonTexts(String[] btnStrings)
	{
		// names may hold at most six entries, and buttons past its length keep their text and
		// visibility from the layout. For example, two names make btn_1 and btn_2 visible with
		// those labels.
		for (int i = 0; i < btnStrings.length; i++)
		{
			buttons[i].setText(btnStrings[i]);
			buttons[i].setVisibility(Button.VISIBLE);
		}
		
		return this;
	}
	
	private void setListeners(View.OnClickListener[] listener)
	{
		this.listeners = listener;
	}

	/** 该控件的全部内容布局 */
	private View contentLayout;

	public static KaraConfigDialog create(Activity activity, int theme)
	{
		KaraConfigDialog headUpDialog = new KaraConfigDialog();
		headUpDialog.activity = activity;
		headUpDialog.contentView = activity.getLayoutInflater().inflate(R.layout.dialog_kara_config, null);

		headUpDialog.contentLayout = headUpDialog.contentView.findViewById(R.id.ll_content);

		for (int i = 0; i < headUpDialog.buttonIds.length; i++)
		{
			// This object is every button's click listener, so onClick dispatches by view id.
			headUpDialog.buttons[i] = (Button) headUpDialog.contentView.findViewById(headUpDialog.buttonIds[i]);
			headUpDialog.buttons[i].setOnClickListener(headUpDialog);
		}

		headUpDialog.dialog = new Dialog(activity, theme);

		return headUpDialog;
	}

	private Window mWindow;

	private WindowManager.LayoutParams windowParams;

	public KaraConfigDialog setGravity(int gravity)
	{
		mWindow = dialog.getWindow();
		/** 获取窗口属性 */
		windowParams = mWindow.getAttributes();

		windowParams.x = 0;
		windowParams.y = 0;
		windowParams.gravity = gravity;

		// Whatever gravity is given, the window spans the full width and wraps its content height.
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.onWindowAttributesChanged(windowParams);
		return this;
	}

	public KaraConfigDialog attachContentView(int width, int height)
	{
		// show does not attach the layout itself, so this must run before show.
		dialog.setContentView(contentView);
		return this;
	}

	public KaraConfigDialog setAnimationStyle(int animationStyleID)
	{
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setWindowAnimations(animationStyleID);

		return this;
	}

	public Dialog show()
	{
		// dialog is null only for an instance not made by create.
		if (dialog == null)
		{
			return null;
		}
		/** 点击外部关闭 */
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		return dialog;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v)
	{
		int id = v.getId();

		// Cancel is matched by the last id and dismisses without calling any listener.
		if (id != buttonIds[buttonIds.length - 1])
		{
			for (int i = 0; i < buttonIds.length; i++)
			{
				if (id == buttonIds[i])
				{
					// listeners must be set and have an entry at the clicked button's index; a
					// null entry makes the click do nothing.
					if (listeners[i] != null)
					{
						listeners[i].onClick(v);
					}
				}
			}
		}
		else
		{
			dialog.dismiss();	
		}
	}
}
