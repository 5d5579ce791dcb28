/*
 * Builds the karaoke playing screen as a RelativeLayout whose child views come from a
 * KaraViewContainer, and reacts to callbacks from the player, the hit recorder and USB device
 * events. The constructor fills the container, hands its flowView to the player's flowPlayer,
 * creates a XueXiJi and a Handler that turns queued streak and miss codes into popup animations.
 * Playback callbacks update the on-screen keyboard and mirror key changes into xueXiJi.data, which
 * is pushed out by flush(). USB attach and detach show or hide the volume button and notice
 * container with delayed ViewAnimator animations on a Handler created by the first attach.
 */
package com.belbelor.piano.view;

import android.app.Activity;
import android.content.Context;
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
import com.piano86.R;
import com.belbelor.control.player.KaraHitRecorder;
import com.belbelor.control.player.Player;
import com.belbelor.entity.NoteRect;
import com.belbelor.entity.SheetEntity;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.kara.view.KaraViewContainer;
import com.belbelor.listener.I_PianoPlayerView;
import com.belbelor.midi.MidiManager;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.piano.view.gentanbantan.GentanBantanViewDelegate;
import com.belbelor.xxjapi.XueXiJi;
import com.evtania.util.AnimFactory;
import com.evtania.util.Logger;
import com.evtania.util.SPUtil;

public class KaraPlayerViewFiller extends RelativeLayout implements KaraHitRecorder.HitEventListener, I_PianoPlayerView,GentanBantanViewDelegate {


    /**
     * Read in attachPlayer for the playback fraction; its flowPlayer receives the container's flow
     * view.
     */
    private Player player;
    private KaraViewContainer viewContainer;
    /**
     * Created in the constructor and set to null by pause(); every reset path clears its data and
     * then calls flush().
     */
    public  XueXiJi xueXiJi ;


