/*
 * Builds the karaoke piano screen in code inside the RelativeLayout given to fill. It sizes and
 * places every view from the "kara_piano"/"kara_view_container" config map and from the screen's
 * shorter and longer sides. fill must be called first: it stores the context, container, player
 * and screen extents that every add method reads. It also calls those methods in an order where
 * later ones anchor to ids and heights set by earlier ones. The same object is the click listener
 * for the play, back, restart, volume, step and connect buttons. onClick dispatches on view id to
 * the Player and MidiManager, and reveals or collapses the volume column through ViewAnimator
 * chains.
 */
package com.belbelor.kara.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.piano86.R;
import com.belbelor.control.player.Player;
import com.belbelor.keyboard.KaraImgKeyboard;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.view.PicNumberView;
import com.evtania.MyApplication;
import com.evtania.util.DataUtil;
import com.evtania.util.Logger;
import com.evtania.util.RlLayoutParser;
import com.evtania.util.SPUtil;
import com.evtania.util.SuperViewUtil;
import com.evtania.view.RLLayoutParams;

import java.util.Map;

import lib.tan8.util.ConfigUtil;
import lib.tan8.util.ScreenTools;
import lib.tan8.util.TanDebug;
import lib.tan8.view.TestScrollView;

public class KaraViewContainer implements View.OnClickListener {
    public SeekBar progressBar;
    public Button restartButton;
    public Button backButton;
    public ImageView volumeBackgroundView;
    public Button volumeButton;
    public Button higherButton;
    public Button lowerButton;
    public Button playButton;
    public KaraFlowView flowView;
    public KaraImgKeyboard keyboard;
    public Button connectButton;
    public TextView connectText;
    public Button pauseButton;
    public PicNumberView picNumberView;
    public ImageView goodImage;
    /**
     * ARGB fill with 0x77 alpha for the rounded volume background drawable built in
     * addVolumeControls.
     */
    int backgroundColor = 0x77838C95;
    public FrameLayout noticeContainer;
    /**
     * Shorter and longer screen side, taken regardless of orientation; the flow view's width is
     * maxScreenSize, and its and the keyboard's heights are split from minScreenSize.
     */
    private int minScreenSize;
    private int maxScreenSize;
    /**
     * Milliseconds for each step of the three-step volume column cascade in showControls and
     * hideControls.
     */
    private int animDuration = 200;
    private GradientDrawable ifButton;
    private float[] radius;
    public Button normalButton;
    private TextView volumeText;
    public TestScrollView.TScrollView debugScrollView;
    private FrameLayout flowContainer;
    private Player player;
    private KaraFlowMaskTouchView maskTouchView;
    /**
     * Set by addFlowView and read by addKeyboard, which takes the remaining minScreenSize height.
     */
    private int flowHeight;
    private ViewGroup container;
    private Map<String, Object> config;
    public TextView titleText;
    /**
     * Generated ids serve both as RelativeLayout anchors and as the keys onClick dispatches on;
     * each stays 0 until its add method runs.
     */
    public int titleTextId;
    public int progressBarId;
    public int connectButtonId;
    public int backButtonId;
    public int keyboardId;
    private int pauseButtonId;
    public int playButtonId;
    private int restartButtonId;
    private int volumeButtonId;
    private int higherButtonId;
    private int normalButtonId;
    private int lowerButtonId;
    public int flowContainerId;
    private int volumeTextId;
    private Context context;

