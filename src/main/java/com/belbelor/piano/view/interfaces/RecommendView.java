package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Recommend;
import com.belbelor.piano.model.Score;

import java.util.List;

/**
 * Shows the home data (banners and recommendations) and a page of hot scores.
 */
public interface RecommendView extends BaseLoadingView {
    void showHomeData(Recommend recommend);
    void showRecommendScores(List<Score> scoreList);
}
