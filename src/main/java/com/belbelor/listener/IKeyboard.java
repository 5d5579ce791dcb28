/*
 * Takes a MIDI note with left and right alpha values, and extends GetRLPositionListener.
 */
package com.belbelor.listener;

import com.belbelor.kara.listener.GetRLPositionListener;

public interface IKeyboard extends GetRLPositionListener{

    void onKeyEvent(int midiNote, int leftAlpha, int rightAlpha);
}
