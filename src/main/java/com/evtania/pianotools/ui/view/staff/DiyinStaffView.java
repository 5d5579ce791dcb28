/*
 * Shows a single bass staff by reusing GaoYinStaffView. After the parent creates its clef image,
 * the image is swapped for the bass clef resource, and after the parent's layout, bassClef is
 * moved down to a third of the height.
 */
package com.evtania.pianotools.ui.view.staff;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 低音谱表
 */
public class DiyinStaffView extends GaoYinStaffView{
    public DiyinStaffView(Context context, Staff.Type type) {
        super(context, type);
    }

    public DiyinStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyinStaffView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the parent's layout, so this placement of bassClef is the one that stays;
        // exceptions are ignored. Example: height 300 puts its top at 100.
        super.onLayout(changed, left, top, right, bottom);
        try {
            int height = Math.abs(top - bottom);
            int width = Math.abs(left - right);
            //设置低音譜號的位置
            int layTop = height / 3;
            bassClef.layout(width / 10, layTop, width / 3, layTop - height / 30 + bassClef.getMeasuredHeight());
        } catch (Exception e) {
        }
    }

    @Override
    public void addTrebleClef() {
        super.addTrebleClef();
        trebleClef.setImageResource(Staff.Resourse.bassClef);
    }


}
