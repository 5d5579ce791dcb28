/*
 * Hosts the sheet: initSheet creates a Pages content view, hands it the follow button, wraps it in
 * a MyScrollView and adds that as the only child, which onLayout stretches to fill these bounds.
 * initSheet must run before the first layout, since onLayout uses scrollView without a null check.
 * setScale and refreshSheet pass zoom and release requests on to the Pages and scroll view.
 */
package com.belbelor.piano.view.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.belbelor.control.player.Player;

public class SheetView extends ViewGroup
{

    private MyScrollView scrollView;
    public Pages pages;

    public SheetView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public SheetView(Context context, AttributeSet attributeset, int defStyle)
    {
        super(context, attributeset, defStyle);
    }

    public void initSheet(Player player, View view)
    {
        pages = new Pages(getContext(), player);
        pages.setFollowButton(view);
        scrollView = new MyScrollView(getContext(), pages);
        addView(scrollView);
        setKeepScreenOn(true);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int width = right - left;
        int height = bottom - top;
        scrollView.measure(width, height);
        scrollView.layout(0, 0, width, height);
    }

    public void refreshSheet(){
        if(pages != null)
            pages.refreshPages();
        if(scrollView != null)
            this.scrollView.release();
    }

    /**
     * A scale of 0 means fit to width, i.e. view width divided by sheet width. Any exception, such
     * as running before initSheet, is caught and ignored, leaving the scale as it was.
     */
    public void setScale(final float scale){
        try {
            float fff = scale;
            if (scale == 0.0f) {
                fff = scrollView.viewWidth / pages.sheetWidth;
            }
            pages.scale = fff;
            pages.updateLayout();
            pages.scrollToSection();
        }
        catch (Exception e) {
        }
    }

}
