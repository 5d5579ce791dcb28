/*
 * Playback callbacks: note progress out of a total, rectangle position updates, note hits with an
 * effect, start, end, finish, and the kara play time.
 */
package com.belbelor.listener;

import com.belbelor.entity.NoteRect;

public interface YpadPlayerListener {

     void onNoteProgress(int seekToNote, int totalNote);


    void onRectUpdate(int yPlace, int xPlace, int left, int right);

    void onNoteHit(NoteRect rect, int effect);


    /**
     * 开始播放
     * 响应播放回调
     */
    void onPlayStart();

    void onPlayEnd();

    /**
     * 播放完毕
     */
    void onPlayFinish();


    void setKaraPlayTime(double karaPlayTime);
}
