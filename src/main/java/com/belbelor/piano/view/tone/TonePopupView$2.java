package com.belbelor.piano.view.tone;

import android.widget.ScrollView;

import com.evtania.util.Logger;

class TonePopupView$2 implements Runnable
{

	String text;
	TonePopupView popup;
	/**
	 * Touches views, so it must run on the UI thread. Also appends the line to the log file.
	 */
	@Override
	public void run()
	{
		popup.logView.append(text+"\r\n");
		popup.logScroll.fullScroll(ScrollView.FOCUS_DOWN);
		Logger.logAndWriteFile("onAccetTM",text);
		
	}
}