    /**
     * Must run before any other method, because every field used by hideControls, showControls and
     * onClick is created here.
     */
    public void fill(RelativeLayout container, Player player) {
        Context context = container.getContext();
        this.context = context;
        this.container = container;
        // Using min and max rather than height and width keeps the layout the same whichever way
        // the screen reports its size.
        minScreenSize = Math.min(ScreenTools.getScreenHeight(), ScreenTools.getScreenWidth());
        maxScreenSize = Math.max(ScreenTools.getScreenHeight(), ScreenTools.getScreenWidth());
        Logger.logDebug("karaViewFiller", "w:"+minScreenSize + "  h:"+minScreenSize);

        // player must be assigned before addFlowView, which hands it to the touch mask view.
        this.player = player;
        config = ConfigUtil.getMapByRecursion("kara_piano", "kara_view_container");

        // Order matters: addFlowView sets flowContainerId and flowHeight for addConnectButton and
        // addKeyboard. addProgressBar and addTitle set the ids that the back button, title and
        // play column sit BELOW.
        addFlowView();
        addProgressBar();
        addTitle();

        addBackButton();
        addVolumeControls(player);
        addConnectButton();
        addKeyboard();
        // Runs after addBackButton because the debug panel anchors BELOW backButtonId.
        addDebugScrollView(Looper.getMainLooper());
        addScoreViews();
        // Added last, so the centred pause image is drawn above every earlier child of the
        // RelativeLayout.
        addPauseButton();
    }

    /**
     * Creates the centred pause image, which stays GONE until onClick sees the play button tapped
     * while the player is playing.
     */
    private void addPauseButton() {
        pauseButton = new Button(context);
        pauseButtonId = SuperViewUtil.generateId();
        pauseButton.setId(pauseButtonId);
        // TanDebug.isOverSeas selects the English variant of the pause artwork.
        pauseButton.setBackgroundResource(
                TanDebug.isOverSeas?
                R.drawable.piano_kara__kala_onpuase_1_en:
                R.drawable.piano_kara__kala_onpuase_1);
        RLLayoutParams p = RlLayoutParser.createParams(100, 33, config, "btn_pause")
                ._setMargin(config, "btn_pause");
        // -1 is RelativeLayout.TRUE, the value parent-relative rules such as CENTER_IN_PARENT
        // expect instead of an anchor id.
        p.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        container.addView(pauseButton, p);
        pauseButton.setVisibility(View.GONE);
    }

    /**
     * Stacks the rating image above the picture-number score, both centred horizontally, in a
     * wrap_content group centred on the screen.
     */
    private void addScoreViews() {
        RelativeLayout scoreContainer = new RelativeLayout(context);

        goodImage = new ImageView(context);
        picNumberView = new PicNumberView(context);
        int goodImageId = SuperViewUtil.generateId();
        goodImage.setId(goodImageId);
        goodImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Sizes are read in dp from the "good_size" and "picnum_size" config groups, defaulting to
        // 100 by 50, then converted with dip2px.
        int height_dp = ConfigUtil.getInteger("good_size", "height_dp", 50);
        int width_dp = ConfigUtil.getInteger("good_size", "width_dp", 100);
        Logger.logDebug("good", "width:"+width_dp + " height:"+height_dp);
        RelativeLayout.LayoutParams p = RlLayoutParser.createParams(ScreenTools.dip2px(width_dp), ScreenTools.dip2px(height_dp));
        p.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        scoreContainer.addView(goodImage, p);
        height_dp = ConfigUtil.getInteger("picnum_size","height_dp", 50);
        width_dp = ConfigUtil.getInteger("picnum_size","width_dp", 100);
        Logger.logDebug("pic", "width:"+width_dp + " height:"+height_dp);

        p = RlLayoutParser.createParams(ScreenTools.dip2px(width_dp), ScreenTools.dip2px(height_dp));
        p.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        // BELOW needs goodImage's id, which is why the id is set before either child is added.
        p.addRule(RelativeLayout.BELOW, goodImageId);
        scoreContainer.addView(picNumberView, p);

        p = RlLayoutParser.createParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        container.addView(scoreContainer, p);
    }

    /**
     * Only in debug builds; otherwise debugScrollView stays null, so any caller must check it.
     */
    private void addDebugScrollView(Looper looper) {
        if (TanDebug.mIsDebug) {
            debugScrollView = TestScrollView.create(context, looper);
            // The panel is 300 by 500 dp, stuck to the left edge and below the back button.
            RelativeLayout.LayoutParams p = RlLayoutParser.createParams(ScreenTools.dip2px(300), ScreenTools.dip2px(500));
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            p.addRule(RelativeLayout.ALIGN_BOTTOM, -1);
            p.addRule(RelativeLayout.BELOW, backButtonId);
            container.addView(debugScrollView, p);
        }
    }

