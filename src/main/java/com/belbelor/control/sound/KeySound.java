package com.belbelor.control.sound;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.evtania.MyApplication;

public class KeySound {

    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    /**
     * Whether the key is currently being played. While playing, keys are held at their volume. Once released (playing = false), the key is
     * simulated to "decay" by fading at a given rate. This decay queue is held within SoundManager.
     */
    private boolean playing = false;
    private float volume;
    private boolean stopped = true;

    public boolean isStopped() {
        return this.stopped;
    }

    public KeySound(SoundPool soundPool, int rawResId) {
        this(MyApplication.getContext(), soundPool, rawResId);
    }

    public KeySound(Context context, SoundPool soundPool, int rawResId) {
        this.soundPool = soundPool;
        try {
            Integer tempIdObj = SoundConstant.soundIds.get(rawResId);
            if( tempIdObj != null ) {
                this.soundId = this.soundPool.load(context, tempIdObj, 1);
            }
        } catch( Exception e ) {}
    }

    public void play(int note, float volume, boolean sustain, UpdateDecayQueueListener decayQueueListener) {
        this.playing = true;
        if( !sustain ) {
            decayQueueListener.markReleased(this);
            this.volume = volume;
        }

        this.streamId = soundPool.play(soundId, volume, volume, // left and right volume
                1, // priority
                0, // loop (0 = no loop, -1 = loop forever)
                1f); // playback rate (1f = normal playback, range 0.5f
        // to 2f)
        stopped = false;
        decayQueueListener.recordStreamId(this, streamId);
    }

    public void release(int note, boolean sustain, UpdateDecayQueueListener decayQueueListener) {
        this.playing = false;
        if( !sustain && !stopped ) {
            decayQueueListener.markPlaying(this);
            fadeOut(decayQueueListener); // set on decay
        }
    }

    public void fadeOut(UpdateDecayQueueListener decayQueueListener) {
        if( playing || stopped ) { return; }
        float fadeRate = 0.1f;
        if( this.volume > 0 && this.volume + -1 * fadeRate > 0 ) {
            this.volume += (-1 * fadeRate);
            soundPool.setVolume(streamId, this.volume, this.volume);
        } else {
            soundPool.stop(streamId);
            decayQueueListener.markReleased(this);
            stopped = true;
        }
    }

    // mutes the stream at once and stops it shortly after on the main thread
    public void scheduleStop(final int stream) {
        if( stopped ) { return; }
        soundPool.setVolume(stream, 0f, 0f);

        new Thread() {
            public void run() {
                SystemClock.sleep(3);
                handler.sendEmptyMessage(stream);
            }
        }.start();

    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            soundPool.stop(msg.what);
            stopped = true;
        }
    };
}
