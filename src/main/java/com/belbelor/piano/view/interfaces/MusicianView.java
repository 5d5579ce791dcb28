package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.PeopleDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.model.ScorePeopleProperty;

import java.util.List;

/**
 * Musician screens: people listed under a letter with a total count, plus one person's detail,
 * scores, banner, properties and name.
 */
public interface MusicianView extends BaseLoadingView {
    void showPeoples(String letter, int total, List<ScorePeople> peopleList);
    void showDetail(PeopleDetail peopleDetail);
    void showScores(List<Score> scoreList);
    void showBanner(String banner);
    void showProperties(List<ScorePeopleProperty> propertyList);
    void showName(String name);
}
