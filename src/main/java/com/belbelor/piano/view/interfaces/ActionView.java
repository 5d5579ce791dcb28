package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.MvpView;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;

/**
 * Receives which collection and person a score belongs to, and its comment count.
 */
public interface ActionView extends MvpView {
    void showCollection(ScoreCollection collection);
    void showNoCollection();
    void showPeople(ScorePeople people);
    void showNoPeople();
    void showCommentCount(int count);
}
