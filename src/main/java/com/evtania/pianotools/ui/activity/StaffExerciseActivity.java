/*
 * Runs a sight-reading round: a random question is drawn on a staff and the user must play the
 * same notes on the keyboard fragment. Event-bus subscribers drive it: RE_START generates a
 * question over the keyboard's visible key range, NOTE_POST displays the posted StaffHolder and
 * starts the timer, ON_KEY_CLICK checks the user's notes, and TIME_UP and CONTINUE_EXERCIS handle
 * the timer. No round starts until a RE_START event arrives. A correct answer either ends the game
 * with the score dialog or schedules the next question after one second.
 */
package com.evtania.pianotools.ui.activity;

import android.os.Bundle;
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

/**
 * 用于五线谱控制
 */
public class StaffExerciseActivity extends BaseActivity implements MidiManager.OnConnectChangeListener {
    private TimerView timerView;
    private ViewGroup staffContainer;
    private CounterView counterView;
    private Staff staff;
    private CascadeKeyboard keyboard;
    private KeyRandom keyRandom;

    private TextView connectStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_exercise);

        keyboard = (CascadeKeyboard) getFragmentManager().findFragmentById(R.id.keyboard);
        // The shared SoundManager is bound to this activity, and SoundPlayer gets it as the
        // context for the pass sound.
        SoundManager.getInstance().withContext(this);
        SoundPlayer.setContext(this);
        // The ordinal is shifted by one, so the first constant of the checked config gives
        // KeyRandom 1.
        keyRandom = new KeyRandom(C.getCheckedYinfuConfig().ordinal() + 1);
    }


    @Override
    protected void initViews() {
        connectStateView = (TextView) findViewById(R.id.connect_state);
        staffContainer = (ViewGroup) findViewById(R.id.staff_container);
        timerView = (TimerView) findViewById(R.id.time_view);
        counterView = (CounterView) findViewById(R.id.counter);
    }

    @Override
    protected void initData() {
        super.initData();
        mViewHelper.setOnClickListener(R.id.pause, R.id.prompt_button);

        updateConnectState();
        MidiManager.getInstance().addConnectListener(this);

        //init staff
        staff = StaffFactory.createStaff(this, C.getCheckedStaffConfig());
        // On pads the staff is a third of the screen height; elsewhere it fills the container.
        staffContainer.addView((View) staff, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConfigUtil.isPad() ? ScreenTools.getScreenHeight() / 3 : LinearLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Shows a posted StaffHolder on the staff, enables and loads the keyboard, and starts the
     * timer.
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
        }
    }

    @Subscriber(tag = "ON_KEY_CLICK")
    protected void onKeyBoardChange(List<DataEntity> userData) {
        ListUtil.logList("userData", userData);
        List<DataEntity> systemData = keyRandom.getStaffHolder().getEntities();
        ListUtil.logList("systemData", systemData);

        // The staff shows what the user played before the answer is judged.
        staff.updateNotes(userData);

        //判断内容是否一致
        if (ListUtil.contentEquals(systemData, userData)) {
            // Only a match while the timer runs is scored and celebrated; checkAnswer, sound
            // release and the pass sound run for any match.
            if (timerView.isTimerRunning()) {
                timerView.pauseTimer();
                counterView.onRightAnswer(TAG);
                GreatDialog.showGreat(this);
            }

            checkAnswer();
            SoundManager.getInstance().releaseAll();
            SoundPlayer.getInstance().playGamePass();
        } else {
            // Each key change that does not yet equal the question costs time.
            timerView.reduceTimeWithHint();
        }
    }

    @Subscriber(tag = "RE_START")
    protected void restart(String data) {
        // The question range comes from the keys the keyboard currently shows rather than from a
        // fixed index.
        keyboard.refreshBigKeyboard();
        counterView.reset();
        int[] range = keyboard.getVisibleKeyRange();
        keyRandom.setRangeAndGenerate(range);
    }

    @Subscriber(tag = "TIME_UP")
    protected void timeUp(String data) {
        // A time-out is passed to the counter as an error and the keyboard is reset.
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
        MidiManager.getInstance().removeConnectListener(this);
        GreatDialog.reset();

        // Frees the shared SoundPlayer and clears its static context and instance.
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

            // The next question is generated 1000 ms later, over whatever range is visible at that
            // moment.
            counterView.refreshGameCount(TAG);
            timerView.showNextQuestion();


            //延迟后生成下一题
            timerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int[] range = keyboard.getVisibleKeyRange();
                    keyRandom.setRangeAndGenerate(range);
                }
            }, 1000);
        }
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
        // Re-run by both MIDI callbacks, so the label and colour follow the connection flag.
        connectStateView.setTextColor(getResources().getColor(state ? R.color.col_connect_greed : R.color.col_connect_red));
    }

    protected void showScoreDialog() {
        new ScoreDialog(this).show();
    }
}
