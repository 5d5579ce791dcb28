package com.belbelor.piano.view.player;

import android.view.View;

/**
 * One callback for each of nine popup action slots. Implementers must supply all nine.
 */
public interface ActionPopupListener {
    public void onFirstPopupAction(View view);
    public void onSecondPopupAction(View view);
    public void onThirdPopupAction(View view);
    public void onFourthPopupAction(View view);
    public void onFifthPopupAction(View view);
    public void onSixthPopupAction(View view);
    public void onSeventhPopupAction(View view);
    public void onEighthPopupAction(View view);
    public void onNinthPopupAction(View view);
}
