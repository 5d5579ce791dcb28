/*
 * Animation that carries a view once around a circle of the given radius, starting and ending at
 * its original position. applyTransformation turns the interpolated time into a screen angle that
 * starts at 180 (the bottom of the circle). computePoint converts that angle into x/y. The
 * translation then subtracts radius so that the bottom point lands on the origin.
 */
package com.belbelor.piano.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 带有环绕效果的Animation
 */
public class CircleAnimation extends Animation {

    private int radius;

    public CircleAnimation(int radius) {
        this.radius = radius;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // The path runs bottom, left, top, right, bottom. For example, 0.25 gives 270 (left); 0.5
        // gives 360, which is not wrapped and maps to the top; 0.75 gives 450, which wraps to 90
        // (right).
        float angle = 180 + interpolatedTime * 360f;

        if (angle > 360)
            angle = angle - 360;

        // The int cast drops fractional degrees, so motion advances in whole-degree steps.
        int[] result = computePoint((int) angle, radius,0, 0);

        // At the start angle 180, computePoint returns (0, radius), so subtracting radius yields a
        // zero translation; at 360 the view is shifted up by 2 * radius.
        t.getMatrix().setTranslate(result[0], result[1] - radius);
    }

    /**
     * 在指定的圆上，根据角度找到坐标
     *
     * @param angle  角度：屏幕坐标系下0度为正上方，顺时针增加（90度为右，180度为下，270度为左）
     * @param radius 圆的半径
     * @param offsetX 偏移X
     * @param offsetY 偏移Y
     */
    public int[] computePoint(int angle, int radius,int offsetX,int offsetY) {
        int[] arr = new int[2];
        int x, y;
        if (angle == 0) {
            y = offsetY - radius;
            x = offsetX;
        } else if (angle == 90) {
            y = offsetY;
            x = offsetX + radius;
        } else if (angle == 180) {
            y = offsetY + radius;
            x = offsetX;
        } else if (angle == 270) {
            y = offsetY;
            x = offsetX - radius;
        } else if (angle == 360) {
            y = offsetY - radius;
            x = offsetX;
        } else if (angle > 360) {
            y = offsetY - radius;
            x = offsetX;
        } else if (angle > 0 && angle < 90) {
            x = (int) (offsetX + radius * Math.sin(Math.PI * (angle) / 180));
            y = (int) (offsetY - radius * Math.cos(Math.PI * (angle) / 180));
        } else if (angle > 90 && angle < 180) {
            x = (int) (offsetX + radius * Math.sin(Math.PI * (180 - angle) / 180));
            y = (int) (offsetY + radius * Math.cos(Math.PI * (180 - angle) / 180));
        } else if (angle > 180 && angle < 270) {
            x = (int) (offsetX - radius * Math.cos(Math.PI * (270 - angle) / 180));
            y = (int) (offsetY + radius * Math.sin(Math.PI * (270 - angle) / 180));
        } else if (angle > 270 && angle < 360) {
            x = (int) (offsetX - radius * Math.sin(Math.PI * (360 - angle) / 180));
            y = (int) (offsetY - radius * Math.cos(Math.PI * (360 - angle) / 180));
        } else {
            // Negative angles reach this branch and yield (0, 0) regardless of the offsets.
            x = 0;
            y = 0;
        }
        arr[0] = x;
        arr[1] = y;
        return arr;
    }
}
