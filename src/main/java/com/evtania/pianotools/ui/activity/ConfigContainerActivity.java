/*
 * Hosts one exercise-configuration fragment in a FrameLayout built in code, choosing the fragment
 * and the screen orientation from an integer tool type passed in the intent. Type 0, which is also
 * the default when the extra is missing, shows StaffExerciseConfig; every other value shows
 * StaffListenConfig.
 */
package com.evtania.pianotools.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtania.pianotools.R;
import com.evtania.pianotools.base.BaseActivity;
import com.evtania.pianotools.base.BaseFragment;
import com.evtania.pianotools.data.C;
import com.evtania.pianotools.ui.fragment.StaffExerciseConfig;
import com.evtania.pianotools.ui.fragment.StaffListenConfig;
import com.evtania.util.ImmersiveTitle;

import lib.tan8.util.ConfigUtil;

/**
 * <P>习题配置类</p>
 */

public class ConfigContainerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int toolType = getIntent().getIntExtra(C.PianoToolType.class.getSimpleName(), 0);
        // Type 0 is landscape on pads and portrait elsewhere; other types are always landscape.
        if (toolType == 0) {
            setRequestedOrientation(ConfigUtil.isPad() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        FrameLayout root = new FrameLayout(this);
        root.setBackgroundResource(R.color.color_main_theme);
        // The root gets a fixed id before setContentView so the fragment transaction below can
        // name it as its container.
        root.setId(R.id.ll_root);
        setContentView(root);

        ImmersiveTitle.createFromView(root).setBackgroundColor(R.color.color_main_theme);


        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transitionToFragment = fragmentManager.beginTransaction();
        BaseFragment fragment = toolType == 0 ? StaffExerciseConfig.newInstance() : StaffListenConfig.newInstance();
        transitionToFragment.replace(root.getId(), fragment);
        transitionToFragment.commit();
    }


}
