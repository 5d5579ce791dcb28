/*
 * Runs an ear-training round: after a short guided intro it plays a fixed sequence of reference
 * notes, then generates questions the user must match on a 12-key keyboard fragment. Event-bus
 * subscribers drive the loop: RE_START has KeyRandom build a question over a range from keyIndex,
 * NOTE_POST shows the posted StaffHolder and starts the timer, ON_KEY_CLICK compares the user's
 * notes with the question, and TIME_UP and CONTINUE_EXERCIS handle the timer. A correct answer
 * either opens the score dialog or schedules the next question. From the intro, the first round
 * starts when its second item is dismissed.
 */
package com.evtania.pianotools.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbelor.control.sound.SoundManager;
import com.belbelor.entity.DataEntity;
import com.belbelor.midi.MidiManager;
import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseActivity;
import com.evtania.pianotools.data.C;
import com.evtania.pianotools.data.KeyRandom;
import com.evtania.pianotools.data.StaffHolder;
import com.evtania.pianotools.tool.SoundPlayer;
import com.evtania.pianotools.ui.dialog.GreatDialog;
import com.evtania.pianotools.ui.dialog.PauseDialog;
import com.evtania.pianotools.ui.dialog.ScoreDialog;
import com.evtania.pianotools.ui.dialog.SwipeDialogCenter;
import com.evtania.pianotools.ui.view.CascadeKeyboard;
import com.evtania.pianotools.ui.view.CounterView;
import com.evtania.pianotools.ui.view.TimerView;
import com.evtania.pianotools.ui.view.staff.Staff;
import com.evtania.pianotools.ui.view.staff.StaffFactory;
import com.evtania.util.ListUtil;

import java.util.List;

import lib.tan8.util.ConfigUtil;
import lib.tan8.util.ScreenTools;

import org.simple.eventbus.Subscriber;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * 用于听音练习
 */
