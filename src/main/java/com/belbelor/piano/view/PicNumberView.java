/*
 * Draws a number as a row of picture glyphs. setValue formats a Float through
 * DataUtil.formatNumber into characters, setDigits stores them and requests layout and redraw,
 * onMeasure widens the view to at least its height times the digit count, and onDraw draws each
 * glyph as tall as the view and height/spacing wide, centred horizontally. With no digits it
 * measures and draws as a plain View.
 */
package com.belbelor.piano.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.piano86.R;
import com.evtania.MyApplication;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;

import lib.tan8.util.TanDebug;

public class PicNumberView extends View{

    public PicNumberView(Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean testMode =false;
    public PicNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private char[] digits = null;


    /**
     * Divides the height to give each glyph's width and step: height 60 gives 40 px per glyph.
     */
    private float spacing=1.5f;
    public PicNumberView(Context context) {
        super(context);
    }

    /**
     * Digits 0 to 9 sit at their own index, comma at 10 and percent at 11, matching digitValue.
     */
    private int[] digitImages =new int[]{R.drawable.piano_kara__kala_num0_1,
    R.drawable.piano_kara__kala_num1_1,
    R.drawable.piano_kara__kala_num2_1,
    R.drawable.piano_kara__kala_num3_1,
    R.drawable.piano_kara__kala_num4_1,
    R.drawable.piano_kara__kala_num5_1,
    R.drawable.piano_kara__kala_num6_1,
    R.drawable.piano_kara__kala_num7_1,
    R.drawable.piano_kara__kala_num8_1,
    R.drawable.piano_kara__kala_numnine_1,
    R.drawable.piano_kara__kala_comma_1,
    R.drawable.piano_kara__kala_percent_1,
    };
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ((digits == null) || (digits.length == 0)) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Height 60 with three digits needs at least 180 px width; only the width spec is changed.
        width = Math.max(width, (int) height * digits.length);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
    public  void setValue(Float value,boolean isPercent){
        setDigits(DataUtil.formatNumber(value,isPercent));
    }
    private void setDigits(char[] paramArrayOfChar) {
        digits = paramArrayOfChar;

        Logger.logDebug("height",getHeight()+" "+getWidth());
        // Measured again, since the width depends on the digit count.
        requestLayout();
        invalidate();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        {
            // The visible area is only captured here and logged in onDraw; drawing does not use
            // it.
            getLocalVisibleRect(visibleRect);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


    private Rect visibleRect = new Rect();
    @Override
    protected void onDraw(Canvas canvas) {
        int imgSize = getHeight();

        Logger.logRect(visibleRect);
        // The background fill needs both the global debug flag and this view's test mode.
        if (TanDebug.mIsDebug
                && testMode) {
            canvas.drawColor(0xfff3edee);

        }

        int height    = canvas.getHeight();
        int width = canvas.getWidth();
        if(digits==null||digits.length==0){
            super.onDraw(canvas);
            return;
        }

        int start = 0;
        // Centring: width 300, height 60 and three digits give 40 px glyphs, 120 px total, 180 px
        // spare and start 90.
        int reduce= ( width- (int)(imgSize*this.digits.length/spacing	));
        start = (reduce )/2;
        for (int i = 0; i < digits.length; i++) {
            int digit = digitValue(i);
            // The drawable is looked up from the application context for every glyph on every
            // draw.
            Drawable d=MyApplication
                    .getContext()
                    .getResources().getDrawable(digitImages[digit]);

            int left = (int) (start + imgSize * i / spacing);
            if(testMode)
            Logger.logLtv("left:"+left+"  width:"+width+"  height:"+height+"  i:"+i);
            d.setBounds(left, 0, (int) (left + imgSize / spacing),
                    0 + imgSize);
            Logger.logRect(d.getBounds());
            // Lets the drawable ask this view to redraw.
            d.setCallback(this);
            d.draw(canvas);
        }


        super.onDraw(canvas);
    }

    // maps a character to its index in digitImages
    private int digitValue(int i){
        int value =digits[i];
        // Any other character is taken as a digit by its offset from '0', so '7' maps to 7.
        if(value=='%'){
            value=11;
        }else if(value==','){
            value=10;
        }else{
            value= value - '0';
        }

        return value;
    }

    /**
     * Turns on the per-glyph position log and, in debug builds, the background fill.
     */
    public void setmIsInTestMode(
            boolean mIsInTestMode) {
        this.testMode = mIsInTestMode;
    }
}
