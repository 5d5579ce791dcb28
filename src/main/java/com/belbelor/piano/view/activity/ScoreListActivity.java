/*
 * Lists the user's saved scores for one category, chosen by the navigator model in the intent:
 * collection, download, recent or export. initViews starts this object on a worker thread. There
 * run loads the scores, plus album favorites for collections, from DaoActionPresenter and then
 * hands off to showScoreList on the UI thread. Event bus subscribers remove deleted items from the
 * shared scores and collections lists and switch to the empty view once nothing is left. The
 * title's right button offers to clear everything.
 */
package com.belbelor.piano.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.navigator.ToScoreListNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.view.adapter.OnCollectionItemClickListener;
import com.belbelor.piano.view.adapter.ReCollectionAdapter;
import com.belbelor.piano.view.custom.ActivityTitle;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.ScoreListView;
import com.evtania.util.ListUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 收藏、下载、最近、导出的乐谱列表
 */
public class ScoreListActivity extends BaseActivity implements Runnable {

    @BindView(R.id.null_data_view)
    DefaultView mNullView;

    @BindView(R.id.title)
    ActivityTitle title;
    /**
     * Set only when a collection header was added; see addCollectionHeader.
     */
    private ReCollectionAdapter collectionAdapter;
    private View headerView;

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves model null, and initViews then skips loading entirely.
        model = (ToScoreListNavigator.Model) getIntent().getSerializableExtra("Extra_KEY");
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (model != null) {
            title.setRightClickListener(this);
            setTitle(model.title);
            title.setRightTextColor(R.color.text_color_gary);
            // Database reads run off the UI thread. The lists are filled in run and read by UI
            // code only after runOnUiThread.
            new Thread(this).start();
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        // scores stays null until run has loaded it, so the button does nothing before the list is
        // ready.
        if (v.getId() == R.id.right_button && scores != null) {
            new MaterialDialog.Builder(this)
                    .title(R.string.alter_title).content(getString(R.string.clear_all_confirm, getString(model.title))).
                            positiveText(R.string.z_confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    // The database is cleared on a worker thread, while the list on screen is
                    // emptied at once below without waiting for that work to finish.
                    new Thread(new ClearAllRun()).start();

                    scores.clear();
                    scoreListView.notifyDataChanged();
                    try {
                        if (null != headerView) {
                            scoreListView.getListView().removeHeaderView(headerView);
                        }
                    } catch (Exception e) {
                    }
                    showNullView();
                }
            }).negativeText(R.string.str_z_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    DaoActionPresenter daoActionPresenter = new DaoActionPresenter();
    /**
     * Written by run on the worker thread, then read and changed by UI callbacks and the event
     * subscribers.
     */
    List<Score> scores;
    List<ScoreCollection> collections;

    ScoreListView scoreListView;
    ToScoreListNavigator.Model model;

    public class ClearAllRun implements Runnable {
        @Override
        public void run() {
            // Only the table for the current model is cleared. Album favorites are cleared too
            // when any were loaded, and they are loaded only in collection mode.
            if (model.equals(ToScoreListNavigator.Model.Collection)) {
                daoActionPresenter.clearCollections();
            } else if (model.equals(ToScoreListNavigator.Model.DownLoad)) {
                daoActionPresenter.clearDownloadCache();
            } else if (model.equals(ToScoreListNavigator.Model.Recently)) {
                daoActionPresenter.clearRecently();
            } else if (model.equals(ToScoreListNavigator.Model.Export)) {
                daoActionPresenter.clearExports();
            }
            if (ListUtil.isNotEmpty(collections)) {
                daoActionPresenter.clearAlbumFavorites();
            }
            // Tells other screens that score counts changed. The toast is posted back to the UI
            // thread because this code runs on a worker thread.
            EventBus.getDefault().post("", "score_count_change");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.has_clear_all);
                }
            });
        }
    }

    @Subscriber(tag = "action_download_delete")
    public void onDownloadDelete(Score score) {
        // Only the download list reacts, and removal depends on Score equality with the posted
        // instance.
        if (model.equals(ToScoreListNavigator.Model.DownLoad)) {
            scores.remove(score);
            scoreListView.notifyDataChanged();
            if (scores.isEmpty() && ListUtil.isNullOrEmpty(collections)) {
                showNullView();
            }
        }
    }

    @Subscriber(tag = "action_collection_cancel")
    public void onCollectionCancel(Score score) {
        if (model.equals(ToScoreListNavigator.Model.Collection)) {
            scores.remove(score);
            scoreListView.notifyDataChanged();
            // With no scores left, the header's score label is hidden, but the album grid stays
            // until the favorites are empty as well.
            if (ListUtil.isNullOrEmpty(scores)) {
                if (headerView != null) {
                    headerView.findViewById(R.id.score_indicator).setVisibility(View.GONE);
                }
                if (ListUtil.isNullOrEmpty(collections)) {
                    showNullView();
                }
            }
        }
    }

    @Subscriber(tag = "action_favorite_delete")
    public void onCollectionCancel(ScoreCollection albumFavorite) {
        // Unlike the Score handlers, this runs in any mode, but it returns early unless favorites
        // were loaded, which happens only for collections.
        if (ListUtil.isNullOrEmpty(collections)) return;
        collections.remove(albumFavorite);
        // When the last favorite goes, the whole header is removed; otherwise the adapter is given
        // the remaining list.
        if (collections.isEmpty()) {
            if (headerView != null) {
                scoreListView.getListView().removeHeaderView(headerView);
            }
        } else {
            collectionAdapter.getCollections().remove(albumFavorite);
            collectionAdapter.setCollections(collections);
        }
        if (scores.isEmpty() && ListUtil.isNullOrEmpty(collections)) {
            showNullView();
        }
    }

    private void showNullView() {
        mViewHelper.show(mNullView);
        // Hiding the right button stops clear all from being offered on an empty screen.
        title.mRightButton.setVisibility(View.GONE);
    }

    @Override
    public void run() {
        if (model.equals(ToScoreListNavigator.Model.Collection)) {
            scores = daoActionPresenter.getCollections();
            collections = daoActionPresenter.getAlbumFavorites();
        } else if (model.equals(ToScoreListNavigator.Model.DownLoad)) {
            scores = daoActionPresenter.getDownloads();
        } else if (model.equals(ToScoreListNavigator.Model.Recently)) {
            scores = daoActionPresenter.getRecentlyScores();
        } else if (model.equals(ToScoreListNavigator.Model.Export)) {
            scores = daoActionPresenter.getExports();
        }
        // showScoreList touches views, so it has to run on the UI thread.
        runOnUiThread(() -> showScoreList());
    }

    private void showScoreList() {
        // Either list alone is enough to build the screen. For example, favorites alone give a
        // header grid above an empty score list.
        if (ListUtil.isNullOrEmpty(scores) && ListUtil.isNullOrEmpty(collections)) {
            showNullView();
        } else {
            scoreListView = new ScoreListView(this);
            // Only download mode marks the list view as a download list.
            scoreListView.setDownloadModel(model.equals(ToScoreListNavigator.Model.DownLoad));
            ViewGroup container = (ViewGroup) findViewById(R.id.contentView);
            container.addView(scoreListView);
            if (!ListUtil.isNullOrEmpty(collections)) {
                addCollectionHeader(scoreListView.getListView());
            }
            scoreListView.setScores(scores);
            title.setRightText(R.string.clear_all);
        }
    }

    private void addCollectionHeader(ListView listView) {
        headerView = View.inflate(this, R.layout.view_collection_grid, null);
        headerView.findViewById(R.id.grid_indicator).setVisibility(View.VISIBLE);
        GridView gridView = (GridView) headerView.findViewById(R.id.collection_grid);
        collectionAdapter = new ReCollectionAdapter(this, collections);
        gridView.setOnItemClickListener(new OnCollectionItemClickListener(collectionAdapter.getCollections(), this));
        gridView.setAdapter(collectionAdapter);
        listView.addHeaderView(headerView);
        // The header's score label is hidden when only favorites exist.
        if (ListUtil.isNullOrEmpty(scores)) {
            headerView.findViewById(R.id.score_indicator).setVisibility(View.GONE);
        }
    }

}
