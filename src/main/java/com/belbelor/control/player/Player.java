/*
 * Drives playback of a loaded sheet. A 20 ms java.util.Timer task advances the YpadPlayer by
 * elapsed wall-clock seconds while the static playing flag is set, and posts messages to a
 * main-looper Handler that redraws the piano view and reacts to end-of-play, timer-restart and
 * start codes. The YpadPlayer calls back into this class for note rects, note progress, hits and
 * play end, and those calls are forwarded to the SoundManager, the GBtanStatus listener and the
 * I_PianoPlayerView. loadMusic must run before the view-touching methods, since it sets the view,
 * MIDI controller, sheet and seek handler; setTrackIndex tears all of that down and unregisters
 * from the EventBus.
 */
package com.belbelor.control.player;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.piano86.R;
import com.belbelor.constant.KaraConstant;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.PlayData;
import com.belbelor.entity.SheetEntity;
import com.belbelor.entity.Track;
import com.belbelor.global.GBtanStatus;
import com.belbelor.global.PianoConstants;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.kara.dialog.CountDownDialog;
import com.belbelor.kara.dialog.PianoConnectDialog;
import com.belbelor.kara.dialog.StatisticsDialog;
import com.belbelor.kara.listener.PlayerController;
import com.belbelor.kara.player.KaraFlowPlayer;
import com.belbelor.listener.EntryActivityMidiListener;
import com.belbelor.listener.GentanBantanListener;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.listener.MidiControllerImpl;
import com.belbelor.midi.MidiManager;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.piano.util.MidiQueryTimerTask;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;

import java.util.Timer;
import java.util.TimerTask;

import jp.selronia.YpadData;

