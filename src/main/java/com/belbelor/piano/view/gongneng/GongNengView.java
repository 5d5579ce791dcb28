/*
 * Tabbed panel laid out by hand: a 50 dp tab strip on top, a ViewFlipper filling the rest, an
 * indicator under the selected tab and a floating button in the bottom-right corner.
 */
package com.belbelor.piano.view.gongneng;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewFlipper;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;

public class GongNengView extends ViewGroup{
	public TrackView trackView;
	public FunctionView functionView;
	public ViewFlipper pager;
	/**
	 * The fourth entry is laid out only when not overseas.
	 */
	Button[] tabButtons;
	Button floatButton;
	View indicator;
	int selectedTab;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int width = r-l;
		int height = b-t;

		int tabHeight = ScreenTools.dip2px(50);
		
		pager.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height-tabHeight, View.MeasureSpec.EXACTLY));
		pager.layout(0, tabHeight, width,height);

		int tabCount = tabButtons.length;
		// Tab edges come from one double width, and the fourth tab runs to width so rounding
		// leaves no gap; e.g. width 1001 with 4 tabs gives edges 0, 250, 500, 750, 1001.
		double tabWidth = width*1.0/tabCount;
		tabButtons[0].layout(0, 0, (int)tabWidth, tabHeight);
		tabButtons[1].layout((int)tabWidth, 0, (int)(tabWidth*2), tabHeight);
		tabButtons[2].layout((int)(tabWidth*2), 0, (int)(tabWidth*3), tabHeight);
		if (!TanDebug.isOverSeas) {
		tabButtons[3].layout((int)(tabWidth*3), 0, width, tabHeight);
		}
		// A 6 dp band from 47 to 53 dp, overlapping the bottom of the 50 dp strip under the
		// selected tab, using integer tab width.
		indicator.layout(selectedTab*(width/tabCount), ScreenTools.dip2px(47), (selectedTab+1)*(width/tabCount), ScreenTools.dip2px(53));
		
		int btnSize0 = ScreenTools.dip2px(65.600006f);
		int btnSize1 = ScreenTools.dip2px(30.800001f);
		// Anchored 2 dp in from the bottom-right corner.
		floatButton.layout(width-btnSize0,height-btnSize1,width-ScreenTools.dip2px(2),height-ScreenTools.dip2px(2));
	}

	protected GongNengView() {
		super(null);
	}
}
