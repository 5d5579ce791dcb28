package com.belbelor.piano.view.interfaces;

import android.app.Activity;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * Export screen that reports status and progress and answers state queries from its caller.
 */
public interface ExportSplashView extends BaseLoadingView {
    void setExportStatus(int status);
    void setExportProgress(int progress);
    boolean isReadyToExport();
    boolean isFileSaved();
    boolean isRecording();
    boolean isPlaying();
    Activity getHostActivity();
}
