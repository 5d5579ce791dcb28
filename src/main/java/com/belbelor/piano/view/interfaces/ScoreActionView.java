package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

/**
 * Counts are long. Liked, collected and favorite are separate flags.
 */
public interface ScoreActionView extends BaseLoadingView {
    void updateCounts(long likes, long collections, long shares, long comments);
    void setLiked(boolean liked);
    void setCollected(boolean collected);
    void setFavorite(boolean favorite);
}
