/*
 * Opens DetailActivity for a score collection. The CollectionDetail value from
 * ToScoreListNavigator.Model, under the first key, tells that screen which kind of detail to show.
 * The collection from setCollection goes under the second key. ToMusicianDetailNavigator targets
 * the same activity but sends MusicianDetail instead.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.view.activity.DetailActivity;

public class ToCollectionNavigator implements ParameterNavigator<ScoreCollection> {
    Activity activity;
    private ScoreCollection collection;

    public ToCollectionNavigator(Activity activity) {
        this.activity = activity;
    }


    public ParameterNavigator setCollection(ScoreCollection collection) {
        this.collection = collection;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("Extra_KEY", ToScoreListNavigator.Model.CollectionDetail);
        intent.putExtra("Extra_KEY2", collection);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
    }
}
