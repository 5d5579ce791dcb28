/*
 * Drives the karaoke play screen. Player callbacks press and release keys on the keyboard held by
 * viewContainer, mirror them onto the xxjApi key lights, and update the play button, progress bar
 * and title. Playback start and track changes clear the keyboard marks and the lights, then redraw
 * both. USB attach and detach callbacks run delayed slide-and-fade animations of the volume button
 * and notice container through deviceHandler, which exists only after the first attach. Streak and
 * miss events are posted to uiHandler as message codes, and StatusHandler passes a received code
 * to showPlayStatus, which pops a result image and, for a streak, slides in the count.
 */
package com.belbelor.piano.view.player;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.belbelor.control.player.KaraHitRecorder;
import com.belbelor.control.player.Player;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.SheetEntity;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.kara.view.KaraViewContainer;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.piano.R;
import com.belbelor.piano.view.gentanbantan.GentanBantanViewDelegate;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.util.AnimFactory;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;

/**
 * 卡拉OK视图
 */
public class KaraPlayerViewFiller extends RelativeLayout implements KaraHitRecorder.HitEventListener, I_PianoPlayerView, GentanBantanViewDelegate {

    /**
     * Holds every widget this view updates. Every method except setPlay dereferences it without a
     * null check, so it must be set before player callbacks arrive.
     */
    private KaraViewContainer viewContainer;
    /**
     * Result images chosen by showPlayStatus: index 0 for a miss (status 0), index 1 for any
     * streak.
     */
    private Drawable[] statusDrawables;
    /**
     * Key-light API kept in step with the on-screen keyboard. onRectUpdate and onNoteProgress skip
     * it while it is null, and pause sets it to null before finishing the activity.
     */
    public XueXiJi xxjApi;
    /**
     * Source of the progress value shown by attachPlayer; it is separate from the YpadPlayer
     * passed into that method.
     */
    private Player player;

    @Override
    public void setKaraPlayTime(double v) {

    }

    @Override
    public void setPlay(boolean play) {
        // Shows the pause image while playing and the play image otherwise; does nothing while the
        // container or its button is absent.
        if (null != viewContainer && null != viewContainer.playButton) {
            if (play) {
                viewContainer.playButton.setBackgroundResource(R.drawable.piano_kara__kala_pause_1);
            } else {
                viewContainer.playButton.setBackgroundResource(R.drawable.piano_kara__kala_play_1);
            }
        }
    }

    @Override
    public void setProgress(double progress) {
        Logger.logDebug("setProgress", "" + viewContainer.progressBar.getMax() + " " + ((int) (10000 * progress)));
        // The progress fraction is scaled by 100, so 0.25 sets the bar to 25.
        viewContainer.progressBar.setProgress((int) (progress * 100));
    }

    public void setPlayerSpeed(double v) {

    }

