package com.belbelor.piano.view.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.media.SoundPool;

import com.belbelor.control.player.Player;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.midi.MidiManager;
import com.belbelor.piano.AppTestBase;
import com.belbelor.piano.util.AesEncryption;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.activity.ScorePlayerActivity;
import com.belbelor.piano.view.custom.action.OpenPlayerAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import lib.tan8.util.EncryptUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Opens a small score in the player the way the app does: its files (info, metadate) written with
 * the app's own format code into the download folder, then OpenPlayerAction from the home screen.
 */
public abstract class PlayerTestBase extends AppTestBase {
  static final int QUARTER = 480;
  static final int TIME = 20240501;

  protected ScorePlayerActivity playerActivity;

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
            EncryptUtil.encrypt(ypad(barsPerPage, pages, notes)).getBytes(StandardCharsets.UTF_8));
      } catch (IOException emptied) {
        // written while it was emptied: write again
      }
      Thread.sleep(300);
    } while (!new File(folder, "metadate").exists());
    new OpenPlayerAction(home, "Test", free ? 1 : 0).loadScore(yId);
    playerActivity = (ScorePlayerActivity) follow(home);
    return playerActivity;
  }

  /** The player's note data (see jp.selronia.YpadData): one track, each note a box of its bar. */
  static byte[] ypad(int barsPerPage, int pages, int[] notes) throws Exception {
    int bars = (notes.length + 3) / 4;
    int events = notes.length * 2;
    int total = notes.length * QUARTER;
    StringBuilder text = new StringBuilder();
    line(text, "ypad_version", 1);
    line(text, "page_count", pages);
    line(text, "page_width", 800);
    line(text, "page_height", 600);
    line(text, "total_ticks", total);
    line(text, "ticks_per_tempo", QUARTER);
    line(text, "track_count", 1);
    line(text, "time", TIME);
    line(text, "tempo_change_event_count", 1);
    line(text, 0, 120);
    line(text, "origin_measure_count", bars);
    for (int i = 0; i < bars; i++) {
      line(text, 0, i / barsPerPage, i, 0, 0, 0, 50, 100 + 100 * (i % barsPerPage), 750, 180 + 100 * (i % barsPerPage));
    }
    line(text, "event_count", events);
    for (int j = 0; j < events; j++) {
      int n = j / 2;
      boolean on = j % 2 == 0;
      int tick = n * QUARTER + (on ? 0 : QUARTER - 40);
      line(text, j, tick - offset(j, events), on ? 1 : 0, notes[n] - offset(j, total), on ? 80 : 0, on ? n : -1);
    }
    line(text, "container_count", notes.length);
    for (int n = 0; n < notes.length; n++) {
      int bar = n / 4;
      int left = 50 + (n % 4) * 175;
      int top = 100 + 100 * (bar % barsPerPage);
      line(text, 0, bar / barsPerPage, bar, left, top, left + 175, top + 80, 1);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[12]);
    try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
      gzip.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }
    return out.toByteArray();
  }

  /** What YpadData.rev_num adds back to the stored value j of a block of len. */
  static int offset(int j, int len) {
    int dct = (TIME + j + len) * (TIME - j - len);
    int dgt = dct - (dct / 10000) * 10000;
    return dgt % 2 == 0 ? -dgt : dgt;
  }

  private static void line(StringBuilder text, Object... values) {
    for (int i = 0; i < values.length; i++) {
      text.append(i == 0 ? "" : "\t").append(values[i]);
    }
    text.append("\r\n");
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

  /** Leaves the player as Back does and closes it. */
  @After
  public void leavePlayer() {
    if (playerActivity != null) {
      if (!playerActivity.isFinishing()) {
        player().pause();
      }
      Instrumentation host = InstrumentationRegistry.getInstrumentation();
      host.callActivityOnStop(playerActivity);
      host.callActivityOnDestroy(playerActivity);
      idle();
    }
    // a piano the test connected stays known to the process-wide MIDI manager
    MidiManager.getInstance().onDisconnected();
  }
}
