/*
 * Handles the panel's tab buttons, ids 1000 to 1003, mapped to tab index id - 1000, and the
 * track-reset button, id 99.
 */
package com.belbelor.piano.view.gongneng;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evtania.util.Logger;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

class GongNengTabClickListener implements View.OnClickListener{
	
	GongNengView gongNengView;
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id>=1000 && id <=1003){
			// The floating button is visible only on the second tab, id 1001.
			gongNengView.floatButton.setVisibility(id==1001?View.VISIBLE:View.GONE);
			gongNengView.tabButtons[0].setTextColor(0xFF727272);
			gongNengView.tabButtons[1].setTextColor(0xFF727272);
			gongNengView.tabButtons[2].setTextColor(0xFF727272);
			if (!TanDebug.isOverSeas) {
				// The fourth button is recolored only when not overseas, matching GongNengView,
				// which lays it out only then.
				gongNengView.tabButtons[3].setTextColor(0xFF727272);
			}
			float count = gongNengView.tabButtons.length*(float)1.0f;
			int lastTab = gongNengView.selectedTab;
			gongNengView.selectedTab = id - 1000;

			float indicatorWidth = ScreenTools.dip2px(350) / count;	
			
			// The indicator starts shifted by the tab distance and animates back to 0 over 200 ms;
			// e.g. with 4 tabs, moving from tab 0 to tab 2 starts it 2*dip2px(350)/4 pixels to the
			// left.
			float a1 = -indicatorWidth*(gongNengView.selectedTab-lastTab);
			
			Animation animation = new TranslateAnimation(a1, 0, 0, 0);
			animation.setDuration(200);
			gongNengView.indicator.startAnimation(animation);
			
			gongNengView.tabButtons[gongNengView.selectedTab].setTextColor(0xFFEC6000);
			gongNengView.pager.setDisplayedChild(gongNengView.selectedTab);
		} else if(id == 99) { // 音轨重置
			Logger.logInfo("功能", "重置音轨");
			gongNengView.trackView.resetTracks();
		}
	}
	
}
