/*
 * Draws a row of circleCount dots centred in the view and turns an ACTION_UP x position back into
 * a dot index for the click listener. The dot at currentIndex gets the selected colour and
 * maxRadius, and the others get minRadius. Drawing and hit-testing both take their positions from
 * circleX, so they always agree. The setters only store values and don't redraw; the row redraws
 * only when onPageSelected or notifyDataSetChanged calls invalidate. The scroll and attach
 * callbacks are empty, so the highlight jumps between pages instead of animating.
 */
package com.belbelor.piano.view.custom.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: one circle per page, centred in a row, the current page's circle
 * drawn at the largest radius in the selected colour. A tap on a circle reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private int circleCount, circleSpacing, maxRadius, minRadius;
    private int normalCircleColor, selectedCircleColor;
    private int currentIndex;
    private OnCircleClickListener circleClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleCircleNavigator(Context context) {
        super(context);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        this.circleClickListener = circleClickListener;
    }

    /**
     * Each dot gets a slot 2*maxRadius wide, the slots are separated by circleSpacing, and the
     * whole row is centred in the view. For example, with width 200, 3 dots, maxRadius 5 and
     * spacing 10, the row is 50 wide and the centres fall at 80, 95 and 110. Every slot uses
     * maxRadius, so the selected dot growing doesn't move the others.
     */
    private float circleX(int index) {
        float rowWidth = circleCount * 2 * maxRadius + (circleCount - 1) * circleSpacing;
        return (getWidth() - rowWidth) / 2 + maxRadius + index * (2 * maxRadius + circleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(circleX(i), getHeight() / 2f, i == currentIndex ? maxRadius : minRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null) {
            for (int i = 0; i < circleCount; i++) {
                // A dot's hit zone reaches half a gap past its slot on each side, so neighbouring
                // zones meet. A touch beyond the outer zones reports nothing, and break keeps it
                // to one index per tap.
                if (Math.abs(event.getX() - circleX(i)) <= maxRadius + circleSpacing / 2f) {
                    circleClickListener.onClick(i);
                    break;
                }
            }
        }
        // Returning true for every action, ACTION_DOWN included, keeps the gesture coming to this
        // view; otherwise the ACTION_UP checked above would never arrive.
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