import lib.tan8.util.TanDebug;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class Player implements PlayerController {
    public YpadPlayer ypadPlayer;
    /**
     * Shared by every Player instance and read by the timer thread, whose tick task only advances
     * the score while this is true; setPaused and applyPlaying copy their argument into it.
     */
    public static boolean playing;
    @Deprecated
    public static boolean playStarted;
    /**
     * Set to the sheet's yp_id when the start-playback message runs.
     */
    public static String currentYpId = "";
    public static boolean initialized;
    /** True while the key sounds are still loading. */
    public static boolean isLoading;
    /**
     * Set by each run of the tick task and cleared by scheduleRefresh, initTimer and stopTimer;
     * the scheduleRefresh watchdog thread reads it to tell whether the timer is still running.
     */
    private static boolean timerTicked;
    /**
     * Set by restartTimer and scheduleRefresh, and cleared when a watchdog thread begins.
     */
    private static boolean refreshPending;
    public int trackIndex = 0;
    /**
     * Section index last reported to the view; seeks set it to -1 so that the next refreshView
     * reloads notes.
     */
    public int lastSection = -1;
    public String title = "";
    public String sheetId = "";
    Timer timer = null;
    private Timer midiQueryTimer;
    /**
     * Wall-clock time of the previous tick in ms; 0 means there has been no tick yet, so the first
     * tick only records the time and advances nothing.
     */
    private long lastTickTime;
    /**
     * Main-looper handler for the message codes listed in createHandler; setTrackIndex sets it to
     * null, after which tick refreshes and delayed starts are dropped.
     */
    private Handler handler = null;
    /**
     * Lets onPlayEnd queue only one end message; setPaused(true) clears it.
     */
    private boolean endPending = false;
    private boolean karaMode = false;
    public boolean loopEnabled = false;
    private boolean deviceToggleEnabled = false;
    private boolean devicePresent = false;
    private Dialog connectDialog;
    private Handler seekHandler;
    private Context context;
    private KaraHitRecorder hitRecorder;
    private SheetEntity sheet;
    private MidiControllerImpl midiController;
    private I_PianoPlayerView pianoView;
    private SoundManager soundManager;
    /**
     * Progress dialog shown while the key sounds load; onSoundManagerPrepared dismisses it.
     */
    MaterialDialog loadingDialog;
    /**
     * The auto-loop setting is kept in shared preferences, so it persists across Player instances.
     */
    public boolean isAutoLoop() {
        return SPUtil.getBooleanPref("IsAutoLoopWhenNotInKaraMode");
    }

    public void setAutoLoop(boolean isAutoLoop) {
        SPUtil.putBoolean("IsAutoLoopWhenNotInKaraMode", isAutoLoop);
    }

    /**
     * When true, noteOn and onRectUpdate do not play sounds through SoundManager, but the view is
     * still updated.
     */
    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    /**
     * Registers with the EventBus so that onSoundManagerPrepared gets the load signal, makes this
     * object the YpadPlayer's listener, and starts the tick timer at once, although nothing
     * advances until playing is true.
     */
    public Player(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
        this.ypadPlayer = new YpadPlayer();
        this.ypadPlayer.listener = this;
        this.createHandler();
        this.initTimer();
        MidiManager.PianoKeyLight.loadLightCode();
        MidiManager.PianoKeyLight.applyLightCode();
        this.gentanListener = GBtanStatus.getInstance();
        if (KaraConstant.enabled) {
            this.flowPlayer = new KaraFlowPlayer();
            this.flowPlayer.setPlayerController(this);
        }
        soundManager = SoundManager.getInstance();
    }

    /**
     * Builds the main-thread handler; view work triggered from the timer thread goes through it.
     */
    public void createHandler() {
        // 1234: refresh view, 5678: playback ended, 0: restart timer, 9624: start playback
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1234) {
                    Player.this.refreshView();
                } else if (msg.what == 5678) {
                    // End of playback: stops, clears sounding notes and tones, pushes the stopped
                    // state through setPaused, and rewinds to the start.
                    Player.playing = false;
                    Player.this.resetPlayback();
                    Player.this.setPaused(Player.playing);
                    Player.this.ypadPlayer.seekFraction(0.0D);
                    // Kara mode shows the statistics dialog bound to the hit recorder. Otherwise,
                    // if auto-loop is on, setMuted(false) queues a new start message 300 ms later,
                    // so playback restarts from the beginning.
                    if (Player.this.isKaraMode()) {
                        Player.this.handler.post(new Runnable() {
                            public void run() {
                                StatisticsDialog dialog = new StatisticsDialog((Activity) Player.this.context, Player.this);
                                dialog.bindRecorder(Player.this.hitRecorder);
                                dialog.show();
                            }
                        });
                    } else if(Player.this.isAutoLoop())
                    {
                        Player.this.setMuted(false);
                    }
                } else if (msg.what == 0) {
                    Player.this.restartTimer();
                } else if (msg.what == 9624){
                    // In kara mode, hit recording begins and the shared GBtanStatus is unpaused,
                    // enabled and set to play mode 5. Sounds are then reset, and setLooping(true)
                    // marks the player as playing.
                    if (Player.this.isKaraMode()) {
                        Player.this.hitRecorder.setRecording(true);
                    }
                    if (Player.this.karaMode) {
                        GBtanStatus.getInstance().paused = false;
                        GBtanStatus.getInstance().enabled = true;
                        GBtanStatus.getInstance().playMode = 5;
                        Player.this.resetPlayback();
                        Player.this.setLooping(true);
                    }
                    // The flow player is synced to the YpadPlayer's current tick before its timer
                    // starts, so its timing begins where the score is.
                    Player.this.flowPlayer.setPlayTimeMs(Player.this.ypadPlayer.getPlayTick());
                    Player.this.flowPlayer.startTimer();
                    Player.playing = true;
                    if (jp.selronia.YpadData.tracks != null && jp.selronia.YpadData.tracks.length > 0) {
                        Track.dump(jp.selronia.YpadData.tracks[0]);
                    }
                    // playing is true here, so setPaused takes its resume branch.
                    Player.this.setPaused(Player.playing);
                    Player.playStarted = true;
                    Player.currentYpId = Player.this.sheet.yp_id;
                }
            }
        };

    }

    /**
     * Each run measures the seconds since the previous run and, while playing, advances the
     * YpadPlayer by that amount. For example, runs 20 ms apart give diff = 0.02. A refresh message
     * is posted only if the advance set changed. The time is recorded even while stopped, so
     * resuming does not jump ahead by the length of the pause.
     */
    private TimerTask createTickTask() {
        return new java.util.TimerTask() {
            public void run() {
                Player.timerTicked = true;
                if (Player.this.lastTickTime == 0L) {
                    Player.this.lastTickTime = System.currentTimeMillis();
                } else {
                    long sys = System.currentTimeMillis();
                    float diff = (float) (sys - Player.this.lastTickTime) / 1000.0F;
                    if (Player.playing == false) {
                        ;
                    } else {
                        Player.this.ypadPlayer.changed = false;
                        Player.this.ypadPlayer.advance(diff);
                        if (Player.this.ypadPlayer.changed == false) {
                            ;
                        } else {
                            if (Player.this.handler == null) {
                                // Returning here skips updating lastTickTime, so the next tick
                                // measures from the older time.
                                return;
                            }

                            Message msg = new Message();
                            msg.what = 1234;
                            if (Player.this.handler != null) {
                                Player.this.handler.sendMessage(msg);
                            }
                        }
                    }

                    Player.this.lastTickTime = sys;
                }
            }
        };
    }

    /**
     * Creates a fresh Timer whose tick task first runs after 20 ms and then every 20 ms;
     * restartTimer cancels any old timer before calling this.
     */
    private void initTimer() {
        timerTicked = false;
        this.timer = new java.util.Timer();
        this.timer.schedule(this.createTickTask(), 20L, 20L);
    }

    @Override
    public void setPaused(boolean pause) {
        if (pause) {
            this.endPending = false;
            scheduleRefresh();
            XueXiJi.setSearchEnabled(true);
            setKaraPlayTime(ypadPlayer.getPlayTick());
        }

        MidiManager.setSending(pause);
        if (!pause) {
            MidiManager.getInstance().sendPoll();
        }

        this.applyPlaying(pause);
        // pianoView is not checked for null here, so loadMusic must have set it.
        this.pianoView.setPlay(pause);
    }

    /**
     * Cancels and recreates the tick timer; it is reached from loadMusic and from message 0, which
     * the scheduleRefresh watchdog sends.
     */
    public void restartTimer() {
        if (this.timer == null) {
            this.initTimer();
        } else {
            this.stopTimer();
            this.initTimer();
        }

        refreshPending = true;
    }

    /**
     * cancel stops future ticks and purge drops the cancelled tasks; setting the field to null
     * tells restartTimer to only create a new timer.
     */
    public void stopTimer() {
        timerTicked = false;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        System.gc();
    }

    /**
     * Clears timerTicked, then starts a thread that waits 50 ms and sends message 0 if no tick has
     * set it again, which makes the handler restart the timer. refreshPending is set just before
     * the synchronized check, so each call starts a watchdog thread.
     */
    public void scheduleRefresh() {
        timerTicked = false;
        refreshPending = true;
        synchronized (this) {
            if (!refreshPending) {
                return;
            } else {
                // Restart the timer if it has not ticked within 50 ms
                (new Thread() {
                    public void run() {
                        Player.refreshPending = false;
                        SystemClock.sleep(50L);
                        // The tick task runs every 20 ms, so a 50 ms wait with no tick means the
                        // timer is not running.
                        if (!Player.timerTicked) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            if (Player.this.handler != null) {
                                Player.this.handler.sendMessage(msg);
                            }
                        }

                    }
                }).start();
            }
        }
    }

    /**
     * Stores the offset on the YpadPlayer and passes the same value to the view's setTrack when a
     * view is attached.
     */
    public void setPitchOffset(int offset) {
        this.ypadPlayer.pitchOffset = offset;
        if (this.pianoView != null) {
            this.pianoView.setTrack(offset);
        }
    }

    @Override
    public void resetPlayback() {
        GBtanStatus.getInstance().resetTracks();
        soundManager.releaseAll();
        MidiManager.getInstance().clearTone();
        if (this.pianoView != null) {
            this.pianoView.onPlayStart();
        }
    }

    /**
     * Sounds the key at noteIndex + 21 at full volume unless loopEnabled is set, then passes the
     * index to the view's setCountdown.
     */
    public void noteOn(int noteIndex) {
        if (!isLoopEnabled()) {
            this.soundManager.playNote(noteIndex + 21, 1.0F);
        }

        if (this.pianoView != null) {
            this.pianoView.setCountdown(noteIndex);
        }
    }

    /**
     * Releases the same shifted key that noteOn plays, whatever loopEnabled is, and passes the
     * index to setPosition.
     */
    public void noteOff(int noteIndex) {
        this.soundManager.releaseNote(noteIndex + 21);
        if (this.pianoView != null) {
            this.pianoView.setPosition(noteIndex);
        }
    }

    @Override
    public void onRectUpdate(int i, int instrumentType, int velocity, int bMode) {
        try {
            if (isLoopEnabled() == false) {
                soundManager.playNote(i, ypadPlayer.trackVolumes[instrumentType] / 2.0F);
            }

            if (gentanListener != null && ypadPlayer.trackColors[instrumentType] != 0) {
                if (pianoView != null) {
                    pianoView.onRectUpdate(i, instrumentType, velocity, bMode);
                }

                if (gentanListener != null) {
                    gentanListener.onStage1(i, velocity, instrumentType);
                    gentanListener.onStage3(i, velocity, instrumentType);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNoteProgress(final int i, final int velocity) {
        if (gentanListener == null) {
            return;
        }

        if (ypadPlayer.trackVolumes[velocity] == 1.0f) {
            soundManager.releaseNote(i);
        }
        pianoView.onNoteProgress(i, velocity);
        if (!karaMode) {
            if (playing) {
                if (gentanListener != null) {
                    gentanListener.onStage2(i, 0, velocity);
                }
            } else if (!GBtanStatus.getInstance().paused) {
                if (gentanListener != null) {
                    gentanListener.onStage2(i, 0, velocity);
                }
            }
        }

        if (gentanListener != null)
            gentanListener.onStage4(i, 0, velocity);
    }


    @Override
    public void onPlayStart() {
        this.pianoView.onPlayStart();
    }

    public void resetView() {
        this.pianoView.redraw();
    }

    @Override
    public void onNoteHit(NoteRect note, int trackIndex) {
        this.pianoView.onNoteHit(note, trackIndex);
    }

    @Override
    public void onPlayEnd() {
        if (!this.endPending) {
            this.endPending = true;
            Message msg = new Message();
            msg.what = 5678;
            this.handler.sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Notes are reloaded when the section changed or the YpadPlayer reports it is not yet
     * rendered. For example, after a seek sets lastSection to -1, a current section of 3 differs,
     * so refreshNotes is true and lastSection becomes 3. Progress is updated on every call that
     * has a listener.
     */
    public void refreshView() {
        if (this.gentanListener == null) {
            return;
        }

        boolean equals = this.lastSection == this.ypadPlayer.currentSection && this.ypadPlayer.sectionRendered;
        boolean refreshNotes = !equals;
        if (refreshNotes) {
            this.lastSection = this.ypadPlayer.currentSection;
        }

        this.pianoView.setProgress(this.ypadPlayer.getProgress());
        this.pianoView.attachPlayer(refreshNotes, this.ypadPlayer);
    }

    @Override
    public void setLooping(boolean loop) {
        playing = loop;
        if (this.gentanListener == null) {
            return;
        }

        this.setPaused(playing);
        if (loop) {
            this.pianoView.redraw();
        }

    }

    /**
     * Stores the flag, and redraws the view only when it is true.
     */
    public void applyPlaying(boolean pause) {
        playing = pause;
        if (this.gentanListener == null) {
            return;
        }

        if (pause) {
            this.pianoView.redraw();
        }
    }

    /**
     * The value is passed to seekFraction. When stopped, 0.0 goes on to step back to the previous
     * note, and any other value steps to the next note; both then push the stopped state to the
     * view.
     */
    public void seekToSeconds(double timeSeconds) {
        if (this.gentanListener == null) {
            return;
        }

        this.lastSection = -1;
        this.resetPlayback();
        this.ypadPlayer.seekFraction(timeSeconds);
        if (!playing) {
            if (timeSeconds == 0.0D) {
                this.rewindPlayback();
            } else {
                this.skipToNextNote();
            }
        }

        this.pianoView.redraw();
        this.refreshView();
    }

    /**
     * Resets sounds, moves to the previous note and leaves playback stopped.
     */
    public void rewindPlayback() {
        if (this.gentanListener == null) {
            return;
        }

        this.resetPlayback();
        this.ypadPlayer.seekPreviousNote();
        playing = false;
        this.setPaused(playing);
        this.pianoView.redraw();
        this.refreshView();
    }

    /**
     * Unlike rewindPlayback, the seek and the stop happen even without a listener; only the view
     * updates are skipped.
     */
    public void skipToNextNote() {
        this.ypadPlayer.seekNextNote();
        playing = false;
        if (this.gentanListener == null) {
            return;
        }

        this.setPaused(playing);
        this.refreshView();
        this.pianoView.redraw();
    }

    /**
     * Goes through seekToSeconds, so without a listener nothing happens, since the extra
     * refreshView also returns early.
     */
    public void seekToStart() {
        this.seekToSeconds(0.0D);
        this.refreshView();
    }

    /**
     * Maps a tap on a sheet page to the nearest note; only a selectable note moves playback, via
     * seekToTickNotify with forcePlay true, which then leaves playback stopped.
     */
    public void onSheetClick(int page, int x, int y) {
        Logger.logDebug("onSheetViewClick", "page:" + page + "  x:" + x + "  y:" + y);
        NoteRect rect = this.ypadPlayer.findNearestNote(page, x, y);
        if (rect != null && rect.selectable) {
            int tick = this.ypadPlayer.findNearestTick(rect);
            this.seekToTickNotify(tick, true);
            Logger.logDebug("onSheetViewClick", "tick:" + tick);
        }
    }

    @Override
    public void seekToTick(int tick) {
        this.lastSection = -1;
        this.resetPlayback();
        this.ypadPlayer.seekToTickNotify(tick, false);
        this.pianoView.redraw();
        this.refreshView();
    }

    @Override
    public void onPlayFinish() {
        Runnable run = new Runnable() {
            public void run() {
                Player.this.resetPlayback();
            }
        };
        if (this.handler != null) {
            this.handler.post(run);
        } else {
            (new Handler()).post(run);
        }
    }

    /**
     * Seeks to the tick and then stops, pushing the stopped state to MIDI and the view.
     */
    public void seekToTickNotify(int tick, boolean forcePlay) {
        this.lastSection = -1;
        this.resetPlayback();
        this.ypadPlayer.seekToTickNotify(tick, forcePlay);
        playing = false;
        this.setPaused(playing);
        this.refreshView();
    }

    public void setPlaySpeed(float speed) {
        this.pianoView.setSpeed(speed);
    }

    /**
     * Must be called before playback. It stores the mode and the view, which must implement
     * I_PianoPlayerView, installs a MIDI listener, runs a MIDI query task every 2400 ms and
     * creates seekHandler for hit messages. It then loads the sheet, feeds its ypadData to the
     * YpadPlayer and creates a hit recorder if the view listens for hits. Finally it starts
     * playback: kara mode reports the device state and shows the countdown, while other modes call
     * setMuted(true), which queues a start 1.5 s later. Exceptions are passed to TanDebug.
     */
    public void loadMusic(String sheetId, boolean isKaraMode, View pianoView) {
        try {
            this.karaMode = isKaraMode;
            this.pianoView = (I_PianoPlayerView) pianoView;
            this.midiController = new MidiControllerImpl(this.context, this);
            PianoInterfaceManager.setMidiListener(this.midiController);
            this.midiQueryTimer = new Timer();
            this.midiQueryTimer.schedule(new MidiQueryTimerTask(), 0L, 2400L);
            this.seekHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Hit message: arg2 is the key index and obj is a Long time. The hit is
                    // recorded now and released after the larger of arg1 and
                    // PianoConstants.maxCount in ms; for example, arg1 100 with maxCount 200
                    // releases after 200 ms.
                    if (msg.what == 8901) {
                        if (Player.this.hitRecorder == null) {
                            return;
                        }

                        final long time = (Long) msg.obj;
                        Player.this.hitRecorder.recordHit(msg.arg2, time);
                        long delay = Math.max(msg.arg1, PianoConstants.maxCount);
                        final int index = msg.arg2;
                        Player.this.seekHandler.postDelayed(new Runnable() {
                            public void run() {
                                Player.this.hitRecorder.releaseHit(index, time);
                            }
                        }, delay);
                    }
                    super.handleMessage(msg);
                }
            };
            GBtanStatus.getInstance().enabled = false;
            GBtanStatus.getInstance().paused = false;
            GBtanStatus.setHandler(this.seekHandler);
            this.restartTimer();
            // A null PlayData.sheet is only logged; reading its title then throws, and the catch
            // below reports the exception.
            if (this.sheet == null) {
                this.sheet = PlayData.sheet;
                if (this.sheet == null) {
                    Logger.logSilent("onGetYpComplete", "getYp == null");
                }
            }

            this.title = this.sheet.yp_title;
            this.sheetId = this.sheet.yp_id;
            MidiManager.setSending(true);
            // Pedal mode is on when the sheet's yp_is_yanyin is 1.
            MidiManager.setPedal(this.sheet.yp_is_yanyin == 1);
            MidiManager.getInstance().startPolling();
            this.pianoView.loadSheet(this.sheet);
            this.ypadPlayer.loadData(this.sheet.ypadData);
            this.ypadPlayer.setPaused(this.karaMode);
            if (this.karaMode) {
                KaraConstant.setLevel(1.0F);
            }

            this.ypadPlayer.updateKaraGap(this.karaMode);
            // Attaches the view to GBtanStatus together with the YpadPlayer's track count.
            GBtanStatus.getInstance().attachView(ypadPlayer.track_count, this.pianoView);
            if (pianoView instanceof KaraHitRecorder.HitEventListener) {
                this.hitRecorder = new KaraHitRecorder((KaraHitRecorder.HitEventListener) pianoView);
            }

            resetPlayback();
            this.pianoView.showSheetInfo(this.sheet);
            if (isKaraMode) {
                KaraConstant.setLevel(1.0F);
                if (MidiManager.getInstance().connected) {
                    this.pianoView.onDeviceAttached(null);
                } else {
                    this.pianoView.onDeviceDetached(null);
                }

                showCountDown();
            } else {
                setMuted(true);
            }
        } catch (Exception e) {
            TanDebug.messageException(e);
        }
    }

    /**
     * Stops playback before showing the connect dialog; onDeviceAttached later dismisses the
     * dialog and shows the countdown.
     */
    public void showConnectDialog() {
        setPaused(false);
        this.connectDialog = (new PianoConnectDialog((Activity) this.context, this)).show();
    }

    /**
     * Shows a countdown dialog with four drawables and this controller.
     */
    @Override
    public void showCountDown() {
        int[] drawables = new int[]{R.drawable.piano_kara__countdown_1_1, R.drawable.piano_kara__countdown_2_1, R.drawable.piano_kara__countdown_3_1, R.drawable.piano_kara__countdown_4_1};
        (new CountDownDialog((Activity) this.context, drawables, this)).show();
    }

    @Override
    public void setMuted(boolean muted) {
        if (SoundManager.getInstance().isLoaded()) {
            if (handler != null)
            {
                EventBus.getDefault().post("player_start", "player_start");
                handler.sendEmptyMessageDelayed(9624, muted ? 1500L : 300L);
            }
        } else {
           SoundManager.getInstance().preload();
            isLoading = true;
            loadingDialog = new MaterialDialog.Builder(this.context)
                    .content(R.string.sounder_manager_loading)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .progress(true, 0).show();
        }
    }

    /**
     * Runs on the main thread for the sound_manager_prepared event; the handler check skips
     * starting playback after teardown.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "sound_manager_prepared")
    public void onSoundManagerPrepared(String obj) {
        isLoading = false;
        if(loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        if (handler != null)
        {
            setMuted(false);
        }
    }

    @Override
    public void setTrackIndex(int pos) {
        playing = false;
        this.midiController.releasePlayer();
        MidiManager.setSending(false);
        MidiManager.getInstance().sendPoll();
        MidiManager.getInstance().clearTone();
        MidiManager.getInstance().resetAllKeys(PianoInterfaceManager.getOutputDevice());
        this.stopTimer();
        if (this.midiQueryTimer != null) {
            this.midiQueryTimer.cancel();
            this.midiQueryTimer = null;
        }
        // With the listener null, refreshView, seekToSeconds, rewindPlayback and onNoteProgress
        // return early, and onRectUpdate no longer forwards to the view.
        this.gentanListener = null;
        if (KaraConstant.enabled) {
            this.flowPlayer.release();
        }

        GBtanStatus.getInstance().reset();
        if (this.handler != null) {
            // Removes queued refresh, end and start messages before the view is released.
            this.handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        PianoInterfaceManager.setMidiListener((EntryActivityMidiListener) null);
        KaraConstant.setLevel(0.0F);
        this.pianoView.release();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Delegates to the view, so loadMusic must have set it.
     */
    public boolean isNoteInRange(int i, int trackIndex) {
        return this.pianoView.isInRange(i, trackIndex);
    }

    /**
     * Created in the constructor only if KaraConstant.enabled was true at that time.
     */
    public KaraFlowPlayer flowPlayer;

    @Override
    public void setSpeed(float speed) {
        this.flowPlayer.offsetPlayTime(speed);
    }

    @Override
    public void resume() {
        this.flowPlayer.syncControllerTick();
    }

    @Override
    public void setKaraPlayTime(double time) {
        this.flowPlayer.setPlayTimeMs(time);
    }

    /**
     * Returns the YpadPlayer's speedRatio, or 1.0 when there is no YpadPlayer.
     */
    @Override
    public double getSpeed() {
        if(ypadPlayer == null)
            return 1.0;
        else
            return ypadPlayer.speedRatio;
    }


    /**
     * Returns 0 when there is no YpadPlayer.
     */
    public double getPlayProgress() {
        if(ypadPlayer == null)
            return 0;
        return ypadPlayer.getProgress();
    }

    public boolean isKaraMode() {
        return this.karaMode;
    }

    /**
     * Holds the GBtanStatus instance from the constructor; setTrackIndex sets it to null, and many
     * methods check it to tell whether the player is still active.
     */
    private GentanBantanListener gentanListener;

    public I_PianoPlayerView getPianoView() {
        return this.pianoView;
    }

    /**
     * The hit recorder exists only when the view implemented its listener, so without one this
     * does nothing.
     */
    public void checkHit(int noteIndex) {
        if (this.hitRecorder != null) {
            this.hitRecorder.checkHit(noteIndex);
        }
    }

    @Override
    public void onDeviceDetached(UsbDevice device) {
        Toast.makeText(this.context, this.context.getString(R.string.kara_piano_unconnect), Toast.LENGTH_SHORT).show();
        this.pianoView.onDeviceDetached(device);
    }

    @Override
    public void onDeviceAttached(UsbDevice device) {
        if (this.connectDialog != null && this.connectDialog.isShowing()) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    Player.this.connectDialog.dismiss();
                    Player.this.getPianoView().onDeviceAttached(null);
                }
            }, 300L);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    Player.this.showCountDown();
                }
            }, 400L);
        } else {
            this.getPianoView().onDeviceAttached(null);
        }
    }

    /**
     * With deviceToggleEnabled set, each call alternates the view between attached and detached,
     * starting from devicePresent. Otherwise, in kara mode, it stops playback and recording,
     * rewinds to the start, clears the hit record and shows the countdown again.
     */
    public void handleDeviceToggle() {

        if (this.deviceToggleEnabled) {
            if (this.devicePresent) {
                this.pianoView.onDeviceAttached(null);
            } else {
                this.pianoView.onDeviceDetached(null);
            }

            this.devicePresent = !this.devicePresent;
        } else if (this.isKaraMode()) {

            playing = false;
            this.hitRecorder.setRecording(playing);
            this.resetPlayback();
            this.setPaused(playing);
            this.ypadPlayer.seekFraction(0.0D);
            this.hitRecorder.reset();
            this.showCountDown();
        }

    }

    /**
     * Falls back to PlayData.sheet until loadMusic has stored a sheet.
     */
    public SheetEntity getSheetEntity() {
        return this.sheet == null ? PlayData.sheet : this.sheet;
    }

    /**
     * Calls setPaused(true) after delayMs, which sets playing; it uses the handler, which
     * setTrackIndex sets to null.
     */
    public void startDelayed(int delayMs) {
        this.handler.postDelayed(new Runnable() {
            public void run() {
                Player.this.setPaused(true);
            }
        }, (long) delayMs);
    }

    @Override
    public void stop() {
        this.setLooping(false);
    }

    /**
     * Leaves the player: tears playback down, then the view closes the Activity.
     */
    @Override
    public void pause() {
        // setTrackIndex releases the view but keeps the reference, so the view's pause can still
        // be called after teardown.
        this.setTrackIndex(0);
        this.pianoView.pause();
    }
}
