/*
 * Hands out nine-patch drawables for four resources, chosen by index 0 to 3. Each call builds a
 * new SuperNinePatchItem from a bitmap and its nine-patch chunk, marked with cache state 0 and the
 * index it came from. When the stored chunk for that index is null, the bitmap is decoded from the
 * resource and its chunk is read from it.
 */
package com.belbelor.kara.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.piano86.R;
import com.evtania.MyApplication;
import com.evtania.util.DrawableCacheManager;

public class NineDrawablePool extends DrawableCacheManager {

    private int[] resIds = { R.drawable.kara_blue_9, R.drawable.kara_blue_light_9,
            R.drawable.kara_yellow_9, R.drawable.kara_dark_yellow_9, };
    private byte[] chunk0;
    private byte[] chunk1;
    private byte[] chunk2;
    private byte[] chunk3;
    private Bitmap bitmap0;
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private Bitmap bitmap3;

    public NineDrawablePool(int delay, Drawable.Callback callback) {
        super(4, 50, delay, callback);
    }

    @Override
    public Drawable getCachedDrawable(int index) {
        byte[] chunk = null;
        Bitmap bitmap = null;
        switch (index) {
        case 0:
            chunk = chunk0;
            bitmap = bitmap0;
            break;
        case 1:
            chunk = chunk1;
            bitmap = bitmap1;
            break;
        case 2:
            chunk = chunk2;
            bitmap = bitmap2;
            break;
        case 3:
            chunk = chunk3;
            bitmap = bitmap3;
            break;
        }
        // An index outside 0 to 3 leaves chunk null here, and the resIds lookup then throws
        // ArrayIndexOutOfBoundsException.
        if (chunk == null) {
            Resources res = MyApplication.getContext().getResources();
            bitmap = BitmapFactory.decodeResource(res, resIds[index]);
            chunk = bitmap.getNinePatchChunk();
        }
        NinePatch.isNinePatchChunk(chunk);
        SuperNinePatchItem drawable = new SuperNinePatchItem(MyApplication.getContext().getResources(), bitmap, chunk, new Rect(), null);
        drawable.setCacheState((byte) 0);
        drawable.setPoolIndex(index);
        return drawable;
    }
}