    @Override
    public void release() {
        viewContainer.pauseButton.setVisibility(GONE);
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void loadSheet(SheetEntity sheet) {

    }

    @Override
    public void showSheetInfo(SheetEntity sheet) {
        viewContainer.titleText.setText(sheet.yp_title);
        viewContainer.titleText.setTextColor(0xDDDDDDDD);
    }

    @Override
    public void onRectUpdate(int key, int hand, int type, int startTime) {
        // Keys are numbered from MIDI note 21, the lowest piano key, so note 60 (middle C) maps to
        // index 39 of the 88 keys.
        int index = key - 21;
        // Only hand 0 is drawn and lit; notes for any other hand are ignored here.
        if (hand == 0) {
            viewContainer.keyboard.setKeyPressed(index, hand);
            if (null != xxjApi) xxjApi.setKeyState(hand, index);
        }
    }

    @Override
    public void onNoteProgress(int key, int hand) {
        // Mirrors onRectUpdate: only hand 0 is released, on both the keyboard and the lights,
        // using the same note-minus-21 index.
        if (hand == 0) {
            viewContainer.keyboard.releaseKey(key - 21, hand);
            if (null != xxjApi) xxjApi.releaseKeyState(hand, key - 21);
        }
    }

    @Override
    public void onNoteHit(NoteRect noteRect, int keyState) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void setTrack(int track) {
        // A new track starts with no pressed keys, marks or lights, and both views are redrawn
        // after their state is cleared.
        viewContainer.keyboard.resetKeyStates();
        viewContainer.keyboard.clearKeyMarks();
        viewContainer.keyboard.refresh();
        xxjApi.keyLights.clear();
        xxjApi.refresh();
    }

    @Override
    public void onPlayStart() {
        // Clears every visual trace of the previous run: hides the result image, clears keyboard
        // states, marks and lights, resets all keys on the current output device and cancels the
        // animator if one is set.
        viewContainer.goodImage.setVisibility(GONE);
        viewContainer.keyboard.resetKeyStates();
        viewContainer.keyboard.clearKeyMarks();
        viewContainer.keyboard.refresh();
        xxjApi.keyLights.clear();
        xxjApi.refresh();
        MidiManager.getInstance().resetAllKeys(PianoInterfaceManager.getOutputDevice());
        xxjApi.keyLights.clear();
        if (null != animator) animator.cancel();
    }

    @Override
    public void invalidateSheet() {

    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void setCountdown(int countdown) {
        // Countdown and position are shown only through the key lights, and each change is
        // followed by a refresh.
        xxjApi.keyLights.setCountdown(countdown, 1);
        xxjApi.refresh();
    }

    @Override
    public void setPosition(int position) {
        xxjApi.keyLights.setPosition(position, 1);
        xxjApi.refresh();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void attachPlayer(boolean reset, YpadPlayer player) {
        // With reset, marks from the previous section are cleared before the YpadPlayer dispatches
        // its notes onto the keyboard; without it, only the progress and the redraws are updated.
        if (reset) {
            viewContainer.keyboard.clearKeyMarks();
            player.dispatchNotes(viewContainer.keyboard);
        }
        Logger.logDebug("onFrame", this.player.getProgress() + "");
        // Progress is read from the stored player field, not from the argument; a value of 0.5
        // becomes 50.
        viewContainer.progressBar.setProgress((int) (this.player.getProgress() * 100));
        viewContainer.keyboard.refresh();
        xxjApi.refresh();
    }

    @Override
    public void pause() {
        // Leaving the screen disables search, drops the light API so the null-checked callbacks
        // skip it, and finishes the hosting activity; the context must be an Activity or the cast
        // throws ClassCastException.
        XueXiJi.setSearchEnabled(false);
        xxjApi = null;
        ((Activity) getContext()).finish();
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public XueXiJi getXXJ() {
        return xxjApi;
    }

    @Override
    public boolean isInRange(int hand, int note) {
        // Example: note 64 gives key 43, which is released on the keyboard and has its light
        // turned off for hands 0 and 1. Notes outside 21 to 108 skip this step. The loop then
        // returns false while any of the 88 key states is still 1.
        int key = note - 21;
        if (key >= 0 && key < 88) {
            viewContainer.keyboard.releaseKey(key, hand);
            xxjApi.keyLights.turnOff(key, 0);
            xxjApi.keyLights.turnOff(key, 1);
        }
        for (int i = 0; i < 88; i++) {
            if (viewContainer.keyboard.keyStates[i] == 1) return false;
        }
        return true;
    }

    /**
     * Created on the first device attach and reused afterwards; until then onDeviceDetached shows
     * the hint but schedules nothing.
     */
    private Handler deviceHandler;

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        viewContainer.disconnectedHint.setVisibility(VISIBLE);
        // After 400 ms, if the higher button is showing, the controls are hidden first and the
        // volume button fades 100 px upward 400 ms later. Otherwise the volume button fades out at
        // once, followed by the notice container if it is visible. In both branches the connect
        // button is deselected when the first delayed step runs.
        if (null != deviceHandler) {
            deviceHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewContainer.higherButton.getVisibility() == VISIBLE) {
                        viewContainer.hideControls();
                        deviceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewAnimator.animate(new View[]{viewContainer.volumeButton})
                                        .translationY(0, -100)
                                        .alpha(1, 0).duration(300).onStop(new AnimationListener.Stop() {

                                    @Override
                                    public void onStop() {
                                        // GONE is set only once the fade ends, so the view stays
                                        // on screen while it fades.
                                        viewContainer.volumeButton.setVisibility(GONE);
                                    }
                                }).start();
                            }
                        }, 400);
                    } else {
                        AnimationBuilder animationBuilder = ViewAnimator.animate(new View[]{viewContainer.volumeButton})
                                .translationY(0, -100)
                                .alpha(1, 0).duration(300).onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        viewContainer.volumeButton.setVisibility(GONE);
                                    }
                                });
                        // The notice container is chained after the volume button only when it is
                        // already showing, so a hidden notice is not animated.
                        if (viewContainer.noticeContainer.getVisibility() == VISIBLE) {
                            animationBuilder.thenAnimate(viewContainer.noticeContainer)
                                    .translationY(0, -100)
                                    .alpha(1, 0).duration(300).onStop(new AnimationListener.Stop() {

                                        @Override
                                        public void onStop() {
                                            viewContainer.noticeContainer.setVisibility(GONE);
                                        }

                                    });
                        }
                        animationBuilder.start();
                    }
                    viewContainer.connectButton.setSelected(false);
                }
            }, 400);
        }
    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {
        // Marks the device as connected right away and hides the hint; the handler created here is
        // shared with onDeviceDetached.
        viewContainer.connectButton.setSelected(true);
        if (null == deviceHandler) {
            deviceHandler = new Handler();
        }
        viewContainer.disconnectedHint.setVisibility(GONE);
        // After 600 ms the volume button slides down 100 px into place while fading in. The notice
        // container follows it when the player is loading or when the isVoiceNoticeDisplayed
        // preference is still false (its default); otherwise only the volume button appears.
        deviceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Player.isLoading) {
                    ViewAnimator.animate(new View[]{viewContainer.volumeButton})
                            .translationY(-100, 0)
                            .alpha(0, 1).duration(300).onStart(new AnimationListener.Start() {

                                @Override
                                public void onStart() {
                                    // Made visible at animation start, because a previous detach
                                    // leaves it GONE.
                                    viewContainer.volumeButton.setVisibility(View.VISIBLE);
                                }
                            })
                            .thenAnimate(viewContainer.noticeContainer)
                            .translationY(-100, 0)
                            .alpha(0, 1).duration(300)
                            .onStart(new AnimationListener.Start() {

                                @Override
                                public void onStart() {
                                    viewContainer.noticeContainer.setVisibility(VISIBLE);
                                }

                            })
                            .start();
                } else if (!SPUtil.getPreferences().getBoolean("isVoiceNoticeDisplayed", false)) {
                    ViewAnimator.animate(new View[]{viewContainer.volumeButton})
                            .translationY(-100, 0)
                            .alpha(0, 1).duration(300).onStart(new AnimationListener.Start() {

                                @Override
                                public void onStart() {
                                    viewContainer.volumeButton.setVisibility(View.VISIBLE);
                                }
                            })
                            .thenAnimate(viewContainer.noticeContainer)
                            .translationY(-100, 0)
                            .alpha(0, 1).duration(300)
                            .onStart(new AnimationListener.Start() {

                                @Override
                                public void onStart() {
                                    viewContainer.noticeContainer.setVisibility(VISIBLE);
                                }

                            })
                            .start();
                } else {
                    ViewAnimator.animate(new View[]{viewContainer.volumeButton})
                            .translationY(-100, 0)
                            .alpha(0, 1).duration(300).onStart(new AnimationListener.Start() {

                                @Override
                                public void onStart() {
                                    viewContainer.volumeButton.setVisibility(View.VISIBLE);
                                }
                            })
                            .start();
                }
            }
        }, 600);
    }


    /**
     * Cancelled at playback start when it is set.
     */
    ViewAnimator animator;

    @Override
    public void onStreak(int streak) {
        // The streak count becomes the message code, so a streak of 5 reaches showPlayStatus as
        // status 5.
        uiHandler.sendEmptyMessage(streak);
    }

    @Override
    public void onMiss() {
        // A miss is sent as code 0, the value showPlayStatus treats as a miss.
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * Checked by StatusHandler; while it is false, streak and miss messages are dropped without
     * any animation.
     */
    boolean handlerEnabled;

    /**
     * Both result views become VISIBLE when their animation starts and INVISIBLE when it ends.
     * Repeated calls restart cleanly because each start helper clears the view's previous
     * animation first.
     */
    final void showPlayStatus(int status) {
        // status 0 is a miss; any other value is also shown by the number view
        Drawable drawable = statusDrawables[status == 0 ? 0 : 1];
        viewContainer.goodImage.setImageDrawable(drawable);
        AnimFactory.AnimationStartEndListener resultListener = new AnimFactory.AnimationStartEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewContainer.goodImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewContainer.goodImage.setVisibility(View.INVISIBLE);
            }
        };
        startScaleFade(status, viewContainer.goodImage, resultListener);

        if (status != 0) {
            resultListener = new AnimFactory.AnimationStartEndListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (status != 0) {
                        // Example: a streak of 12 sets the number view to 12.0 just before it
                        // becomes visible.
                        viewContainer.picNumberView.setNumber((float) status, false);
                        viewContainer.picNumberView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewContainer.picNumberView.setVisibility(View.INVISIBLE);
                }
            };
            startSlideFade(status, viewContainer.picNumberView, resultListener);
        } else {
            // On a miss, any running number animation is stopped and the view is taken out of
            // layout, so an old streak count does not stay on screen.
            viewContainer.picNumberView.clearAnimation();
            viewContainer.picNumberView.setVisibility(GONE);
        }
    }

    /**
     * For the first 300 ms alpha rises from 0.5 to 1 while the view doubles in size about its
     * centre; from 300 to 800 ms it fades from 1 to 0. With fill-after off the view returns to its
     * layout size afterwards, and the listener controls its visibility.
     */
    private void startScaleFade(int status, View comboImage, AnimFactory.AnimationStartEndListener listener) {
        comboImage.setVisibility(View.INVISIBLE);
        comboImage.clearAnimation();
        // true makes the child animations share the set's interpolator.
        AnimationSet comboImageAnim = new AnimationSet(true);
        AlphaAnimation comboImageAlpha = new AlphaAnimation(0.5f, 1.0f);
        comboImageAlpha.setDuration(300);
        comboImageAnim.addAnimation(comboImageAlpha);
        ScaleAnimation comboImageScale = new ScaleAnimation(1, 2, 1, 2,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        comboImageScale.setDuration(300);
        comboImageAnim.addAnimation(comboImageScale);
        AlphaAnimation comboImageAlpha2 = new AlphaAnimation(1.0f, 0.0f);
        comboImageAlpha2.setStartOffset(300);
        comboImageAlpha2.setDuration(500);
        comboImageAnim.addAnimation(comboImageAlpha2);
        comboImageAnim.setFillAfter(false);
        comboImageAnim.setAnimationListener(listener);
        comboImage.startAnimation(comboImageAnim);
    }

    /**
     * Over 300 ms the view rises from one of its own heights below its place while alpha goes from
     * 0.5 to 1, then it fades out between 300 and 800 ms. Preparation and cleanup are the same as
     * in startScaleFade.
     */
    private void startSlideFade(int status, View view, AnimFactory.AnimationStartEndListener listener) {
        view.setVisibility(View.INVISIBLE);
        view.clearAnimation();
        AnimationSet comboImageAnim = new AnimationSet(true);
        AlphaAnimation comboImageAlpha = new AlphaAnimation(0.5f, 1.0f);
        comboImageAlpha.setDuration(300);
        comboImageAnim.addAnimation(comboImageAlpha);
        TranslateAnimation comboNumberTranslate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        comboNumberTranslate.setDuration(300);
        comboImageAnim.addAnimation(comboNumberTranslate);
        AlphaAnimation comboImageAlpha2 = new AlphaAnimation(1.0f, 0.0f);
        comboImageAlpha2.setStartOffset(300);
        comboImageAlpha2.setDuration(500);
        comboImageAnim.addAnimation(comboImageAlpha2);
        comboImageAnim.setFillAfter(false);
        comboImageAnim.setAnimationListener(listener);
        view.startAnimation(comboImageAnim);
    }

    protected KaraPlayerViewFiller() {
        super(null);
    }

    private Handler uiHandler;

    /**
     * Passes each received message code to showPlayStatus on filler unless handlerEnabled is
     * false; filler must be set before any message arrives.
     */
    static class StatusHandler extends Handler {
        KaraPlayerViewFiller filler;

        @Override
        public void handleMessage(Message message) {
            if (!filler.handlerEnabled) {
                return;
            }

            filler.showPlayStatus(message.what);
            super.handleMessage(message);
        }
    }
}
