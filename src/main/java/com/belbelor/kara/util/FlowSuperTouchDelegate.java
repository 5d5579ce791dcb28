/*
 * Declares the touch callbacks, whose implementation also supplies the SuperTouchData record that
 * SuperTouch fills.
 */
package com.belbelor.kara.util;

import com.zebra.piano.view.sheet.MTouchDelegate;

public interface FlowSuperTouchDelegate extends MTouchDelegate {SuperTouchData
        getTouchData();
}