    public KaraPlayerViewFiller(Context context, Player player) {

        super(context);
        this.player = player;
        this.viewContainer = new KaraViewContainer();
        // fill gets this layout and the player first, and only then is flowView handed to the
        // player's flowPlayer.
        viewContainer.fill(this, player);
        player.flowPlayer.setFlowView(viewContainer.flowView);
        xueXiJi =new XueXiJi();

        // A Handler built without a Looper binds to the constructing thread, so onStreak and
        // onMiss can be called from any thread while the feedback animation runs on this one.
        // msg.what carries the streak count, with 0 meaning a miss.
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(messagesEnabled ==false)
                    return;

                showBingoFeedback(msg.what);

                super.handleMessage(msg);
            }
        };

        // goodImage rests at half size, so the 1.0 to 2.0 scale in animateScaleFade shows it
        // growing from half to full size.
        viewContainer.goodImage.setScaleX((float) 0.5);
        viewContainer.goodImage.setScaleY((float) 0.5);
    }

    @Override
    public void setPlay(boolean isPlay) {
        if (this.viewContainer != null) {
            if (this.viewContainer.playButton != null) {
                // The button shows the pause icon while playing and the play icon otherwise;
                // missing container or button leaves it unchanged.
                if (isPlay)
                    viewContainer.playButton.setBackgroundResource(R.drawable.piano_kara__kala_pause_1);
                else
                    viewContainer.playButton.setBackgroundResource(R.drawable.piano_kara__kala_play_1);
            }
        }
    }
    @Override
    public void setProgress(double progress) {

        Logger.logDebug("setProgress",this.viewContainer.progressBar.getMax()+" "+String.valueOf((int) ( 10000*progress)));
        // progress is a fraction of the piece: 0.376 becomes 37, the cast truncating the
        // remainder.
        viewContainer.progressBar.setProgress((int) (100*progress));


    }
    @Override
    public void showSheetInfo(SheetEntity sheetEntity) {
        viewContainer.titleText.setText(sheetEntity.yp_title);
        // ARGB colour: a light grey with alpha 0xdd, so slightly transparent.
        viewContainer.titleText.setTextColor(0xdddddddd);
    }

    @Override
    public void setSpeed(float speed) {

    }

    @Override
    public void setKaraPlayTime(double time) {

    }

    public void setPlayerSpeed(double speed){

    }

    @Override
    public void onPlayStart() {
        // Resets the popup, the keyboard drawing and the XueXiJi data before a new run, so nothing
        // from the previous run stays marked.
        this.viewContainer.goodImage.setVisibility(GONE);
        this.viewContainer.keyboard.resetKeyStates();
        this.viewContainer.keyboard.clearKeyMarks();
        this.viewContainer.keyboard.refresh();
        xueXiJi.data.clear();
        xueXiJi.flush();
        // MIDI input is routed to the PianoInterfaceManager singleton again on every start.
        MidiManager.getInstance().setListener(PianoInterfaceManager.getInstance());
        xueXiJi.data.clear();
        // Stops any ViewAnimator still running from an earlier run.
        if (animator != null)
            animator.cancel();
    }
    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onPlayFinish() {

    }

    @Override
    public void onRectUpdate(int midiNote, int rectColor, int tactGroup, int inorder) {
        // MIDI note 21 is the lowest key of an 88-key piano, so this gives a 0-based key index:
        // note 60 becomes key 39, note 108 becomes 87.
        int key = midiNote - 21;
        // Only colour 0 is acted on, and that same 0 is passed to the keyboard and to XueXiJi.
        if(0==rectColor) {
            this.viewContainer.keyboard.setKeyPressed(key, rectColor);
            if (xueXiJi != null)
                xueXiJi.setKeyState(rectColor, key);
        }

    }

    @Override
    public void onNoteHit(NoteRect noteRect,int rectColor) {

    }

    @Override
    public void onNoteProgress(int progress, int hitStep) {
        // Here progress is used as a MIDI note number and hitStep as the release state; only step
        // 0 releases, e.g. progress 64 with step 0 releases key 43.
        if (0==hitStep) {
            this.viewContainer.keyboard.releaseKey(progress - 21, hitStep);
            if (xueXiJi != null)
                xueXiJi.releaseKeyState(hitStep, progress - 21);
        }
    }

    @Override
    public void loadSheet(SheetEntity sheetEntity) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void setTrack(int track) {
        // Same reset as onPlayStart, without re-routing MIDI or cancelling the animator.
        this.viewContainer.keyboard.resetKeyStates();
        this.viewContainer.keyboard.clearKeyMarks();
        this.viewContainer.keyboard.refresh();
        xueXiJi.data.clear();
        xueXiJi.flush();
    }

    @Override
    public void setCountdown(int seconds) {
        // Changes to xueXiJi.data take effect only after flush().
        xueXiJi.data.pressKeyB(seconds, 1);
        xueXiJi.flush();
    }

    @Override
    public void setPosition(int time) {
        // Mirrors setCountdown, using releaseKeyB with the same second argument 1.
        xueXiJi.data.releaseKeyB(time, 1);
        xueXiJi.flush();
    }

    @Override
    public void redraw() {

    }

    @Override
    public void attachPlayer(boolean isScroll, YpadPlayer ypadplayer) {
        // When scrolling, old marks are cleared before the YpadPlayer draws the current keys, so
        // marks from earlier positions don't remain.
        if (isScroll)
        {
            this.viewContainer.keyboard.clearKeyMarks();
            ypadplayer.showKeys(this.viewContainer.keyboard);
        }
        Logger.logDebug("onFrame",""+this.player.getPlayProgress());

        // Same fraction-to-percent scaling as setProgress: 0.5 becomes 50.
        viewContainer.progressBar.setProgress((int) ((player.getPlayProgress())*100));
        this.viewContainer.keyboard.refresh();
        // Called once per frame, so data changed since the last frame is pushed out here.
        xueXiJi.flush();
    }

    @Override
    public void showStatus(String statusText) {

    }

    @Override
    public void release() {
        // Only hides the pause button; the player and XueXiJi are left running.
        this.viewContainer.pauseButton.setVisibility( GONE);
    }

    @Override
    public void pause() {
        // Disables XueXiJi's search through a static call, ends its threads and then drops the
        // instance. After this, getXXJ returns null and only onRectUpdate and onNoteProgress
        // guard against it. The cast requires the context to be an Activity.
        XueXiJi.setSearchEnabled(false);
        if (xueXiJi != null) xueXiJi.stop();
        xueXiJi =null;
        ((Activity)getContext()).finish();
    }

    @Override
    public XueXiJi getXXJ() {
        return xueXiJi;
    }

    @Override
    public boolean isInRange(int midi, int play) {

        // Converts the MIDI note to a key index the same way as onRectUpdate; the check below
        // keeps it in 0 to 87, e.g. note 20 gives -1 and skips the release but still runs the
        // scan.
        play -=21;

        boolean flag=true;
        if (-1 < play && 88 > play)
        {
            this.viewContainer.keyboard.releaseKey(play, midi);
            // The key is released on both XueXiJi channels, 0 and 1, and is not flushed here.
            this.xueXiJi.data.releaseKeyA(play, 0);
            this.xueXiJi.data.releaseKeyA(play, 1);
        }
        // true only when no key is still held down
        for (int index = 0; index < 88; index = index + 1)
        {
            if (1 != this.viewContainer.keyboard.keyStates[index])
            {
                    continue;
            }
            flag =false;
            break;
        }
        return flag;
    }


    @Override
    public void hideProgress() {

    }



    /**
     * Cancelled in onPlayStart when set.
     */
    ViewAnimator animator;

    /**
     * Created by the first onDeviceAttached; while it is null, onDeviceDetached only shows
     * connectText and skips all delayed steps.
     */
    private Handler animHandler;

    @Override
    public void onDeviceDetached(UsbDevice usbDevice) {
        // The connect hint appears at once; hiding the volume button and deselecting connectButton
        // wait 400 ms.
        viewContainer.connectText.setVisibility(View.VISIBLE);

        if (animHandler != null)
            animHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the controls are showing, they are hidden first and the volume button
                    // slides up 100 px and fades 400 ms later, about 800 ms after detach in total.
                    if (viewContainer.higherButton.getVisibility() == View.VISIBLE) {
                        viewContainer.hideControls();
                        animHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewAnimator.animate(viewContainer.volumeButton)
                                        .translationY(0, -100).alpha(1, 0).duration(300)
                                        .onStop(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop() {
                                                viewContainer.volumeButton.setVisibility(GONE);
                                            }
                                        })
                                        .start();
                            }
                        }, 400);

                    } else {
                        // Without visible controls the button animates at once, and the notice
                        // container is chained after it only if it is currently visible; each is
                        // set GONE when its own animation stops.
                        AnimationBuilder builder = ViewAnimator.animate(viewContainer.volumeButton)
                                .translationY(0, -100).alpha(1, 0).duration(300)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        viewContainer.volumeButton.setVisibility(GONE);
                                    }
                                });
                        if (viewContainer.noticeContainer.getVisibility() == VISIBLE) {
                            builder.thenAnimate(viewContainer.noticeContainer).translationY(0, -100).alpha(1, 0).duration(300)
                                    .onStop(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop() {
                                            viewContainer.noticeContainer.setVisibility(GONE);
                                        }
                                    });
                        }
                        builder.start();
                    }
                    // Deselected inside the delayed task, whereas onDeviceAttached selects it
                    // immediately.
                    viewContainer.connectButton
                            .setSelected(false);
                }

            }, 400);
    }

    @Override
    public void onDeviceAttached(UsbDevice usbDevice) {

        // Selected at once so the button reflects the connection before the 600 ms animation.
        viewContainer.connectButton.setSelected(true);

        if (animHandler == null)
            animHandler = new Handler();
        viewContainer.connectText.setVisibility(GONE);

        animHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While the player is loading, the volume button and then the notice container
                // slide down from -100 px and fade in, each made VISIBLE as its animation starts.
                if (Player.isLoading) {
                    ViewAnimator.animate(viewContainer.volumeButton).translationY(-100, 0).alpha(0, 1)
                            .duration(300).onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            viewContainer.volumeButton.setVisibility(View.VISIBLE);
                        }
                    })
                            .thenAnimate(viewContainer.noticeContainer).translationY(-100, 0).alpha(0, 1).duration(300)
                            .onStart(new AnimationListener.Start() {
                                @Override
                                public void onStart() {
                                    viewContainer.noticeContainer.setVisibility(View.VISIBLE);
                                }
                            })
                            .start();
                } else {
                    {
                        // Otherwise the notice follows only while the preference is false or
                        // absent; this class never writes that preference.
                        if (!SPUtil.getPreferences().getBoolean(
                                "isVoiceNoticeDisplayed", false)) {
                            ViewAnimator.animate(viewContainer.volumeButton).translationY(-100, 0).alpha(0, 1).duration(300)
                                    .onStart(new AnimationListener.Start() {
                                        @Override
                                        public void onStart() {
                                            viewContainer.volumeButton.setVisibility(View.VISIBLE);
                                        }
                                    }).thenAnimate(viewContainer.noticeContainer).translationY( -100, 0).alpha(0, 1)
                                    .duration(300).onStart(new AnimationListener.Start() {
                                        @Override
                                        public void onStart() {
                                            viewContainer.noticeContainer.setVisibility(View.VISIBLE);
                                        }
                                    }).start();
                        } else {
                            ViewAnimator.animate(viewContainer.volumeButton).translationY(-100, 0).alpha(0, 1).duration(300)
                                    .onStart(new AnimationListener.Start() {
                                        @Override
                                        public void onStart() {
                                            viewContainer.volumeButton.setVisibility(View.VISIBLE);
                                        }
                                    }).start();

                        }
                    }
                }
            }
        }, 600);

    }



    @Override
    public void onStreak(int n) {
        // The streak length goes through as msg.what, so handleMessage sees the same n.
        messageHandler.sendEmptyMessage(n);
    }

    @Override
    public void onMiss() {
        // A miss is code 0, which picks the first image and hides the number view.
        messageHandler.sendEmptyMessage(0);
    }


    private Handler messageHandler ;

    /**
     * Checked in handleMessage; when false, queued codes are dropped without any animation.
     */
    private boolean messagesEnabled = true;
    /**
     * Index 0 is shown for a miss, index 1 for any streak.
     */
    private int[] bingoImageIds = new int[] { R.drawable.piano_kara__binggo_4_1,
            R.drawable.piano_kara__binggo_3_1};
    /**
     * Field initializers run after super(context) and before the constructor body, so
     * getResources() is usable here; both drawables are loaded once per instance.
     */
    private Drawable[] bingoDrawables = new Drawable[] {
            this.getResources().getDrawable(bingoImageIds[0]),
            this.getResources().getDrawable(bingoImageIds[1])};

    private void showBingoFeedback(final int n) {
        // n = 0 picks the first drawable; any other value, e.g. n = 5, picks the second.
        Drawable drawable = bingoDrawables[n == 0 ?  0 : 1];
        viewContainer.goodImage.setImageDrawable(drawable);

        // The image turns VISIBLE when the animation starts and INVISIBLE, not GONE, when it ends,
        // keeping its layout space.
        AnimFactory.AnimationStartEndListener popupListener = new AnimFactory.AnimationStartEndListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                viewContainer.goodImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewContainer.goodImage.setVisibility(View.INVISIBLE);
            }
        };
        animateScaleFade(n,viewContainer.goodImage,popupListener);


        // A streak also slides the number n into view; a miss stops any running number animation
        // and removes the view with GONE.
        if (n != 0) {

            AnimFactory.AnimationStartEndListener listener = new AnimFactory.AnimationStartEndListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if(n !=0) {
                        // false formats n as a plain number rather than a percentage.
                        viewContainer.picNumberView.setValue((float) n, false);
                        viewContainer.picNumberView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewContainer.picNumberView.setVisibility(View.INVISIBLE);
                }
            };
            animateSlideFade(n,viewContainer.picNumberView,listener);
        }else {
            viewContainer.picNumberView.clearAnimation();
            viewContainer.picNumberView.setVisibility(GONE);
        }
    }
    /**
     * Timeline: 0 to 300 ms fades in from half opacity while scaling from 1x to 2x about the
     * centre, then 300 to 800 ms fades out. Hiding the view and clearing its animation first
     * replaces any popup still running from an earlier hit.
     */
    private void animateScaleFade(final int n, View view,
                                  AnimFactory.AnimationStartEndListener listener) {

        view.setVisibility(View.INVISIBLE);
        view.clearAnimation();

        AnimationSet set = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(300);
        set.addAnimation(alpha);

        ScaleAnimation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scale.setDuration(300);
        set.addAnimation(scale);

        AlphaAnimation alpha2 = new AlphaAnimation(1.0f, 0.0f);
        alpha2.setStartOffset(300);
        alpha2.setDuration(500);
        set.addAnimation(alpha2);

        // Without fill-after the view drops back to its untransformed state at the end, and the
        // listener hides it.
        set.setFillAfter(false);
        set.setAnimationListener(listener);

        view.startAnimation(set);
    }

    /**
     * Same 800 ms timeline as animateScaleFade, but the view slides up into place instead of
     * scaling.
     */
    private void animateSlideFade(final int n, View view,
                                  AnimFactory.AnimationStartEndListener listener) {

        view.setVisibility(View.INVISIBLE);
        view.clearAnimation();

        AnimationSet set = new AnimationSet(true);

        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
        alpha.setDuration(300);
        set.addAnimation(alpha);

        // Y starts one own height below and ends at 0 in the view's own coordinates, so the number
        // rises into its position.
        TranslateAnimation trans = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        trans.setDuration(300);
        set.addAnimation(trans);

        AlphaAnimation alpha2 = new AlphaAnimation(1.0f, 0.0f);
        alpha2.setStartOffset(300);
        alpha2.setDuration(500);
        set.addAnimation(alpha2);

        set.setFillAfter(false);
        set.setAnimationListener(listener);

        view.startAnimation(set);
    }

}
