package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.CollectionDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;

import java.util.List;

/**
 * Shows one collection's detail, its scores and further collections. setRefreshing toggles the
 * refresh state.
 */
public interface CollectionView extends BaseLoadingView {
    void showDetail(CollectionDetail detail);
    void showScores(List<Score> scoreList);
    void showCollections(List<ScoreCollection> collectionList);
    void setRefreshing(boolean refreshing);
}
