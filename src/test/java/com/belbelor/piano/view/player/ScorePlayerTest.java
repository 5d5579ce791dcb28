package com.belbelor.piano.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belbelor.control.player.Player;
import com.belbelor.control.sound.KeySound;
import com.belbelor.control.sound.SoundConstant;
import com.belbelor.control.sound.SoundManager;
import com.belbelor.kara.model.KaraViewData;
import com.belbelor.kara.parser.KaraDataParser;
import com.belbelor.keyboard.RawPianoKeyboard;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.dialog.UpdateVipDialogBuilder;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The score player: a downloaded score played with its falling notes and keyboard. */
public class ScorePlayerTest extends PlayerTestBase {
    static final int[] SCALE = {60, 62, 64, 65, 67, 69, 71, 72};

    static int sample(int note) {
        return SoundConstant.soundIds.get(SoundConstant.keyIds.indexOf(note));
    }

    /** The notes sounded since the player opened, in order. */
    private final List<Integer> heard = new ArrayList<>();
    private final int[] seen = new int[128];

    /** The player sounds the notes from its own timer thread: watch them, 10 s at most. */
    private boolean listen(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (heard.size() < count && System.currentTimeMillis() < end) {
            try {
                for (int note = 21; note <= 108; note++) {
                    int played = soundPool().getResourcePlaybacks(sample(note)).size();
                    if (played > seen[note]) {
                        seen[note] = played;
                        heard.add(note);
                    }
                }
            } catch (ConcurrentModificationException playedMeanwhile) {
                // read again on the next round
            }
            Thread.sleep(5);
        }
        return heard.size() >= count;
    }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private View popup(int id) {
        return shadowOf(playerActivity.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void playingSoundsTheScoreNotesInOrderAtTheSetSpeed() throws Exception {
        openScore("scale", true, 2, SCALE);
        click(playerActivity.findViewById(R.id.player_speed_layout));
        for (int i = 0; i < 10; i++) {
            click(popup(R.id.add_speed));
        }
        assertEquals(2.0, player().ypadPlayer.speedRatio, 0.001);

        startPlayback();
        assertTrue(listen(1));
        long from = System.currentTimeMillis();
        double fromTick = player().ypadPlayer.getPlayTick();
        assertTrue(listen(SCALE.length));
        // 120 quarter notes of 480 ticks a minute is 960 ticks a second, 1920 at speed 2
        double ticksPerSecond = (player().ypadPlayer.getPlayTick() - fromTick) * 1000 / (System.currentTimeMillis() - from);
        assertEquals(1920, ticksPerSecond, 250);
        for (int i = 0; i < SCALE.length; i++) {
            assertEquals(SCALE[i], (int) heard.get(i));
        }
    }

    @Test
    public void abLoopJumpsBackToA() throws Exception {
        openScore("loop", true, 2, SCALE);
        // at speed 0.5 a note lasts a second, time enough to tap A and B while it sounds
        click(playerActivity.findViewById(R.id.player_speed_layout));
        for (int i = 0; i < 5; i++) {
            click(popup(R.id.minus_speed));
        }
        startPlayback();
        assertTrue(listen(2));
        click(playerActivity.findViewById(R.id.player_interval_layout));
        click(popup(R.id.a_po_button));
        assertTrue(listen(4));
        click(popup(R.id.b_po_button));
        heard.clear();
        // past B the player goes back to A (62): the bar after B (67) is not reached
        assertTrue(listen(2));
        assertTrue(heard.toString(), heard.contains(62));
        assertFalse(heard.toString(), heard.contains(67));
    }

    @Test
    public void aTouchedKeyPlaysItsNote() throws Exception {
        openScore("keys", true, 2, SCALE);
        loadSamples();
        RawPianoKeyboard keyboard = ((NewPlayerViewFiller) player().getPianoView()).pianoKeyboard;
        View middleC = keyboard.getChildAt(23);
        float x = middleC.getLeft() + middleC.getWidth() / 2f;
        float y = middleC.getBottom() - 2;
        int before = soundPool().getResourcePlaybacks(sample(60)).size();
        long now = SystemClock.uptimeMillis();
        keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(before + 1, soundPool().getResourcePlaybacks(sample(60)).size());
        // a finger moving on the key keeps its note sounding
        keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 1, y, 0));
        Map<Integer, KeySound> sounds = ReflectionHelpers.getField(SoundManager.getInstance(), "soundsByKey");
        assertTrue(ReflectionHelpers.<Boolean>getField(sounds.get(60), "playing"));
    }

    @Test
    public void fallingNotesLastAsLongAsTheirNotes() throws Exception {
        openScore("flow", true, 2, SCALE);
        // each note is held 440 ticks: 458 ms at 120 quarter notes of 480 ticks a minute
        List<KaraViewData> visible = KaraDataParser.getVisibleNotes(0, 999, false);
        assertEquals(2, visible.size());
        assertEquals(60 - 21, visible.get(0).keyIndex);
        assertEquals(0, visible.get(0).startTime);
        assertEquals(458, visible.get(0).duration);
        assertEquals(500, visible.get(1).startTime);
        assertEquals(458, visible.get(1).duration);
    }

    @Test
    public void pageGateStopsANonVipPastThePageLimit() throws Exception {
        // one bar a page: page 1 (the default page limit index) starts with the fifth note
        openScore("paid", false, 1, SCALE);
        startPlayback();
        assertTrue(waitFor(() -> player().ypadPlayer.currentPage >= 1 && !Player.playing));
        UpdateVipDialogBuilder vipDialog = ReflectionHelpers.getField(player().getPianoView(), "vipDialog");
        assertTrue(vipDialog.isDialogShowing());
        assertEquals(1, player().ypadPlayer.currentPage);
    }
}
