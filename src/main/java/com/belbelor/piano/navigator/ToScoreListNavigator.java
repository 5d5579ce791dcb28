/*
 * Opens ScoreListActivity with one Model extra that chooses which list to show, such as collected,
 * downloaded, recent or exported scores. The same Model enum is reused by the collection and
 * musician navigators to tag DetailActivity.
 */
package com.belbelor.piano.navigator;

import android.app.Activity;
import android.content.Intent;

import com.belbelor.piano.R;
import com.belbelor.piano.view.activity.ScoreListActivity;

public class ToScoreListNavigator implements ParameterNavigator<ToScoreListNavigator.Model>{
    private Activity activity;

    public ToScoreListNavigator(Activity activity) {
        this.activity = activity;
    }

   private  Model model;

    public ParameterNavigator setModel(Model model) {
        this.model = model;
        return this;
    }

    @Override
    public void navigate() {
        Intent intent = new Intent(activity, ScoreListActivity.class);
        intent.putExtra("Extra_KEY",model);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);

    }

    /**
     * Each constant's title is a string resource id. CollectionDetail and MusicianDetail are also
     * sent to DetailActivity by ToCollectionNavigator and ToMusicianDetailNavigator.
     */
    public enum Model{
        Collection(R.string.collect_play),
        DownLoad(R.string.download_play),
        Recently(R.string.recently_play),
        CollectionDetail(R.string.collection_title),
        MusicianDetail(R.string.musician_title),
        Export(R.string.export_play);

        public int title;

        private Model(int title) {
            this.title = title;
        }
    }
}
