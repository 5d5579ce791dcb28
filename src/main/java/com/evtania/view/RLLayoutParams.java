package com.evtania.view;

import android.widget.RelativeLayout;

import com.evtania.util.RlLayoutParser;

import java.util.Map;

/**
 * RelativeLayout params with chainable setters, filled from the kara screen's config maps.
 */
public class RLLayoutParams extends RelativeLayout.LayoutParams {

    public RLLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * The margin of config[key] (see RlLayoutParser.setMarginString).
     */
    public RLLayoutParams _setMargin(Map<String, Object> config, String key) {
        return _setMargin(RlLayoutParser.getChild(config, key));
    }

    public RLLayoutParams _setMargin(Map<String, Object> map) {
        RlLayoutParser.setMarginString(this, RlLayoutParser.getValue(map, "margin"));
        return this;
    }

    public RLLayoutParams _addRule(int verb, int anchor) {
        addRule(verb, anchor);
        return this;
    }
}
