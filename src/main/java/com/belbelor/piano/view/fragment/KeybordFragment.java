package com.belbelor.piano.view.fragment;

import android.view.View;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;

/**
 * The tools' plain keyboard: each touched key plays its note through SoundManager.
 */
public class KeybordFragment extends BaseFragment {

    public static KeybordFragment newInstance() {
        return new KeybordFragment();
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_keybord);
    }
}
