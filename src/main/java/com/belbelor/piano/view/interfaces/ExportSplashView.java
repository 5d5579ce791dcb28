package com.belbelor.piano.view.interfaces;

import android.app.Activity;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * A step of the export wizard: the format boxes (PNG = 0, PDF = 1) and the background boxes
 * (white = 0, yellow = 1), read and set by the presenter.
 */
public interface ExportSplashView extends BaseLoadingView {
    boolean isPngChecked();
    boolean isPdfChecked();
    boolean isWhiteChecked();
    boolean isYellowChecked();
    void selectFormat(int selectFormat);
    void selectBackground(int selectBackground);
    Activity getHostActivity();
}
