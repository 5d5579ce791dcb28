/*
 * Opens DetailActivity for one musician. The MusicianDetail value from ToScoreListNavigator.Model,
 * under the first key, selects the detail type, and the ScorePeople from setPeople goes under the
 * second key. BannerNavigator builds that ScorePeople with only an id and an author name.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.view.activity.DetailActivity;

public class ToMusicianDetailNavigator implements ParameterNavigator<ScorePeople> {
    private ScorePeople people;
    Activity activity;

    public ToMusicianDetailNavigator(Activity activity) {
        this.activity = activity;
    }

    public ParameterNavigator setPeople(ScorePeople people) {
        this.people = people;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("Extra_KEY", ToScoreListNavigator.Model.MusicianDetail);
        intent.putExtra("Extra_KEY2", people);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }
}
