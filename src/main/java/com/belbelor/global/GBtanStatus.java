/*
 * Singleton that decides which piano key events reach the MIDI output device from
 * PianoInterfaceManager, gated by enabled, paused, playMode and handMode. The onStage callbacks
 * forward listener events to MidiManager. playTrack walks a track's parallel arrays up to the time
 * set by setTime and feeds each due event to handleKeyEvent, which sends it to MidiManager and
 * mirrors it into the XueXiJi data. attachView must run before playTrack.
 */
package com.belbelor.global;

import android.os.Handler;
import android.os.Message;

import com.belbelor.entity.Track;
import com.belbelor.listener.GentanBantanListener;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.xxjapi.XueXiJi;

public class GBtanStatus implements GentanBantanListener {
    /**
     * Static, so it is shared and survives across instances; reset nulls it, and handleKeyEvent
     * posts only while it is set.
     */
    private static Handler handler;
    private XueXiJi xueXiJi;
    public int handMode;
    /**
     * In this class only the values 4 and 5 change behaviour; the default 2 makes isHandActive
     * false for every hand.
     */
    public int playMode = 2;
    public double playSpeed = 0.5;
    /**
     * Per-track index of the next event to play; -1 asks playTrack to seek to currentTime first.
     */
    private int[] trackPositions;
    private static GBtanStatus instance;

    private String TAG = GBtanStatus.class.getSimpleName();
    private double currentTime = 0;
    public boolean paused = false;
    public boolean enabled = false;

    private GBtanStatus() {

    }

    public static void setHandler(Handler handler) {
        GBtanStatus.handler = handler;
    }

    /**
     * Lazily created and unsynchronized, so the first call should come from a single thread.
     */
    public static GBtanStatus getInstance() {
        if (instance == null)
            instance = new GBtanStatus();
        return instance;
    }

    @Override
    public void onStage1(int key, int velocity, int hand) {
        if (enabled) {
            if ((playMode == 4 && hand != 1)
                    || (playMode == 5 && hand != 0)) {
                MidiManager.getInstance().sendNoteOn(PianoInterfaceManager.getOutputDevice(), key, (int) (velocity * 0.8f));
            }

        } else {
            if (!paused) {
                MidiManager.getInstance().sendNoteOn(PianoInterfaceManager.getOutputDevice(), key, velocity);
            }
        }
    }

    @Override
    public void onStage2(int key, int velocity, int hand) {
        if (enabled) {
            if ((playMode == 4 && hand != 1)
                    || (playMode == 5 && hand != 0)) {
                MidiManager.getInstance().sendNoteOn(PianoInterfaceManager.getOutputDevice(), key, velocity);
            }
        } else {
            if (!paused) {
                MidiManager.getInstance().sendNoteOff(PianoInterfaceManager.getOutputDevice(), key, velocity);
            }
        }
    }

    @Override
    public void onStage3(int key, int velocity, int hand) {
        if (enabled) {

        } else {
            if (paused) {
                // While paused, handMode 1 passes only hand 1, 2 passes only hand 0, and 3 passes
                // both.
                if ((handMode == 1 && hand == 1)
                        || (handMode == 2 && hand == 0)
                        || (handMode == 3)) {
                    MidiManager.getInstance().sendKeyState(PianoInterfaceManager.getOutputDevice(), key, velocity, hand);
                }
            } else {
                MidiManager.getInstance().sendKeyState(PianoInterfaceManager.getOutputDevice(), key, velocity, hand);
            }
        }
    }

    @Override
    public void onStage4(int key, int velocity, int hand) {
        if (enabled) {

        } else {
            MidiManager.getInstance().sendKeyPress(PianoInterfaceManager.getOutputDevice(), key);
        }
    }


    public void handleKeyEvent(boolean down, int key1, int velocity, int hand, boolean mute, int ms6) {
        // Offset from MIDI note 21, so note 21 maps to 0 and note 60 maps to 39.
        int keyOffset1 = key1 - 21;
        if (down) {
            // Presses need an active hand, but releases below only need enabled.
            if (this.enabled && isHandActive(hand)) {

                if (mute) {
                    long t2 = System.currentTimeMillis();
                    Message msg3 = Message.obtain();
                    msg3.arg2 = key1;
                    msg3.arg1 = ms6;
                    msg3.obj = t2;
                    msg3.what = 8901;
                    if (handler != null)
                        handler.sendMessage(msg3);
                }
                MidiManager.getInstance().sendKeyState(PianoInterfaceManager.getOutputDevice(), key1, velocity, hand);

                if (xueXiJi != null && xueXiJi.data != null) {
                    xueXiJi.data.pressKeyA(keyOffset1, hand);
                }

            }
        } else if (this.enabled) {
            MidiManager.getInstance().sendKeyPress(PianoInterfaceManager.getOutputDevice(), key1);
            if (xueXiJi != null && xueXiJi.data != null) {
                xueXiJi.data.releaseKeyA(key1 - 21, hand);
            }
        }
    }

    public void playTrack(int trackIndex, Track track, int p, boolean mute) {
        // Read before the enabled check, so attachView must already have allocated the array.
        int from = trackPositions[trackIndex];
        if (!enabled)
            return;
        // The track index doubles as the hand number.
        if (!isHandActive(trackIndex))
            return;

        // Skips ticks strictly below currentTime and stores the index before them. With ticks
        // [0,10,20] and time 15, p ends at 2 and 1 is stored. If nothing is skipped from p = 0, -1
        // is stored again and the next call seeks anew.
        if (from == -1) {
            while (p < track.tick.length && track.tick[p] < this.currentTime) p++;
            trackPositions[trackIndex] = p - 1;
        } else {
            int index = from;
            // Releases (ms 0) of all due events are sent before any presses (ms 1), so a key
            // released and pressed again in one step ends up down.
            while (index < track.tick.length && !(track.tick[index] > this.currentTime)) {
                if (track.ms[index] == 0) {
                    handleKeyEvent(false, track.note[index], 0, trackIndex, mute, track.pressMs6[index]);
                }
                index++;
            }
            while (from < track.tick.length && !(track.tick[from] > this.currentTime)) {
                if (track.ms[from] == 1) {
                    handleKeyEvent(true, track.note[from], 0, trackIndex, mute, track.pressMs6[from]);
                }
                from++;
            }
            // Now the first event whose tick is greater than currentTime.
            trackPositions[trackIndex] = from;
        }
    }

    private boolean isHandActive(int hand) {
        return (playMode == 5 && hand == 0)
                || (playMode == 4 && hand == 1);
    }

    /**
     * Java fills the new array with zeros, not -1, so tracks start from index 0 without seeking
     * until resetTracks runs.
     */
    public void attachView(int tracksCount, I_PianoPlayerView playerView) {
        trackPositions = new int[tracksCount];
        xueXiJi = playerView.getXXJ();
    }


    public void setTime(double time) {
        this.currentTime = time;
    }

    public void resetTracks() {
        if (trackPositions == null || trackPositions.length == 0) {
            return;
        }
        for (int i = 0; i < trackPositions.length; i++) {
            trackPositions[i] = -1;
        }
    }

    public void reset() {
        // Goes through getInstance and clears the shared handler; trackPositions and currentTime
        // are left as they are.
        GBtanStatus.getInstance().paused = false;
        GBtanStatus.getInstance().enabled = false;
        xueXiJi = null;
        handler=null;
    }
}
