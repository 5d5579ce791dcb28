package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.PeopleDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.model.ScorePeopleProperty;

import java.util.List;

/**
 * Musician screens: the musician groups (properties), one page of a group's people with its own
 * loading state, plus one musician's detail and further pages of scores.
 */
public interface MusicianView extends BaseLoadingView {
    void showProperties(List<ScorePeopleProperty> propertyList);
    void showPeopleLoading(String propertyId);
    void hidePeopleLoading(String propertyId);
    void showPeople(String propertyId, int pageNum, List<ScorePeople> peopleList);
    void showMusicianDetail(PeopleDetail peopleDetail);
    void showScores(List<Score> scoreList);
}
