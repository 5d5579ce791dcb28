/*
 * Text view that loads the fonts/test.ttf asset and applies it as its typeface when it is built.
 * Both constructors take an AttributeSet, so it is meant to be inflated from XML.
 */
package com.belbelor.piano.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LogoTextView extends AppCompatTextView implements BaseCustomView {

    public LogoTextView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }


    public LogoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public void applyFont() {
        // A new Typeface is created from assets for each instance, and createFromAsset throws if
        // the asset is missing.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/test.ttf");
        setTypeface(myTypeface);
    }
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
