/*
 * Sets up the listening exercise screen. A ShadowPreviewer window over a small piano keyboard lets
 * the user pick a key position, yin_range shows the octave range for that position, and start
 * passes the position to ListenExerciseActivity. The previewer can only get the keyboard's
 * white-key positions after the first layout, so it is configured in onGlobalLayout. Scrolling is
 * reported back through onScrollEnd. Toolbar views are switched between a phone and a pad
 * arrangement depending on isPhone.
 */
package com.evtania.pianotools.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseFragment;
import com.evtania.pianotools.data.YinfuConfig;
import com.evtania.pianotools.ui.activity.ListenExerciseActivity;
import com.evtania.pianotools.ui.dialog.SettingDialog;
import com.evtania.pianotools.ui.dialog.SwipeDialogCenter;
import com.evtania.pianotools.ui.view.ConfigItemChecker;
import com.evtania.pianotools.ui.view.PianoKeyBoardView;
import com.evtania.pianotools.ui.view.ShadowPreviewer;

import java.util.Arrays;
import java.util.List;

import lib.tan8.util.ConfigUtil;

public class StaffListenConfig extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener ,ShadowPreviewer.OnScrollChangeListener{
    private ShadowPreviewer shadowPreviewer;
    private PianoKeyBoardView smallKeyboard;
    private ConfigItemChecker yinfuConfig;
    private TextView yinRangeView;
    private boolean isPhone = !ConfigUtil.isPad();
    private List<View> toolbarViews;

    /**
     * An empty arguments Bundle is attached; nothing in this class reads from it.
     */
    public static StaffListenConfig newInstance() {
        Bundle args = new Bundle();
        StaffListenConfig fragment = new StaffListenConfig();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView() {
        return inflate(R.layout.fragment_staff_listen);
    }

    @Override
    protected void initView(View viewRoot) {
        super.initView(viewRoot);
        shadowPreviewer = (ShadowPreviewer) findViewById(R.id.shadow_window);
        shadowPreviewer.setOnScrollChangeListener(this);
        shadowPreviewer.setParentScrollView((ScrollView) findViewById(R.id.root_scroll));
        smallKeyboard = (PianoKeyBoardView) findViewById(R.id.piano_keyboard_samll);
        // White-key positions exist only after the keyboard has been laid out, so the previewer is
        // configured in onGlobalLayout rather than here.
        smallKeyboard.getViewTreeObserver().addOnGlobalLayoutListener(this);
        yinfuConfig = (ConfigItemChecker) findViewById(R.id.yinfu_config);
        yinRangeView = (TextView) findViewById(R.id.yin_range);
        toolbarViews = viewHelper.findViewList(R.id.title_left, R.id.title_center,
                R.id.complate, R.id.start, R.id.setting_layout);
    }

    @Override
    public void initData() {
        super.initData();
        viewHelper.setOnClickListener(R.id.complate, R.id.start, R.id.setting_button);
        for (View v : toolbarViews) {
            v.setVisibility(View.VISIBLE);
            if (v.getId() == R.id.complate) {
                v.setVisibility(isPhone ? View.VISIBLE : View.GONE);
                ((TextView) v).setText(R.string.setting);
            } else if (v.getId() == R.id.setting_layout) {
                v.setVisibility(isPhone ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        try {
            // Removed on the first call so the previewer is set up once and not again on every
            // later layout pass.
            smallKeyboard.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            shadowPreviewer.setWhiteArray(smallKeyboard.getL_white_arrays());
            // The window spans 12 keys, and its result rect starts at 23, which lies in the 18 to
            // 24 band that onScrollEnd shows as C4 — C5, matching that method's default text.
            shadowPreviewer.setKeyCount(12);
            shadowPreviewer.setResultRect(23);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then start, complate and setting_button are
        // handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.start:
                Intent intent = new Intent(activity, ListenExerciseActivity.class);
                // keyIndex carries the previewer's current index, the same value onScrollEnd maps
                // to an octave range.
                intent.putExtra("keyIndex", shadowPreviewer.getIndex());
                activity.startActivity(intent);
                break;
            case R.id.complate:
            case R.id.setting_button:
                SwipeDialogCenter.newInstance(SwipeDialogCenter.Type.Setting)
                        .show(getFragmentManager(), SettingDialog.tag);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the yinfu checker with every YinfuConfig value once the host activity exists.
        yinfuConfig.setConfigs(Arrays.asList(YinfuConfig.values()));
    }

    @Override
    public void onScrollEnd() {
        int index = shadowPreviewer.getIndex();
        // Kept for any index of 39 or more, since no band below matches it.
        String s = "C4 — C5";
        // After the first band (0 to 3, C1 — C2) each band is 7 indices wide: 4 to 10 C2 — C3, 11
        // to 17 C3 — C4, 18 to 24 C4 — C5, 25 to 31 C5 — C6, 32 to 38 C6 — C7; for example index
        // 20 fails the tests below 4, 11 and 18 but passes below 25, giving C4 — C5.
        if (index < 4){
            s = "C1 — C2";
        } else if(index < 11){
            s = "C2 — C3";
        } else if(index < 18){
            s = "C3 — C4";
        } else if(index < 25){
            s = "C4 — C5";
        } else if(index < 32){
            s = "C5 — C6";
        } else if(index < 39){
            s = "C6 — C7";
        }
        yinRangeView.setText(s);
    }
}
