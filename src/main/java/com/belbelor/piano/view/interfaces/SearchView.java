package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;

import java.util.List;

/**
 * Results come as three separate lists, or as the empty state. Hot keys and history arrive as
 * arrays, and setHasMore tells whether a further page of scores can be pulled.
 */
public interface SearchView extends BaseLoadingView {
    void showScores(List<Score> scoreList);
    void showEmpty();
    void showCollections(List<ScoreCollection> collectionList);
    void showPeoples(List<ScorePeople> peopleList);
    void showHotKeys(String[] hotKeys);
    void showSearchHistory(String[] searchHistory);
    void setHasMore(boolean hasMore);
}
