/*
 * Plays short sounds from raw resources through one lazily created MediaPlayer subclass.
 * setContext must run before playSound, since the static context opens the resource. A new sound
 * is reset, loaded and prepared asynchronously, and onPrepared then starts it; asking again for
 * the sound already loaded just calls start. stop releases the player and clears both static
 * fields, so later use needs setContext and getInstance again.
 */
package com.evtania.pianotools.tool;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evtania.pianotools.R;

/**
 * 用来播放自定义音频，如闯关通过音乐
 */
public class SoundPlayer extends MediaPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public static void setContext(Context context) {
        SoundPlayer.context = context;
    }

    private static SoundPlayer instance;
    private static Context context;

    private SoundRes currentRes;

    private SoundPlayer() {
        initListeners();
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private void initListeners() {
        setOnPreparedListener(this);
        setOnErrorListener(this);
    }

    public void playSound(SoundRes soundRes) {

        try {
            if (soundRes.equals(this.currentRes)) {
                super.start();
                return;
            }

            this.reset();

            AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundRes.resId);

            this.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            afd.close();

            this.prepareAsync();

            // Recorded only once every step up to prepareAsync has succeeded; an exception above
            // leaves currentRes unchanged.
            currentRes = soundRes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playGamePass() {
        playSound(SoundRes.GAME_PASS);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        this.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * Pauses only while playing; any exception from isPlaying or pause is ignored.
     */
    @Override
    public void pause() {
        try {
            if (this.isPlaying()) {
                super.pause();
            }
        } catch (Exception e) {

        }
    }

    public void releasePlayer() {
        try {
            if (this.isPlaying()) {
                super.stop();
            }
            super.reset();
            super.release();
        } catch (Exception e) {
        }
    }

    /**
     * Releases the underlying player and drops the static instance and context, so this object
     * must not be used afterwards.
     */
    @Override
    public void stop() {
        releasePlayer();
        context = null;
        instance = null;
    }

    public enum SoundRes {
        GAME_PASS(R.raw.play_right);


        public int resId;

        SoundRes(int resId) {
            this.resId = resId;
        }

    }


}
