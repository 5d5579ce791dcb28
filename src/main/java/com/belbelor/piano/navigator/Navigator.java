/*
 * Single-method contract: calling navigate performs one screen transition.
 */
package com.belbelor.piano.navigator;

public interface Navigator {
    void navigate();
}
