package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.CollectionDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;

import java.util.List;

/**
 * Shows one collection's detail, its scores, the list of all collections and the local favourite
 * state.
 */
public interface CollectionView extends BaseLoadingView {
    void showCollectionDetail(CollectionDetail detail);
    void showScores(List<Score> scoreList);
    void showAllCollections(List<ScoreCollection> collectionList);
    void setFavorited(boolean favorited);
}
