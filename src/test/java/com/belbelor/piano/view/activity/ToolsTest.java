/*
 * Opens the keyboard screen from the home drawer, waits out its sound-loading dialog, and touches
 * one white key and one black key. Playbacks are counted through the shadow sound pool:
 * playedTimes takes the note's index in SoundConstant.keyIds, reads the sound id at the same index
 * of SoundConstant.soundIds, and counts that resource's playbacks. Each check compares with the
 * count taken just before the touch, so earlier playbacks do not matter.
 */
package com.belbelor.piano.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import com.belbelor.control.sound.SoundConstant;
import com.belbelor.keyboard.PianoKeyboard;
import com.belbelor.piano.R;
import com.belbelor.piano.view.player.PlayerTestBase;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's keyboard screen: a plain keyboard behind its sound-loading dialog. */
public class ToolsTest extends PlayerTestBase {

    private static int playedTimes(int note) {
        return soundPool().getResourcePlaybacks(SoundConstant.soundIds.get(SoundConstant.keyIds.indexOf(note))).size();
    }

    @Test
    public void keyboardScreenPlaysATouchedKey() {
        HomeActivity home = (HomeActivity) startFromLauncher();
        home.findViewById(R.id.back_button).performClick();
        runFrames(home, Duration.ofSeconds(1));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.keybord, 0);
        runFrames(home, Duration.ofSeconds(1));
        // The drawer's keyboard entry started the ToolsActivity that follow returns.
        ToolsActivity tools = (ToolsActivity) follow(home);
        // its loading dialog, shown while the sounds were still loading, goes once they have loaded
        loadSamples();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading != null && loading.isShowing());

        PianoKeyboard keyboard = (PianoKeyboard) tools.getSupportFragmentManager().findFragmentById(R.id.contentView).getView();
        // The keyboard's key views use their note numbers as view ids.
        View c4 = keyboard.findViewById(60);
        int before = playedTimes(60);
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (c4.getLeft() + c4.getRight()) / 2f, c4.getBottom() - 2, 0));
        assertEquals(before + 1, playedTimes(60));
        assertTrue(c4.isSelected());

        // a black key, though it lies over the white keys beside it
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View cSharp4 = keyboard.findViewById(61);
        int sharpBefore = playedTimes(61);
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (cSharp4.getLeft() + cSharp4.getRight()) / 2f, cSharp4.getBottom() / 2f, 0));
        assertEquals(sharpBefore + 1, playedTimes(61));
        assertTrue(cSharp4.isSelected());
    }
}
