/*
 * Plays one piece of sheet music, named by a music id in the intent, with optional kara mode.
 * onCreate builds a Player and a PianoPlayerView around it. initViews then applies the saved
 * orientation preference and loads the music into the view. The player is stopped on stop and
 * again on destroy. The loaded sheet survives recreation through saved instance state and is
 * copied back into the static PlayData.sheet before a new Player is made.
 */
package com.belbelor.piano.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.belbelor.control.player.Player;
import com.belbelor.entity.PlayData;
import com.belbelor.entity.SheetEntity;
import com.belbelor.global.PianoInterfaceManager;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.R;
import com.belbelor.piano.presenter.SheetPresenter;
import com.belbelor.piano.view.player.PianoPlayerView;
import com.evtania.util.ImmersiveTitle;
import com.evtania.util.SPUtil;

import org.simple.eventbus.Subscriber;

/**
 * 播放界面
 */
public class ScorePlayerActivity extends PianoMidiActivity {

    private String musicId;

    public static final String MUSIC_ID = "music_id";

    public static final String YP_INFO = "mYpInfo";

    public static final String STR_IS_KARA_MODE = "mIsKaraMode";

    private boolean karaMode = false;


    private PianoPlayerView playerView;

    private Player player;
    private SheetPresenter sheetPresenter;

    public ScorePlayerActivity() {
        sheetPresenter = new SheetPresenter();
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Activity holds the USB MIDI device: MIDI input goes to the player's listener.
        PianoInterfaceManager.setDelegate(this);
        karaMode = getIntent().getBooleanExtra(STR_IS_KARA_MODE, false);

        // Keeps the display on during playback and marks the window secure, which blocks
        // screenshots and screen recording of the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        if (savedInstanceState != null) {
            // Put back into the shared PlayData slot before the Player below is constructed.
            PlayData.sheet = (SheetEntity) savedInstanceState.get(ScorePlayerActivity.YP_INFO);
        }

        player = new Player(this);
        playerView = new PianoPlayerView(this, karaMode, player);
        ImmersiveTitle.createWithColor(this, playerView, R.color.red);
        // initViews is called here, once player and playerView exist, because it uses both.
        initViews();
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        changeScreenOrientation(this.getClass().getSimpleName());
        musicId = getIntent().getStringExtra(ScorePlayerActivity.MUSIC_ID);
        player.loadMusic(musicId, karaMode, playerView.getContentView());
        MidiManager.setPedal(SPUtil.getBooleanPref("sound_Delay"));
    }

    @Subscriber(tag = "player_orientation_change")
    public void changeScreenOrientation(String simpleName) {
        // Values other than 0, 1 and 2 leave the orientation unchanged. Each branch requests a new
        // orientation only when it differs from the current request.
        int orientation = SPUtil.getIntOrDefault("ORIENTATION", 0);
        if (orientation == 0) {//自动
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        } else if (orientation == 1) {//竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation == 2) {//横屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    protected void onResume() {
        // System UI and the status bar holder are applied again on every resume and every
        // configuration change, since landscape and portrait need different settings.
        updateSystemUi();
        goneStateBar();
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when a sheet has been loaded.
        if (null != player.getSheetEntity()) {
            outState.putSerializable(ScorePlayerActivity.YP_INFO, player.getSheetEntity());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemUi();
        goneStateBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void onDestroy() {
        // The sheet cache is cleared first, then the player is stopped here as well as in onStop.
        sheetPresenter.clearCache();
        player.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape with automatic orientation, back rotates to portrait instead of
            // leaving; otherwise it pauses playback. The key is consumed either way, so the
            // default back handling does not run.
            if (isLandscape() && SPUtil.getInt2("ORIENTATION") == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                player.pause();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateSystemUi() {
        try {
            boolean isLandscape = isLandscape();
            // Landscape gets fullscreen with no title, and portrait shows both. Exceptions raised
            // while applying this are swallowed.
            playerView.setSystemUiVisibility(isLandscape ? View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
            playerView.setTitleVisible(!isLandscape);
        } catch (Exception e) {
        }
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void goneStateBar() {
        View state = findViewById(R.id.title_state_bar_holder);
        if (state != null) {
            state.setVisibility(View.GONE);
        }
    }
}
