package com.belbelor.piano.view.player;

import android.view.View;

/**
 * One callback for each button of the repeat, scale and speed popups.
 */
public interface ActionPopupListener {
    public void onRepeatStartClick(View view);
    public void onRepeatEndClick(View view);
    public void onRepeatCancelClick(View view);
    public void onScaleAddClick(View view);
    public void onScaleResetClick(View view);
    public void onScaleMinusClick(View view);
    public void onSpeedAddClick(View view);
    public void onSpeedResetClick(View view);
    public void onSpeedMinusClick(View view);
}
