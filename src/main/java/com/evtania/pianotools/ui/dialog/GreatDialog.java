package com.evtania.pianotools.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evtania.pianotools.R;

/**
 * Shows a transparent popup holding one image, centred a little above the middle of an activity's
 * window, and closes it by itself after 800 ms. getInstance lazily creates one shared static
 * instance, and showGreat reuses it. reset drops that instance so the next call builds a new one
 * from the context passed then. The context must be an Activity, because show casts it.
 */
public class GreatDialog extends PopupWindow {

	private Context context;
	private static GreatDialog instance;

	public GreatDialog(Context context) {
		super(context);
		this.context = context;
		// A ColorDrawable of 0 is fully transparent, so only the image is seen.
		setBackgroundDrawable(new ColorDrawable(0));
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.duihao_great);
		setAnimationStyle(R.style.anim_fade_in_out);
		setContentView(imageView);
	}
	
	public void show(){
		View parent = ((Activity)context).getWindow().getDecorView();
		// A y offset of -150 moves the popup 150 pixels up from the centre.
		showAtLocation(parent, Gravity.CENTER, 0, -150);
		parent.postDelayed(new Runnable() {

			@Override
			public void run() {
				dismiss(); 
			}
		}, 800);
	}
	
	/**
	 * The context is used only when the instance is created; later calls ignore it until reset is
	 * called.
	 */
	public static GreatDialog getInstance(Context context){
		if(instance == null){
			instance = new GreatDialog(context);
		}
		return instance;
	}
	
	public static void showGreat(Context context){
		getInstance(context).show();
	}
	
	public static void reset(){
		instance = null;
	}
}
