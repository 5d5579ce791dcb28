/*
 * Playback contract that joins the Karable, player and entry-activity MIDI listener contracts with
 * speed, pause and resume, stop, mute, looping, track choice and tick seeking.
 */
package com.belbelor.kara.listener;

import com.belbelor.listener.BaseEntryActivityMidiListener;
import com.belbelor.listener.Karable;
import com.belbelor.listener.YpadPlayerListener;

public interface PlayerController extends  Karable,YpadPlayerListener,BaseEntryActivityMidiListener {


    double getSpeed();

    void setSpeed(float speed);

    void pause();

    boolean isPlaying();

    void resume();

    void stop();

    void setMuted(boolean isMuted);

    void setLooping(boolean isLoop);

    void setTrackIndex(int index);

    /**
     * KaraFlowPlayer.syncControllerTick calls this with a tick that it derives from its own
     * millisecond play time.
     */
    void seekToTick(int tick);

    void setPaused(boolean paused);


}
