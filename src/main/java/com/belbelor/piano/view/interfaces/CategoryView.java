package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCategory;

import java.util.List;

/**
 * Shows categories and scores; setRefreshing toggles the refresh indicator.
 */
public interface CategoryView extends BaseLoadingView {
    void showCategories(List<ScoreCategory> categoryList);
    void showScores(List<Score> scoreList);
    void setRefreshing(boolean refreshing);
}
