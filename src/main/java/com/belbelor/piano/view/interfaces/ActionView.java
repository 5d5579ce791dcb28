package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.MvpView;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;

/**
 * Receives the outcome of an action, along with a like count and related collection or person.
 */
public interface ActionView extends MvpView {
    void onActionSuccess();
    void onActionFailure();
    void showLikeCount(int count);
    void showScoreCollection(ScoreCollection scoreCollection);
    void showScorePeople(ScorePeople scorePeople);
}
