package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * View of DaoActionPresenter: whether a score is collected, downloaded or exported, and the local
 * counts of recently played, downloaded, collected and exported scores.
 */
public interface ScoreActionView extends BaseLoadingView {
    void showCollected(boolean collected);
    void showDownloaded(boolean downloaded);
    void showExported(boolean exported);
    /** Called from a worker thread. */
    void showStatistics(long recentlyCount, long downloadCount, long collectionCount, long exportCount);
}
