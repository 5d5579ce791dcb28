/*
 * Contract for objects whose bitmap caching can be queried and switched with a byte state.
 */
package com.belbelor.kara.listener;

public interface BitmapCachable {
    boolean isCacheEnabled();

    void setCacheState(byte state);
}
