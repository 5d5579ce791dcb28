package com.belbelor.piano.view.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import com.belbelor.control.player.Player;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.activity.ScorePlayerActivity;
import com.belbelor.piano.view.custom.action.OpenPlayerAction;

import content.ScoreHandlers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import lib.tan8.util.EncryptUtil;

import org.junit.After;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens a small score in the player the way the app does: its files (info, metadate) written with
 * the app's own format code into the download folder, then OpenPlayerAction from the home screen.
 */
public abstract class PlayerTestBase extends AppTestBase {
    static final int QUARTER = 480;

    protected ScorePlayerActivity playerActivity;
    /** Opens the player in Kara mode, with the extra that starts it. */
    protected boolean karaMode;

    /** A score of quarter notes at 120 per minute, bars of four notes, barsPerPage bars a page. */
    protected ScorePlayerActivity openScore(String yId, boolean free, int barsPerPage, int... notes) throws Exception {
        Activity home = startFromLauncher();
        int bars = (notes.length + 3) / 4;
        int pages = (bars + barsPerPage - 1) / barsPerPage;
        File folder = new File(Constant.Path.tempDir + yId);
        String info = "{\"yId\":\"" + yId + "\",\"title\":\"Test\",\"pw\":800,\"ph\":600,\"pageCount\":" + pages
                + ",\"keyNote\":60,\"isYanyin\":0}";
        // the app empties its temp folder on a thread at start: write once that is done
        do {
            try {
                new File(folder, "sheets").mkdirs();
                Files.write(new File(folder, "info").toPath(),
                        AesEncryption.encrypt(info, "YOUR_INFO_KEY").getBytes(StandardCharsets.UTF_8));
                Files.write(new File(folder, "metadate").toPath(),
                        EncryptUtil.encrypt(ScoreHandlers.ypad(notes, barsPerPage, 800, 600, 120)).getBytes(StandardCharsets.UTF_8));
            } catch (IOException emptied) {
                // written while it was emptied: write again
            }
            Thread.sleep(300);
        } while (!new File(folder, "metadate").exists());
        new OpenPlayerAction(home, "Test", free ? 1 : 0).loadScore(yId);
        if (karaMode) {
            shadowOf(home).peekNextStartedActivity().putExtra(ScorePlayerActivity.STR_IS_KARA_MODE, true);
        }
        playerActivity = (ScorePlayerActivity) follow(home);
        // the app keeps one sound pool for good: forget what earlier tests played on it (the player
        // starts 1.5 s after it opens, by the app's clock)
        soundPool().clearPlayed();
        return playerActivity;
    }

    /** The key samples load on a thread of the app; the host reports each (ShadowLoadingSoundPool). */
    protected void loadSamples() {
        waitFor(() -> SoundManager.getInstance().isLoaded());
    }

    /** Once the samples have loaded, the player starts 300 ms later (by the app's clock). */
    protected void startPlayback() {
        loadSamples();
        if (!waitFor(() -> {
            idleFor(Duration.ofMillis(50));
            return Player.playing;
        })) {
            throw new AssertionError("the player did not start");
        }
    }

    protected static ShadowSoundPool soundPool() {
        return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "soundPool"));
    }

    protected Player player() {
        return ReflectionHelpers.getField(playerActivity, "player");
    }

    @After
    public void disconnectPiano() {
        // a piano the test connected stays known to the process-wide MIDI manager
        MidiManager.getInstance().onDisconnected();
    }
}
