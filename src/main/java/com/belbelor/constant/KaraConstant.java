/*
 * Holds mutable global drawing and playback settings as static fields shared across the program,
 * plus a level that cycles 0, 0.5, 1, then back to 0. computeOffset and normalize both read the
 * current scale, so any change to scale changes their results. scale is derived from scaleBase
 * only once, when the class loads.
 */
package com.belbelor.constant;

import android.graphics.Rect;

public class KaraConstant {
    public static float scaleBase = 0.3f; // 缩放的基础值
    private static String TAG = "KaraConstant";
    public static float scale = scaleBase * 1.0f;
    public static float offset = 0;
    public static boolean enabled = true;
    public static boolean paused = false;
    public static byte mode = 1;
    public static float threshold = 0.33f;
    private static float level = 0.0f; // 0-0.5-1

    public static Rect rect = new Rect();

    public static float strokeWidth = 8f;

    public static float ratio = 0.536f;


    /**
     * 计算 Kara偏移量值
     */
    public static int computeOffset(long currentTick, float oldTick, int state) {
        // Moves state back by the elapsed ticks times scale. For example, state 100, currentTick
        // 1000, oldTick 900 and scale 0.3 give 100 - (int) 30.0 = 70.
        return state - (int) ((currentTick - oldTick) * KaraConstant.scale);
    }

    /**
     * 标准化
     */
    public static float normalize(float scale) {
        return scale  / KaraConstant.scale;
    }

    /**
     * 计算反level
     */
    public static float getInvertedLevel() {
        return 1 - level;
    }

    public static float getLevel() {
        return level;
    }

    public static void cycleLevel() {
        float level = getLevel();
        // Exact float comparisons are used, so a level set to any value other than 0, 0.5 or 1
        // stays unchanged here.
        if(level == 0) {
            setLevel(0.5f);
        } else if(level == 0.5f) {
            setLevel(1);
        } else if(level == 1) {
            setLevel(0);
        }
    }

    public static void setLevel(float l) {
        level = l;
    }

}
