package com.belbelor.piano.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.navigator.ToCollectionNavigator;

import java.util.List;

/**
 * Opens the detail page of the collection at the tapped position of the given live list.
 */
public class OnCollectionItemClickListener implements AdapterView.OnItemClickListener {
    private List<ScoreCollection> collections;
    private Activity activity;

    public OnCollectionItemClickListener(List<ScoreCollection> collections, Activity activity) {
        this.collections = collections;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new ToCollectionNavigator(activity).setCollection(collections.get(position)).navigate();
    }
}
