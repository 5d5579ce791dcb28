package com.belbelor.piano.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belbelor.piano.R;

import lib.tan8.util.ScreenTools;

/**
 * Fades the detail page's title bar in as the header scrolls away: the title background goes from
 * transparent to opaque over the fading height, and the title text turns from the page title into
 * the name once the header is gone.
 */
public class FadingScrollView extends ScrollView {
    private View topView, backgroundView;
    private Drawable background;
    private String topTitle, name;
    private final int fadingHeight = ScreenTools.dip2px(150);

    public FadingScrollView(Context context) {
        super(context);
    }

    public void setFadingViews(View topView, View backgroundView, String topTitle, String name) {
        this.topView = topView;
        this.backgroundView = backgroundView;
        this.topTitle = topTitle;
        this.name = name;
        // A copy of its own, so fading it leaves the header's image as it is.
        Drawable drawable = backgroundView.getBackground();
        background = drawable == null || drawable.getConstantState() == null ? drawable
                : drawable.getConstantState().newDrawable().mutate();
        backgroundView.setBackgroundDrawable(background);
        onScrollChanged(0, getScrollY(), 0, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (backgroundView == null) {
            return;
        }
        float ratio = Math.min(1f, Math.max(0, t) / (float) fadingHeight);
        if (background != null) {
            background.setAlpha((int) (ratio * 255));
        }
        TextView titleText = (TextView) topView.findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setText(ratio < 1f ? topTitle : name);
        }
    }
}
