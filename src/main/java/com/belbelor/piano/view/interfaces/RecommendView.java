package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Recommend;
import com.belbelor.piano.model.Score;

import java.util.List;

/**
 * Shows one recommendation block and a list of scores.
 */
public interface RecommendView extends BaseLoadingView {
    void showRecommend(Recommend recommend);
    void showScores(List<Score> scoreList);
}
