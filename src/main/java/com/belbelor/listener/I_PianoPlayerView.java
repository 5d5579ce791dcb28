/*
 * Contract for a piano player view that gets device attach and detach callbacks and YpadPlayer
 * playback callbacks. It is driven by loading a sheet, attaching a player, and setting speed,
 * track, position and progress, and it also covers pausing, the countdown, releasing and a hand
 * range check.
 */
package com.belbelor.listener;

import com.belbelor.entity.SheetEntity;
import com.belbelor.parser.YpadPlayer;
import com.belbelor.xxjapi.XueXiJi;

public interface I_PianoPlayerView extends BaseEntryActivityMidiListener,YpadPlayerListener{


    void setSpeed(float speed);


    void loadSheet(SheetEntity sheetEntity);

    void showTitle(String title);

    void attachPlayer(boolean yp, YpadPlayer ypadPlayer);


    void redraw();


    void setTrack(int position);

    /**
     * 显示谱子信息
     */
    void showSheetInfo(SheetEntity sheet);

    boolean isInRange(int leftHand, int rightHand);

    void pause();


    void setCountdown(int time);

    void hideProgress();

    void setPosition(int position);

    void release();


    XueXiJi getXXJ();

    void setPlay(boolean b);

    void setProgress(double time);
}