public class ListenExerciseActivity extends BaseActivity implements MidiManager.OnConnectChangeListener, MaterialShowcaseSequence.OnSequenceItemDismissedListener {
    /**
     * Played in order, one every 400 ms, by playStandard once the intro appears; the array length
     * bounds that chain.
     */
    private static final int[] STANDARD_NOTES = {0x3C, 0x3E, 0x40, 0x42, 0x44, 0x46, 0x48};
    MaterialShowcaseSequence showcaseSequence;
    private TimerView timerView;
    private CounterView counterView;
    private Staff staff;
    private CascadeKeyboard keyboard;
    private KeyRandom keyRandom;
    private TextView connectStateView;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_exercise);

        keyboard = (CascadeKeyboard) getFragmentManager().findFragmentById(R.id.keyboard);
        keyboard.setKeyCount(12);

        SoundManager.getInstance().releaseAll();
        SoundPlayer.setContext(this);

        // The ordinal of the checked C.getCheckedYinfuConfig value is shifted to start at one: the
        // first constant gives KeyRandom 1, the third gives 3.
        keyRandom = new KeyRandom(C.getCheckedYinfuConfig().ordinal() + 1);

        // Passed with a width of 12 to computeRangeBounds each time a question range is built; 23
        // is used when the intent has no keyIndex.
        keyIndex = getIntent().getIntExtra("keyIndex", 23);
    }

    private int keyIndex;

    @Override
    protected void initViews() {
        connectStateView = (TextView) findViewById(R.id.connect_state);
        timerView = (TimerView) findViewById(R.id.time_view);
        counterView = (CounterView) findViewById(R.id.counter);
    }

    @Override
    protected void initData() {
        super.initData();
        mViewHelper.setOnClickListener(R.id.pause, R.id.prompt_button, R.id.re_listen, R.id.audition);

        updateConnectState();
        MidiManager.getInstance().addConnectListener(this);

        //init staff
        staff = StaffFactory.createStaff(this, C.getCheckedStaffConfig(), Staff.Type.听音);
        ViewGroup staffContainer = (ViewGroup) findViewById(R.id.staff_container);
        // On pads the staff takes a third of the screen height (a 1200 px screen gives 400 px);
        // elsewhere it fills the container.
        staffContainer.addView((View) staff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConfigUtil.isPad() ? ScreenTools.getScreenHeight() / 3 : LinearLayout.LayoutParams.MATCH_PARENT));


        showcaseSequence = new MaterialShowcaseSequence(this);
        // The intro is deferred 500 ms, and playStandard starts in the same step, so the reference
        // notes sound while the first intro item is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowcaseConfig config = new ShowcaseConfig();
                config.setDelay(200L);

                config.setDismissTextColor(getResources().getColor(R.color.dark_gray));
                config.setContentTextColor(getResources().getColor(R.color.dark_gray));
                config.setMaskColor(getResources().getColor(R.color.splash_page_bg));
                showcaseSequence.setConfig(config);
                showcaseSequence.addSequenceItem(findViewById(R.id.audition), ListenExerciseActivity.this.getString(R.string.listen_prompt3), ListenExerciseActivity.this.getString(R.string.skip));
                showcaseSequence.addSequenceItem(keyboard.getCenterKey(), ListenExerciseActivity.this.getString(R.string.listen_prompt2), ListenExerciseActivity.this.getString(R.string.start));

                showcaseSequence.start();
                showcaseSequence.setOnItemDismissedListener(ListenExerciseActivity.this);
                playStandard(0);

            }
        }, 500);
    }


    /**
     * Runs when a StaffHolder is posted with tag NOTE_POST: shows it on the staff, loads it into
     * the keyboard with touch enabled and starts the timer.
     */
    @Subscriber(tag = "NOTE_POST")
    protected void onDataBack(StaffHolder data) {
        staff.setKeySignature(data.getConfig());
        staff.showNotes(data.getEntities());

        keyboard.setTouchEnabled(true);
        keyboard.loadStaffHolder(data);
        timerView.startTimer();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pause) {
            timerView.pauseTimer();
            SwipeDialogCenter.newInstance(SwipeDialogCenter.Type.Pause).show(getFragmentManager(), PauseDialog.tag);
        } else if (v.getId() == R.id.prompt_button) {
            timerView.reduceTime();
        } else if (v.getId() == R.id.re_listen) {
            // Replays every note of the current question in one loop with no delay between calls;
            // does nothing before the first question exists.
            if (keyRandom.getStaffHolder() != null) {
                List<DataEntity> systemData = keyRandom.getStaffHolder().getEntities();
                if (ListUtil.isNotEmpty(systemData)) {
                    for (DataEntity dataEntity : systemData) {
                        SoundManager.getInstance().playNote(dataEntity.getNote(), 1.0F);
                    }
                }
            }
        } else if (v.getId() == R.id.audition) {
            // The audition button always plays the fixed note 60 at volume 1.0.
            SoundManager.getInstance().playNote(60, 1.0F);
        }
    }

    @Subscriber(tag = "ON_KEY_CLICK")
    protected void onKeyBoardChange(List<DataEntity> userData) {

        // Requires that a question has been generated, since getStaffHolder is used directly here.
        List<DataEntity> systemData = keyRandom.getStaffHolder().getEntities();

        staff.updateNotes(userData);

        //判断内容是否一致
        if (ListUtil.contentEquals(systemData, userData)) {
            // The right answer is counted and the dialog shown only while the timer still runs, so
            // a match after time-out is not scored; checkAnswer and the pass sound still run for
            // any match.
            if (timerView.isTimerRunning()) {
                timerView.pauseTimer();
                counterView.onRightAnswer(TAG);
                GreatDialog.showGreat(this);
            }

            checkAnswer();
            SoundManager.getInstance().releaseAll();
            SoundPlayer.getInstance().playGamePass();
        } else {
            // Every key change that does not yet equal the question, including a partly entered
            // answer, costs time.
            timerView.reduceTimeWithHint();
        }
    }

    @Subscriber(tag = "RE_START")
    protected void restart(String data) {
        // Compared by reference, so the event is dropped only when the very TAG_NONE object is
        // posted.
        if (data == CascadeKeyboard.TAG_NONE) {
            return;
        }
        keyboard.refreshBigKeyboard();
        counterView.reset();
        // A 12-key range from keyIndex feeds KeyRandom, which produces the next question.
        int[] range = keyboard.computeRangeBounds(keyIndex, 12);
        keyRandom.setRangeAndGenerate(range);
    }

    @Subscriber(tag = "TIME_UP")
    protected void timeUp(String data) {
        counterView.onErrorAnswer(data);
        keyboard.resetKeyboard();


    }

    @Subscriber(tag = "CONTINUE_EXERCIS")
    protected void continueExercise(String data) {
        timerView.resumeTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler cancels a pending intro runnable and any remaining playStandard
        // steps.
        handler.removeCallbacksAndMessages(null);
        SoundManager.getInstance().releaseAll();
        MidiManager.getInstance().removeConnectListener(this);
        GreatDialog.reset();

        // Releases the shared SoundPlayer and clears its static context, which onCreate set to
        // this activity.
        SoundPlayer.getInstance().stop();
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    protected void checkAnswer() {
        // Touch stays off until onDataBack enables it for the next question.
        keyboard.setTouchEnabled(false);

        //检查是否要显示分数
        if (counterView.isOverGameLimit()) {
            showScoreDialog();
        } else {

            // Below the game limit the count advances and the next question is generated 1500 ms
            // later over the same keyIndex range.
            counterView.refreshGameCount(TAG);
            timerView.showNextQuestion();


            //延迟后生成下一题
            timerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] range = keyboard.computeRangeBounds(keyIndex, 12);
                    keyRandom.setRangeAndGenerate(range);
                }
            }, 1500);
        }
    }

    /**
     * Plays STANDARD_NOTES[index] after 400 ms and re-posts itself for the next index, so a call
     * with 0 plays all seven notes over about 2.8 s; it stops at the array end or once the
     * activity is finishing.
     */
    public void playStandard(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundManager.getInstance().playNote(STANDARD_NOTES[index], 1.0F);
                if ((index + 1 < STANDARD_NOTES.length) && !isFinishing()) {
                    playStandard(index + 1);
                }
            }
        }, 400);
    }

    @Override
    public void onMidiNoteRecive() {
        updateConnectState();
    }

    @Override
    public void onMidiDisconnect() {
        updateConnectState();
    }

    private void updateConnectState() {
        boolean state = MidiManager.getInstance().connected;
        connectStateView.setText(state ? R.string.piano_connected : R.string.piano_no_connected);
        connectStateView.setTextColor(getResources().getColor(state ? R.color.col_connect_greed : R.color.color_main_theme));
    }

    protected void showScoreDialog() {
        new ScoreDialog(this).show();
    }


    //引导结束后开始游戏
    boolean isShowcaseDismissed = false;

    @Override
    public void onDismiss(MaterialShowcaseView itemView, int position) {
        // The first dismissal only silences the reference notes and sets the flag; the second,
        // with two items in the sequence, starts the first round through restart.
        if (isShowcaseDismissed == true) {
            restart(String.valueOf(isShowcaseDismissed));
        } else {
            SoundManager.getInstance().releaseAll();
            isShowcaseDismissed = true;

        }
    }
}