    /**
     * The keyboard fills whatever shorter-side height the flow view leaves, e.g. minScreenSize
     * 1080 with heightRatio 0.75 gives flowHeight 810 and a 270 px keyboard.
     */
    private void addKeyboard() {
        this.keyboard = new KaraImgKeyboard(context);
        keyboardId = SuperViewUtil.generateId();
        keyboard.setId(keyboardId);
        RelativeLayout.LayoutParams p = RlLayoutParser.createParams(RelativeLayout.LayoutParams.MATCH_PARENT , minScreenSize - flowHeight);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        p.addRule(RelativeLayout.BELOW, flowContainerId);
        // Depends on flowView, so addFlowView must already have run.
        flowView.setGetRLPositionListener(keyboard);
        container.addView(keyboard, p);
    }

    /**
     * Places the connect button on the left, bottom-aligned with the flow container, and its
     * status label to its right on the same baseline.
     */
    private void addConnectButton() {
        connectButton = new Button(context);
        connectButtonId = SuperViewUtil.generateId();
        connectButton.setId(connectButtonId);
        connectButton.setBackgroundResource(R.drawable.selector_kara_conn_btn);
        // Starts in the unselected state of the selector background.
        connectButton.setSelected(false);
        RLLayoutParams params = RlLayoutParser.createParams(30, 30, config, "btn_conn")
                ._setMargin(config, "btn_conn");
        params.addRule(RelativeLayout.ALIGN_BOTTOM, flowContainerId);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        container.addView(connectButton, params);

        //未连接文字
        connectText = new TextView(context);
        RLLayoutParams textLp = RlLayoutParser.createParams(RelativeLayout.LayoutParams.WRAP_CONTENT , 30, config, "txt_conn")
                ._setMargin(config, "txt_conn");
        textLp.addRule(RelativeLayout.RIGHT_OF, connectButtonId);
        textLp.addRule(RelativeLayout.ALIGN_BASELINE, connectButtonId);
        int size = ConfigUtil.getInteger(20, config, "txt_conn", "txt_size");
        // Label text, size and colour fall back to the localized not-connected string, 20 sp and
        // "#fff34416" when the "txt_conn" entries are absent.
        String s = ConfigUtil.getString(context.getString(R.string.kara_piano_not_connected_), config, "txt_conn", "txt");
        String color = ConfigUtil.getString("#fff34416", config, "txt_conn", "txt_color");
        connectText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size );
        connectText.setText(s);
        // Color.parseColor throws on a malformed colour string, and nothing here catches it.
        connectText.setTextColor(Color.parseColor(color));
        container.addView(connectText, textLp);

