package com.evtania.util;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evtania.view.RLLayoutParams;

import java.util.Map;

import lib.tan8.util.ScreenTools;

/**
 * Layout params for the kara screen's views. A view's entry in a config map may hold "size"
 * ("width height") and "margin" ("left top right bottom", or one value for all four), both in dp;
 * without them the sizes the caller gives, also in dp, are used.
 */
public class RlLayoutParser {

    public static class Size {
        private final int width;
        private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Sizes in pixels.
     */
    public static RLLayoutParams createParams(int width, int height) {
        return new RLLayoutParams(width, height);
    }

    public static RLLayoutParams createRelativeParams(int width, int height) {
        return new RLLayoutParams(width, height);
    }

    public static RLLayoutParams createParams(int width, int height, Map<String, Object> config, String key) {
        Size size = getSize(width, height, config, key);
        return new RLLayoutParams(size.getWidth(), size.getHeight());
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public static FrameLayout.LayoutParams createFrameParams(int width, int height, Map<String, Object> config, String key) {
        Size size = getSize(width, height, config, key);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        setMarginString(params, getValue(getChild(config, key), "margin"));
        return params;
    }

    /**
     * The size of config[key] in pixels; MATCH_PARENT and WRAP_CONTENT stay as they are.
     */
    public static Size getSize(int width, int height, Map<String, Object> config, String key) {
        String size = getValue(getChild(config, key), "size");
        if (size != null) {
            String[] parts = size.trim().split("[\\s,]+");
            try {
                int w = Integer.parseInt(parts[0]);
                int h = Integer.parseInt(parts[1]);
                width = w;
                height = h;
            } catch (Exception e) {
                // an unreadable size keeps the given one
            }
        }
        return new Size(toPixel(width), toPixel(height));
    }

    public static int getColor(String defaultColor, Map<String, Object> map, String name) {
        try {
            return Color.parseColor(getValue(map, name));
        } catch (Exception e) {
            return Color.parseColor(defaultColor);
        }
    }

    /**
     * "left top right bottom" or a single value for all four, in dp; null, "null" or unreadable
     * text leaves the margins as they are.
     */
    public static void setMarginString(ViewGroup.MarginLayoutParams params, String margin) {
        if (margin == null) {
            return;
        }
        String[] parts = margin.trim().split("[\\s,]+");
        try {
            int[] values = new int[4];
            for (int i = 0; i < 4; i++) {
                values[i] = ScreenTools.dip2px(Integer.parseInt(parts[parts.length == 1 ? 0 : i]));
            }
            params.setMargins(values[0], values[1], values[2], values[3]);
        } catch (Exception e) {
            // not a margin
        }
    }

    /**
     * Moves the view down by offset pixels.
     */
    public static void setOffset(RelativeLayout.LayoutParams params, int offset) {
        params.topMargin = offset;
    }

    public static Map<String, Object> getChild(Map<String, Object> config, String key) {
        Object child = config == null ? null : config.get(key);
        return child instanceof Map ? (Map<String, Object>) child : null;
    }

    public static String getValue(Map<String, Object> map, String name) {
        Object value = map == null ? null : map.get(name);
        return value instanceof String ? (String) value : null;
    }

    private static int toPixel(int dp) {
        return dp < 0 ? dp : ScreenTools.dip2px(dp);
    }
}
