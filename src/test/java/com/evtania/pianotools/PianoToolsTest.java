/*
 * Drives the piano tools' staff reading and listening games as a user would, checking what the
 * screen, clock, sound pool and score dialog show. open() taps Start on a tool's entry screen,
 * builds the game activity from the intent it launched, and registers a Questions collector on the
 * default EventBus, so every posted question is kept in order. Answers are played by touching the
 * big keyboard's keys for the notes of the latest question. Results are read from the counter's
 * two lines, the clock's remaining ticks and the score dialog, and leaveGame ends the game after
 * each test.
 */
package com.evtania.pianotools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbelor.control.sound.SoundConstant;
import com.belbelor.entity.DataEntity;
import com.belbelor.piano.view.player.PlayerTestBase;
import com.evtania.pianotools.data.StaffHolder;
import com.evtania.pianotools.tool.SoundPlayer;
import com.evtania.pianotools.ui.activity.ListenExerciseActivity;
import com.evtania.pianotools.ui.activity.StaffExerciseActivity;
import com.evtania.pianotools.ui.view.CounterView;
import com.evtania.pianotools.ui.view.PianoKeyBoardView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** The piano tools: staff reading and listening from the tools' own entry, answered on the keyboard. */
@Config(qualifiers = "w640dp-h360dp-land")
public class PianoToolsTest extends PlayerTestBase {

    /** Every question the game posts, in order. */
    public static class Questions {
        /**
         * Grows by one per NOTE_POST event; question() reads its last entry, so it throws until
         * the first question has been posted.
         */
        final List<StaffHolder> posted = new ArrayList<>();

        /**
         * The tag must equal the one the game posts questions under, or nothing is collected.
         */
        @Subscriber(tag = "NOTE_POST")
        void onQuestion(StaffHolder question) {
            posted.add(question);
        }
    }

    private final Questions questions = new Questions();
    private ActivityController<? extends Activity> gameScreen;
    private Activity game;

    /** From the tools' entry of this type (0 staff reading, 1 listening), Start opens the game. */
    private void open(int type) {
        Activity config = startTool(type);
        config.findViewById(R.id.start).performClick();
        // Robolectric records the started intent without launching it, so the game activity is
        // built here, with setup() taking it through create, start and resume.
        Intent next = shadowOf(config).getNextStartedActivity();
        gameScreen = type == 0 ? Robolectric.buildActivity(StaffExerciseActivity.class, next).setup()
                : Robolectric.buildActivity(ListenExerciseActivity.class, next).setup();
        game = gameScreen.get();
        EventBus.getDefault().register(questions);
    }

    /** Opens the staff reading game and returns once its first question is up. */
    private void startStaffGame() {
        open(0);
        assertTrue(waitFor(() -> questions.posted.size() == 1));
    }

    /** Leaves the game, whose sound player and note windows are process-wide. */
    @After
    public void leaveGame() {
        if (gameScreen != null) {
            // Lifecycle order matters here; gameScreen is still null if a test failed before
            // open().
            gameScreen.pause().stop().destroy();
        }
    }

    private StaffHolder question() {
        return questions.posted.get(questions.posted.size() - 1);
    }