        connectButton.setOnClickListener(this);
    }

    /**
     * Needs the views built by addVolumeControls; the volume button itself is left visible.
     */
    public void hideControls() {

        // The notice only animates out if currently shown: it slides up 100 px, fades, then
        // becomes GONE.
        if (noticeContainer.getVisibility() == View.VISIBLE)
            ViewAnimator.animate(noticeContainer)
                    .translationY(0, -100)
                    .alpha(1f,  0f)
                    .duration(300)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            noticeContainer.setVisibility(View.GONE);
                        }
                    })
                    .start();

        // Steps run one after another, top to bottom, 200 ms each. The single onStop is attached
        // to the last step, so all four views go GONE only after the whole 600 ms cascade.
        ViewAnimator.animate(new View[] {higherButton})
                .translationY(0, -100)
                .alpha(1, 0f)
                .duration(animDuration)
                .thenAnimate(new View[]{normalButton, volumeText})
                .translationY(0, -100)
                .alpha(1, 0)
                .duration(animDuration)
                .thenAnimate(new View[]{lowerButton})
                .translationY(0, -100)
                .alpha(1, 0)
                .duration(animDuration)

                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        higherButton.setVisibility(View.GONE);
                        lowerButton.setVisibility(View.GONE);
                        normalButton.setVisibility(View.GONE);
                        volumeText.setVisibility(View.GONE);
                    }
                })
                .start();
        // The background fades over 1000 ms and ends INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        if (volumeBackgroundView.getVisibility() == View.VISIBLE) {
            ViewAnimator.animate(new View[]{volumeBackgroundView})
                    .alpha(1, 0)
                    .duration(1000)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            volumeBackgroundView.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }
    }

    /**
     * Reveals the step buttons top-down with a bounce. While Player.isLoading it also shows the
     * volume button and then slides the notice in; otherwise it only slides a visible notice out
     * when voiceNoticeDisplayed is false.
     */
    private void showControls(boolean voiceNoticeDisplayed) {

        if (Player.isLoading) {
            // The volume button animates first; the notice step starts only after it ends.
            ViewAnimator.animate(new View[] {volumeButton} )
                    .translationY(-100, 0)
                    .alpha(0f, 1f)
                    .duration(300)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            // Visibility is switched in onStart so each view becomes visible
                            // exactly as it starts from its offset, faded values.
                            volumeButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .thenAnimate(new View[] {noticeContainer} )
                    .translationY(-100, 0)
                    .alpha(0f, 1f)
                    .duration(300)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            noticeContainer.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
            // Runs alongside the button cascade rather than after it, fading the background in
            // from 0.1 over one second.
            ViewAnimator.animate(new View[]{volumeBackgroundView})
                    .alpha(0.1f, 1)
                    .duration(1000)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            volumeBackgroundView.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
            // Alpha starts at 0.8, not 0, so the buttons are nearly opaque while they drop 100 px
            // into place.
            ViewAnimator.animate(new View[]{higherButton})
                    .translationY(-100, 0)
                    .alpha(.8f,  1)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            higherButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .thenAnimate(new View[]{normalButton, volumeText})
                    .translationY(-100, 0)
                    .alpha(.8f, 1)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            normalButton.setVisibility(View.VISIBLE);
                            volumeText.setVisibility(View.VISIBLE);
                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .thenAnimate(new View[]{lowerButton})
                    .translationY(-100, 0)
                    .alpha(.8f, 1)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            lowerButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .start();
        } else {
            // The notice is dismissed only if visible and not yet marked as seen by the stored
            // preference.
            if (noticeContainer.getVisibility() == View.VISIBLE)
                if (!voiceNoticeDisplayed)
                    ViewAnimator.animate(noticeContainer)
                            .translationY(0, -100)
                            .alpha(1f, 0f)
                            .duration(300)
                            .onStart(new AnimationListener.Start() {
                                @Override
                                public void onStart() {
                                }
                            })
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    noticeContainer.setVisibility(View.GONE);
                                }
                            })
                            .start();
            // Same background fade and button cascade as the loading branch, minus the volume
            // button and notice steps.
            ViewAnimator.animate(new View[]{volumeBackgroundView})
                    .alpha(0.1f, 1)
                    .duration(1000)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            volumeBackgroundView.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
            ViewAnimator.animate(new View[] {higherButton})
                    .translationY(-100, 0)
                    .alpha(.8f,  1f)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            higherButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .thenAnimate(new View[]{normalButton, volumeText})
                    .translationY(-100, 0)
                    .alpha(.8f, 1)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            normalButton.setVisibility(View.VISIBLE);
                            volumeText.setVisibility(View.VISIBLE);

                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .thenAnimate(new View[]{lowerButton})
                    .translationY(-100, 0)
                    .alpha(.8f, 1)
                    .duration(animDuration)
                    .onStart(new AnimationListener.Start() {
                        @Override
                        public void onStart() {
                            lowerButton.setVisibility(View.VISIBLE);
                        }
                    })
                    .interpolator(new BounceInterpolator())
                    .start();
        }
    }

    /**
     * Single handler for every button registered with this object; the clicked view's id selects
     * the action.
     */
    @Override
    public void onClick(View v) {
        // Without a player no action is possible, so clicks are ignored until fill has supplied
        // one.
        if (player == null)
            return;
        int id = v.getId();
        // Read before the volume branch writes true, so showControls receives the earlier value;
        // the first tap after install sees false.
        boolean voiceNoticeDisplayed = SPUtil.getBooleanPref("isVoiceNoticeDisplayed");
        // The pause overlay follows the state before the tap: shown if the player was playing.
        // setLooping then gets the negation of that state.
        if (id == playButtonId) {
            boolean playing = player.isPlaying();
            if (playing) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
            player.setLooping(!playing);
        } else if (id == backButtonId) {
            player.setTrackIndex(0);
        } else if (id == higherButtonId) {
            // increaseVelocity returns the new velocity, shown truncated to one decimal place; the
            // lower button does the same in reverse.
            volumeText.setText(DataUtil.truncateFloat(MidiManager.increaseVelocity(), 1));
        } else if (id == lowerButtonId) {
            volumeText.setText(DataUtil.truncateFloat(MidiManager.decreaseVelocity(), 1));
        } else if (id == volumeButtonId) {
            // When not loading, the notice is marked as seen, and the column toggles only when
            // higherButton is VISIBLE or GONE, so an INVISIBLE state does nothing.
            if (!Player.isLoading) {
                if (!Player.isLoading)
                    SPUtil.putBoolean("isVoiceNoticeDisplayed", true);
                if (higherButton.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else if (higherButton.getVisibility() == View.GONE) {
                    showControls(voiceNoticeDisplayed);
                }
            } else {
                // While loading, any non-VISIBLE state counts as hidden and opens the column.
                if (higherButton.getVisibility() == View.VISIBLE)
                    hideControls();
                else if (higherButton.getVisibility() != View.VISIBLE)
                    showControls(voiceNoticeDisplayed);
            }
        } else if (id == restartButtonId) {

            // When not loading, restart hides the pause overlay and hands off to
            // handleDeviceToggle. While loading it shows the volume button and toggles the column
            // instead.
            if (!Player.isLoading) {
                pauseButton.setVisibility(View.GONE);
                player.handleDeviceToggle();
            } else {
                volumeButton.setVisibility(View.VISIBLE);
                if (higherButton.getVisibility() == View.VISIBLE)
                    hideControls();
                else if (higherButton.getVisibility() == View.GONE)
                    showControls(voiceNoticeDisplayed);
            }
        } else if (id == connectButtonId) {
            player.showConnectDialog();
        }
    }

    /**
     * Puts the back button at the left under the title, with size and margins from the "btn_back"
     * entry.
     */
    private void addBackButton() {
        backButton = new Button(context);
        backButtonId = SuperViewUtil.generateId();
        backButton.setId(backButtonId);
        backButton.setBackgroundResource(R.drawable.piano_kara__kala_back_1);
        RLLayoutParams params = RlLayoutParser.createParams(55, 55, config, "btn_back")
                ._addRule(RelativeLayout.BELOW, progressBarId)
                ._addRule(RelativeLayout.BELOW, titleTextId)
                ._addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1)
                ._setMargin(config, "btn_back");
        container.addView(backButton, params);

        backButton.setOnClickListener(this);
    }

    /**
     * Builds the right-hand column under the progress bar: play, restart, a rounded background,
     * the volume button, then higher, normal with the velocity text over it, and lower. It also
     * adds the notice to the column's left. Every size derives from d1, the first number of
     * "btn_play" size, in dp.
     */
    private void addVolumeControls(final Player player) {
        try {
            Map<String, Object> configMap = ConfigUtil.getMapByRecursion(config, "btn_play");
            String size = (String)configMap.get("size");
            // Only the first space-separated token is used, e.g. "60 60" gives 60. A missing key
            // or non-numeric token throws into the catch below, which leaves the later views
            // unbuilt.
            int d1 = Integer.parseInt(size.split(" ")[0]);

            double marginRate = ConfigUtil.getDouble(0.1, configMap, "margin_rate");
            double voiceMarginRate = ConfigUtil.getDouble(0.1, configMap, "voice_margin_rate");
            // Rates scale d1 and truncate to whole dp, e.g. 0.1 * 60 gives a 6 dp margin.
            int margin = (int)(marginRate * d1);
            int voiceMargin = (int)(voiceMarginRate * d1);

            RelativeLayout layout = new RelativeLayout(context);
            int btnId = SuperViewUtil.generateId();
            layout.setId(btnId);
            // Column width is 80 on tablets and 60 otherwise, passed with the "play_container"
            // config key.
            int width = ConfigUtil.isPad()?  80 : 60;
            RelativeLayout.LayoutParams params = RlLayoutParser.createParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT,config, "play_container")
                    ._setMargin(config, "play_container");
            params.addRule(RelativeLayout.BELOW, progressBarId);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            container.addView(layout, params);

            playButton = new Button(context);
            playButtonId = SuperViewUtil.generateId();
            playButton.setId(playButtonId);
            playButton.setBackgroundResource(R.drawable.piano_kara__kala_play_1);
            params = RlLayoutParser.createParams(ScreenTools.dip2px(d1), ScreenTools.dip2px(d1));
            params.bottomMargin = ScreenTools.dip2px(margin);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layout.addView(playButton, params);

            restartButton = new Button(context);
            restartButtonId = SuperViewUtil.generateId();
            restartButton.setId(restartButtonId);

            double restartRate = ConfigUtil.getDouble(0.1, configMap, "restart_rate");
            // Restart size is d1 times restart_rate, e.g. 60 * 0.5 = 30 dp, converted to pixels.
            int restartDp = ScreenTools.dip2px((float)(d1 * restartRate));
            restartButton.setBackgroundResource(R.drawable.piano_kara__kala_restart);
            params = RlLayoutParser.createParams(restartDp, restartDp);
            params.bottomMargin = ScreenTools.dip2px(margin);
            params.addRule(RelativeLayout.BELOW, playButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layout.addView(restartButton, params);
            double voiceRate = ConfigUtil.getDouble(0.1, configMap, "voice_rate");
            double voiceChildRate = ConfigUtil.getDouble(0.1, configMap, "voice_child_rate");
            double allRate = ConfigUtil.getDouble(0.1, configMap, "bg_rate");

            int voiceDp = ScreenTools.dip2px((float) (d1 * voiceRate));
            int voiceChildDp = ScreenTools.dip2px((float) (d1 * voiceChildRate));
            int allDiameterDp = ScreenTools.dip2px((float) (d1 * allRate));
            volumeBackgroundView = new ImageView(context);
            volumeBackgroundView.setPivotX(0.5f);
            volumeBackgroundView.setPivotY(0);

            ifButton = new GradientDrawable();
            // allDiameterDp / 2 is integer division before the float conversion. Eight equal
            // radii, an x and y for each corner, round both ends of the background into a pill.
            float r = allDiameterDp / 2;
            radius = new float[]{r, r, r, r, r, r, r, r};
            ifButton.mutate();
            ifButton.setCornerRadii(radius);
            ifButton.setColor(backgroundColor);

            volumeBackgroundView.setBackgroundDrawable(ifButton);
            ifButton.setCallback(volumeBackgroundView);

            // voiceRate cancels out, leaving (3 * voiceChildRate + 2 * voiceMarginRate) / allRate.
            // E.g. 0.4, 0.1 and 0.8 give 1.75, so d1 60 yields a 105 dp background height.
            double v =  (voiceRate  + voiceChildRate * 3 + voiceMarginRate * 2 - voiceRate) / allRate;
            int voiceBgDp = ScreenTools.dip2px((float) (d1 * v));
            params = RlLayoutParser.createParams(allDiameterDp, voiceBgDp);

            // A negative top margin pulls the background up behind the volume button, e.g. (0.8 -
            // 1.1 * 0.6) / 2 * 60 = 4.2 dp upward.
            params.topMargin = -ScreenTools.dip2px((float) (d1 * ( allRate- voiceRate * 1.1f) / 2));
            params.addRule(RelativeLayout.BELOW, restartButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            layout.addView(volumeBackgroundView, params);


            // Anchored below restart like the background but added after it, so it draws on top of
            // the pill.
            volumeButton = new Button(context);
            volumeButtonId = SuperViewUtil.generateId();
            volumeButton.setId(volumeButtonId);
            volumeButton.setBackgroundResource(R.drawable.piano_kara__kala_volume_1);
            params = RlLayoutParser.createParams(voiceDp, voiceDp);
            params.bottomMargin = ScreenTools.dip2px(voiceMargin);
            params.addRule(RelativeLayout.BELOW, restartButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            layout.addView(volumeButton, params);

            higherButton = new Button(context);
            higherButtonId = SuperViewUtil.generateId();
            higherButton.setId(higherButtonId);
            higherButton.setBackgroundResource(R.drawable.piano_kara__kala_soundhigher_1);
            params = RlLayoutParser.createParams(voiceChildDp, voiceChildDp);
            params.bottomMargin = ScreenTools.dip2px(voiceMargin);
            params.addRule(RelativeLayout.BELOW, volumeButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

            layout.addView(higherButton, params);

            normalButton = new Button(context);
            normalButtonId = SuperViewUtil.generateId();
            normalButton.setId(normalButtonId);
            normalButton.setBackgroundResource(R.drawable.piano_kara__kala_soundtonormal_1);
            params = RlLayoutParser.createParams(voiceChildDp, voiceChildDp);
            params.bottomMargin = ScreenTools.dip2px(voiceMargin);
            params.addRule(RelativeLayout.BELOW, higherButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            layout.addView(normalButton, params);

            // Shares normalButton's anchor and artwork, so it overlays that button and shows the
            // current MIDI velocity to one decimal.
            volumeText = new TextView(context);
            volumeTextId = SuperViewUtil.generateId();
            volumeText.setId(volumeTextId);
            volumeText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.piano_kara__kala_soundtonormal_1));
            volumeText.setGravity(Gravity.CENTER);
            volumeText.setText(DataUtil.truncateFloat(MidiManager.getVelocity(), 1));
            double txtRate = ConfigUtil.getDouble(0.4, configMap, "txt_rate");
            // Text size in sp is the pixel size times txt_rate, e.g. 60 px * 0.4 = 24 sp.
            volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (voiceChildDp * txtRate));
            params = RlLayoutParser.createParams(voiceChildDp, voiceChildDp);
            params.bottomMargin = ScreenTools.dip2px(voiceMargin);
            params.addRule(RelativeLayout.BELOW, higherButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);

            layout.addView(volumeText, params);

            lowerButton = new Button(context);
            lowerButtonId = SuperViewUtil.generateId();
            lowerButton.setId(lowerButtonId);
            lowerButton.setBackgroundResource(R.drawable.piano_kara__kala_soundsmaller_1);
            params = RlLayoutParser.createParams(voiceChildDp, voiceChildDp);
            params.bottomMargin = ScreenTools.dip2px(voiceMargin);
            params.addRule(RelativeLayout.BELOW, normalButtonId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
            layout.addView(lowerButton, params);


            playButton.setOnClickListener(this);
            volumeButton.setOnClickListener(this);
            lowerButton.setOnClickListener(this);
            higherButton.setOnClickListener(this);
            restartButton.setOnClickListener(this);
            // The whole column, including the volume button, starts GONE; only showControls during
            // loading or a restart tap while loading brings the volume button back.
            higherButton.setVisibility(View.GONE);
            lowerButton.setVisibility(View.GONE);
            normalButton.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            volumeBackgroundView.setVisibility(View.GONE);
            volumeButton.setVisibility(View.GONE);


            // The notice sits LEFT_OF the column container, with its artwork stretched to fill it.
            noticeContainer = new FrameLayout(context);
            Drawable d = MyApplication.getContext().getResources().getDrawable(R.drawable.piano_kara_alert_volume);
            RLLayoutParams noticeParams = RlLayoutParser.createParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, config, "tv_notice_container");
            noticeParams._addRule(RelativeLayout.LEFT_OF, btnId)
            ._setMargin(config, "tv_notice_container");
            container.addView(noticeContainer, noticeParams);

            ImageView bgIv = new ImageView(context);
            FrameLayout.LayoutParams p = RlLayoutParser.createFrameParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    config, "tv_notice_container");
            bgIv.setImageDrawable(d);
            bgIv.setScaleType(ImageView.ScaleType.FIT_XY);
            noticeContainer.addView(bgIv, p);

            int tvSize = ConfigUtil.getInteger(20, config, "tv_notice", "txt_size");
            String noticeMargin = ConfigUtil.getString("null", config, "tv_notice", "margin");
            String txt = ConfigUtil.getString("", config, "tv_notice", "txt");
            String txtColor = ConfigUtil.getString("", config, "tv_notice", "txt_color");
            TextView tv = new TextView(context);
            tv.setText(txt);
            // Color.parseColor throws on a malformed txt_color; the catch then skips the remaining
            // steps, including the final GONE.
            tv.setTextColor(Color.parseColor(txtColor));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvSize);
            p = RlLayoutParser.createFrameParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.TOP;
            RlLayoutParser.setMarginString(p, noticeMargin);

            noticeContainer.addView(tv, p);

            // Kept hidden until showControls reveals it during loading.
            noticeContainer.setVisibility(View.GONE);

        } catch (Exception e) {
            // on a bad config the remaining controls are simply not built
        }
    }

    /**
     * Title text sits under the progress bar, with size, colour and margins from the "tv_title"
     * group, defaulting to 20 sp white.
     */
    private void addTitle() {
        Map<String, Object> titleMap = ConfigUtil.getMapByRecursion(config, "tv_title");

        titleText = new TextView(context);
        titleTextId = SuperViewUtil.generateId();
        titleText.setId(titleTextId);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,ConfigUtil.getInteger(20, titleMap, "txt_size"));
        titleText.setTextColor(RlLayoutParser.getColor("#FFFFFFFF",titleMap,"txt_color"));
        RLLayoutParams lp = RlLayoutParser.createRelativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                ._addRule(RelativeLayout.BELOW, progressBarId)
                ._setMargin(titleMap);
        container.addView(titleText, lp);
    }

    /**
     * The flow area spans the longer screen side and heightRatio of the shorter side, default
     * 0.75, at the top of the container.
     */
    private void addFlowView() {

        Map<String, Object> flowMap = ConfigUtil.getMapByRecursion(config, "playview");

        flowContainer = new FrameLayout(context);
        flowContainerId = SuperViewUtil.generateId();
        flowContainer.setId(flowContainerId);

        flowView = new KaraFlowView(context, (byte) 2);
        flowView.decodeBitmap(R.drawable.gamebackground, Color.WHITE);
        flowView.setDataMode((byte) 2);
        double heightRatio = ConfigUtil.getDouble(0.75, flowMap, "heightRatio");
        flowHeight = (int) (minScreenSize * heightRatio);
        RLLayoutParams p = RlLayoutParser.createRelativeParams(maxScreenSize, flowHeight)
                ._addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
                ._setMargin(flowMap);

        flowContainer.addView(flowView, new FrameLayout.LayoutParams(-1, -1));
        container.addView(flowContainer, p);

        //触摸。
        int isDragEnabled = ConfigUtil.getInteger(1, flowMap, "isDragEnabled");
        // Drag is on unless the config sets isDragEnabled to something other than 1. The mask view
        // is added after flowView, so it lies on top and receives touches first.
        if (isDragEnabled == 1) {
            maskTouchView = new KaraFlowMaskTouchView(context, player);
            flowContainer.addView(maskTouchView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }


    }

    /**
     * A transparent thumb with zero offset and padding leaves a bare fill strip. Max 100 means
     * progress is set as a percentage.
     */
    private void addProgressBar() {
        progressBar = new SeekBar(context);
        progressBarId = SuperViewUtil.generateId();
        progressBar.setId(progressBarId);
        progressBar.setThumbOffset(0);
        progressBar.setPadding(0,0,0,0);
        progressBar.setProgressDrawable( context.getApplicationContext().getResources().getDrawable(
                R.drawable.kara_sbar_style));
        Drawable drawable = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        progressBar.setThumb(drawable);
        progressBar.setMax(100);
        // Height comes from the "seekbar" entry as pixels, defaulting to 10.
        int height = ConfigUtil.getIntegerPixel(10, config, "seekbar", "height");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        RlLayoutParser.setOffset(params,0);
        container.addView(progressBar, params);
    }

}
