package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCategory;

import java.util.List;

/**
 * Shows categories and scores; setHasMore tells whether a further page can be pulled.
 */
public interface CategoryView extends BaseLoadingView {
    void showCategories(List<ScoreCategory> categoryList);
    void showScores(List<Score> scoreList);
    void setHasMore(boolean hasMore);
}
