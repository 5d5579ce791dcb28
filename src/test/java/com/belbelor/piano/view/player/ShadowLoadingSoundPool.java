package com.belbelor.piano.view.player;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's SoundPool reports each sample it loads as loaded, on the main thread, as a device's
 * does (Robolectric's own reports none unless told).
 */
@Implements(SoundPool.class)
public class ShadowLoadingSoundPool extends ShadowSoundPool {

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int sampleId = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return sampleId;
    }
}
