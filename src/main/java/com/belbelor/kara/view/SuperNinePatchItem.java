/*
 * A nine-patch drawable that records the pool slot it came from and a one-byte cache flag; caching
 * counts as enabled only when the flag is exactly 1.
 */
package com.belbelor.kara.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.belbelor.kara.listener.BitmapCachable;

public class SuperNinePatchItem extends NinePatchDrawable implements BitmapCachable {

    /** 0:不可用 1：可用 */
    private byte cacheFlag = 0;
    /**
     * The slot in NineDrawablePool that built this drawable, set when the pool creates it.
     */
    private int poolIndex;

    public SuperNinePatchItem(Resources res, Bitmap bitmap, byte[] chunk, Rect padding, String srcName) {
        super(res, bitmap, chunk, padding, srcName);
    }

    @Override
    public boolean isCacheEnabled() {
        return cacheFlag == 1;
    }

    @Override
    public void setCacheState(byte state) {
        cacheFlag = state;
    }

    public void setPoolIndex(int poolIndex) {
        this.poolIndex = poolIndex;
    }
}
