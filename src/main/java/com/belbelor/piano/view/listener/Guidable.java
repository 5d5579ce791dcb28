/*
 * A single-method contract for views that can put up a guide.
 */
package com.belbelor.piano.view.listener;

public interface Guidable {
    /**
     * 显示引导层
     */
    public void showGuide();
}