    /** Puts a finger on the big keyboard's key of this MIDI note. */
    private void press(int note) {
        PianoKeyBoardView keyboard = game.findViewById(R.id.piano_keyboard_big);
        // Each key view's id is its MIDI note number.
        View key = keyboard.findViewById(note);
        int[] at = new int[2];
        int[] origin = new int[2];
        key.getLocationOnScreen(at);
        keyboard.getLocationOnScreen(origin);
        // Screen positions are turned into keyboard-local ones, as dispatchTouchEvent expects; the
        // point is 2 px above the key's bottom edge, inside the key.
        float x = at[0] - origin[0] + key.getWidth() / 2f;
        float y = at[1] - origin[1] + key.getHeight() - 2;
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    private void answer() {
        // Plays every note of the latest question, in the order of its entities.
        for (DataEntity note : question().getEntities()) {
            press(note.getNote());
        }
    }

    private String counterLine(int line) {
        return ((TextView) ((CounterView) game.findViewById(R.id.counter)).getChildAt(line)).getText().toString();
    }

    @Test
    public void rightAnswerCountsAndMovesOn() {
        startStaffGame();
        assertEquals("Question 1/10", counterLine(0));

        // The host decodes the jingle file as a device would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));

        answer();

        assertEquals("Right 1, wrong 0", counterLine(1));
        idle();
        // idle() runs the work posted by the answer, which starts the jingle.
        assertTrue(SoundPlayer.getInstance().isPlaying());
        idleFor(Duration.ofSeconds(1));
        assertTrue(waitFor(() -> questions.posted.size() == 2));
        assertEquals("Question 2/10", counterLine(0));
    }

    /** Ticks of 20 ms left on the game's clock: 15 s are 750. */
    private int clock() {
        // Read by reflection from the clock view's timer.
        Object timer = ReflectionHelpers.getField(game.findViewById(R.id.time_view), "timer");
        return ReflectionHelpers.getField(timer, "mCurrentTime");
    }

    @Test
    public void wrongKeyCostsTwoSeconds() {
        startStaffGame();
        assertEquals(750, clock());
        // A note the question doesn't start with: 62 when its first note is middle C, otherwise
        // 60.
        int wrong = question().getEntities().get(0).getNote() == 60 ? 62 : 60;

        press(wrong);

        // 750 - 650 = 100 ticks, and 100 × 20 ms = 2 s; a wrong key doesn't change the right or
        // wrong counts.
        assertEquals(650, clock());
        assertEquals(View.VISIBLE, game.findViewById(R.id.reduce_time_view).getVisibility());
        assertEquals("Right 0, wrong 0", counterLine(1));
    }

    @Test
    public void aQuestionLeftFifteenSecondsCountsAsWrong() {
        startStaffGame();
        // Frames don't move the clock, so the clock bar's animation leaves the 15 s to the timer.
        ShadowChoreographer.setPaused(true);

        // At 14 s the 15 s limit is not yet reached; two more seconds take it past.
        idleFor(Duration.ofSeconds(14));
        assertTrue(clock() > 0);
        assertEquals("Right 0, wrong 0", counterLine(1));

        idleFor(Duration.ofSeconds(2));
        assertEquals(0, clock());
        assertEquals("Right 0, wrong 1", counterLine(1));
    }

    @Test
    public void roundEndsOnTheScoreScreenWithItsCounts() throws InterruptedException {
        startStaffGame();
        for (int i = 1; i <= 10; i++) {
            // Questions 8, 9 and 10 use the hint, so the round ends 7 right and 3 wrong: score 70,
            // accuracy 70%.
            if (i > 7) {
                // The hint runs the clock out: the question counts as wrong and its keys must be played.
                game.findViewById(R.id.prompt_button).performClick();
                // Lets the hint's posted work run before its keys are played.
                idleFor(Duration.ofMillis(40));
            }
            answer();
            idleFor(Duration.ofSeconds(1));
            // Copied to a final local so the lambda can use it; after the tenth answer no question
            // follows, so that wait is skipped.
            int asked = i;
            assertTrue(i == 10 || waitFor(() -> questions.posted.size() > asked));
        }
        // A real sleep lets work on other threads post to the main looper, which idle() then runs.
        Thread.sleep(300);
        idle();

        assertEquals(10, questions.posted.size());
        assertEquals("Question 10/10", counterLine(0));
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score.isShowing());
        assertEquals("70", ((TextView) score.findViewById(R.id.score)).getText().toString());
        assertEquals("Accuracy: 70%", ((TextView) score.findViewById(R.id.accuracy_text)).getText().toString());
        assertEquals("Right: 7", ((TextView) score.findViewById(R.id.right_count)).getText().toString());
        assertEquals("Wrong: 3", ((TextView) score.findViewById(R.id.error_count)).getText().toString());
    }

    private static int playedTimes(int note) {
        // A note's sample id sits in soundIds at the note's index in keyIds.
        return soundPool().getResourcePlaybacks(SoundConstant.soundIds.get(SoundConstant.keyIds.indexOf(note))).size();
    }

    /** Taps the dismiss text of the guide step on screen. */
    private void dismissGuideStep() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The guide step on screen is the decor view's last child; its dismiss text is the second
        // child of the step's first child.
        ViewGroup step = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) step.getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void listeningStartsAfterItsGuideAndPlaysTheQuestion() throws InterruptedException {
        open(1);
        idleFor(Duration.ofSeconds(1));
        loadSamples();
        // The seven reference notes run out before the guide is done with.
        idleFor(Duration.ofSeconds(3));
        Thread.sleep(300);
        idle();
        // No question is posted while the guide is up.
        assertEquals(0, questions.posted.size());

        dismissGuideStep();
        idleFor(Duration.ofMillis(200));
        // Size 109 lets notes 21 to 108 index it directly; the snapshot is taken between the two
        // dismiss taps, so only what plays after the second one is counted.
        int[] before = new int[109];
        for (int note = 21; note <= 108; note++) {
            before[note] = playedTimes(note);
        }
        dismissGuideStep();

        assertTrue(waitFor(() -> questions.posted.size() == 1));
        for (DataEntity note : question().getEntities()) {
            // Each note of the first question sounds exactly once once the guide is gone.
            assertEquals(before[note.getNote()] + 1, playedTimes(note.getNote()));
        }
        answer();
        assertEquals("Right 1, wrong 0", counterLine(1));
    }
}
