/*
 * Contract for returning a cached drawable by resource id and initializing that cache.
 */
package com.belbelor.listener;

import android.graphics.drawable.Drawable;

public interface DrawableCachable {

    Drawable getCachedDrawable(int resId);

    void initCache();

}
