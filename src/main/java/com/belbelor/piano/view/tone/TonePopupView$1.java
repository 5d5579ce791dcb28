package com.belbelor.piano.view.tone;

import android.view.View;

class TonePopupView$1 implements View.OnLongClickListener
{
	TonePopupView popup;

	/**
	 * Toggles the hidden log panel. Returning true consumes the long click, so no click follows.
	 */
	@Override
	public boolean onLongClick(View p1)
	{
		if(popup.logScroll.getVisibility() ==View.VISIBLE){
			popup.logScroll.setVisibility(View.GONE);
		}else{
			popup.logScroll.setVisibility(View.VISIBLE);
		}
		return true;
	}
}
