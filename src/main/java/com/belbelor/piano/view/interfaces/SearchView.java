package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;

import java.util.List;

/**
 * Results come as three separate lists. Hot keywords and history arrive as arrays, and
 * clearHistory empties the history shown.
 */
public interface SearchView extends BaseLoadingView {
    void showScores(List<Score> scoreList);
    void showCollections(List<ScoreCollection> collectionList);
    void showPeoples(List<ScorePeople> peopleList);
    void showHotKeywords(String[] hotKeywords);
    void showHistory(String[] searchHistory);
    void clearHistory();
    void setRefreshing(boolean refreshing);
}
