/*
 * Sets up the screen where a staff exercise is configured before it starts. It inflates a phone or
 * pad layout and fills two ConfigItemChecker lists from the StaffConfig and YinfuConfig enum
 * values. It fills the CircleMenuLayout from a DiaohaoChooserAdapter and arranges the toolbar
 * views for the device type. Clicks open the setting or diaohao dialog through SwipeDialogCenter,
 * or jump to StaffExerciseActivity. openEventBus returns true, and the two tagged subscribers then
 * handle REFRESH_DIAOHAO, which reapplies the chooser's selected states, and REFRESH_QUEST_COUNT,
 * which updates the question count text.
 */
package com.evtania.pianotools.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseFragment;
import com.evtania.pianotools.data.StaffConfig;
import com.evtania.pianotools.data.YinfuConfig;
import com.evtania.pianotools.tool.ActivityJumper;
import com.evtania.pianotools.ui.activity.StaffExerciseActivity;
import com.evtania.pianotools.ui.dialog.DiaohaoChooser;
import com.evtania.pianotools.ui.dialog.SettingDialog;
import com.evtania.pianotools.ui.dialog.SwipeDialogCenter;
import com.evtania.pianotools.ui.view.CircleMenuLayout;
import com.evtania.pianotools.ui.view.ConfigItemChecker;
import com.evtania.pianotools.ui.view.DiaohaoChooserAdapter;

import java.util.Arrays;
import java.util.List;

import lib.tan8.util.ConfigUtil;

import org.simple.eventbus.Subscriber;

public class StaffExerciseConfig extends BaseFragment {

    /**
     * Fixed when the fragment is constructed; it picks the layout in createView and the toolbar
     * visibility and panel orientation in initData.
     */
    private boolean isPhone = !ConfigUtil.isPad();
    private ConfigItemChecker pubiaoConfig;
    private ConfigItemChecker yinfuConfig;
    private   LinearLayout configLayout;
    private List<View> toolbarViews;
    private CircleMenuLayout diaohaoChooser;
    private TextView questionNumView;

    @Override
    public View createView() {
        return inflate(isPhone ? R.layout.activity_staff_config : R.layout.activity_staff_config_pad);
    }

    @Override
    public void initView(View viewRoot) {
        super.initView(viewRoot);
        pubiaoConfig = (ConfigItemChecker) findViewById(R.id.pubiao_config);
        yinfuConfig = (ConfigItemChecker) findViewById(R.id.yinfu_config);

        configLayout = (LinearLayout) findViewById(R.id.config_layout);
        diaohaoChooser = (CircleMenuLayout) findViewById(R.id.diaohao_chooser);
        questionNumView = (TextView) findViewById(R.id.question_num);

        // Collected once so initData can adjust every toolbar view in a single loop.
        toolbarViews = viewHelper.findViewList(R.id.title_left, R.id.title_center,
                R.id.complate, R.id.start, R.id.setting_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // id_circle_menu_item_center is the id CircleMenuLayout treats as its center child, so
        // tapping the chooser's center reaches onClick here and opens the diaohao dialog.
        viewHelper.setOnClickListener(R.id.complate, R.id.start, R.id.setting_button, R.id.id_circle_menu_item_center);

        for (View v : toolbarViews) {
            // Each view is made visible first and then overridden by id: on a phone complate shows
            // with the setting text and setting_layout is hidden, on a pad the reverse, and
            // title_left is hidden on both.
            v.setVisibility(View.VISIBLE);
            if (v.getId() == R.id.complate) {
                v.setVisibility(isPhone ? View.VISIBLE : View.GONE);
                ((TextView) v).setText(R.string.setting);
            } else if (v.getId() == R.id.setting_layout) {
                v.setVisibility(isPhone ? View.GONE : View.VISIBLE);
            } else if (v.getId() == R.id.title_left) {
                v.setVisibility(View.GONE);
            }
        }

        // Phones stack the config panels vertically; pads place them side by side.
        configLayout.setOrientation(isPhone ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity() passed to the adapter is available;
        // setAdapter adds one chooser child per adapter item.
        diaohaoChooser.setAdapter(new DiaohaoChooserAdapter(getActivity(), true));
        pubiaoConfig.setConfigs(Arrays.asList(StaffConfig.values()));
        yinfuConfig.setConfigs(Arrays.asList(YinfuConfig.values()));
    }

    @Override
    public void onClick(View v) {
        // complate and setting_button open the same dialog, so a phone and a pad each reach it
        // through whichever control initData left visible.
        switch (v.getId()){
            case R.id.complate:
            case R.id.setting_button:
                SwipeDialogCenter.newInstance(SwipeDialogCenter.Type.Setting)
                        .show(getFragmentManager(), SettingDialog.tag);
                break;
            case R.id.id_circle_menu_item_center:
                SwipeDialogCenter.newInstance(SwipeDialogCenter.Type.DiaoHaoChooser)
                        .show(getFragmentManager(), DiaohaoChooser.tag);
                break;
            case R.id.start:
                // Only the activity class is passed to ActivityJumper; no extras are added here.
                ActivityJumper.jump(activity, StaffExerciseActivity.class);
                break;
        }
    }

    @Subscriber(tag = "REFRESH_DIAOHAO")
    private void onDiaohaoRefresh(String changed){
        // CircleMenuLayout.initView reposts each child's selected state from the DiaohaoConfig in
        // its tag, so the chooser reflects the dialog's choice; the String payload is not read.
        diaohaoChooser.initView();
    }

    @Subscriber(tag = "REFRESH_QUEST_COUNT")
    private void onTitleNumRefresh(int questionNum){
        // The count is formatted into the question_num string resource, for example 20 fills that
        // string's placeholder with 20.
        questionNumView.setText(getString(R.string.question_num, questionNum));
    }

    public static BaseFragment newInstance() {
        return new StaffExerciseConfig();
    }

    @Override
    public boolean openEventBus() {
        // Returning true asks the base class for event bus registration, which the two @Subscriber
        // methods need to receive anything.
        return true;
    }
}
