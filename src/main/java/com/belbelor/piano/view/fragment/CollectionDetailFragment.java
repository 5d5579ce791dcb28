/*
 * Shows one score collection: an info header, a paged list of its scores and a favorite toggle in
 * the title fragment. onActivityCreated reads the collection from the "extra_collection" argument
 * and builds the list with its header. It then requests detail page "1" and the favorite state,
 * and sets up the DetailTitleFragment found by id. showCollectionDetail fills the header and sends
 * the first batch through showScores. Pulling up requests further pages with loadCollectionScores.
 * The next page number lives in the list view's tag, and the favorite state lives in the button's
 * tag.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.belbelor.piano.R;
import com.belbelor.piano.model.CollectionDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.presenter.CollectionPresenter;
import com.belbelor.piano.view.custom.DetailInfoView;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.interfaces.CollectionView;

import java.util.List;

public class CollectionDetailFragment extends DetailContentFragment implements
        PullToRefreshBase.OnRefreshListener2, CollectionView {
    CollectionPresenter presenter = new CollectionPresenter();
    @BindView(R.id.scroll_view)
    protected PullToRefreshListView scrollView;
    public ScoreListView scoreList;
    ShineButton favoriteButton;
    private ScoreCollection collection;
    private DetailInfoView infoView;

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_detail_layout);
    }

    public static CollectionDetailFragment newInstance(ScoreCollection collection) {
        Bundle args = new Bundle();
        args.putSerializable("extra_collection", collection);
        CollectionDetailFragment fragment = new CollectionDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        presenter.attachView(CollectionDetailFragment.this);
        // Only the pull at the end is enabled, because onPullDownToRefresh is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollView.setOnRefreshListener(CollectionDetailFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        collection = (ScoreCollection) getArguments().getSerializable("extra_collection");
        ListView lv = (ListView) scrollView.getRefreshableView();
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scoreList = new ScoreListView(activity);
        scoreList.setListView(lv);

        // The header is inflated without a parent and added as a list header, so it scrolls along
        // with the scores.
        View header = View.inflate(context, R.layout.fragment_collection_detail_header_layout, null);
        lv.addHeaderView(header);
        infoView = new DetailInfoView(activity);
        // infoView receives the list's scroll events. It is also given the header, the title view
        // and the content view below.
        lv.setOnScrollListener(infoView);
        loadFirstPage();

        // The activity must hold a DetailTitleFragment under R.id.search_title_fragment, or this
        // cast and the calls after it fail.
        titleFragment = (DetailTitleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.search_title_fragment);
        infoView.initViews(header, titleFragment.getView(), getDetailContentView());
        // Searches started from the title are scoped to this collection's id through the "cid"
        // parameter.
        titleFragment.putSearchParam("cid", collection.getId());
        titleFragment.setSearchHint(getString(R.string.search_collection_hint));
        View layout = titleFragment.getFavoriteIconLayout();
        layout.setTag(true);
        favoriteButton = (ShineButton) layout.findViewById(R.id.favorite_icon);
        // Favorite taps go to this fragment's onClick.
        favoriteButton.setOnClickListener(CollectionDetailFragment.this);

        loadDetail();
    }

    private void loadDetail() {
        presenter.checkFavorite(String.valueOf(collection.getId()));
    }

    private void loadFirstPage() {
        presenter.loadCollectionDetail(String.valueOf(collection.getId()), "1");
    }

    @Override
    public void onClick(View v) {
        // The button's tag holds the state from setFavorited. A missing tag counts as not
        // favorite.
        if (v.getId() == R.id.favorite_icon) {
            Object obj = v.getTag();
            if (obj != null && (boolean) obj) {
                presenter.removeFavorite(collection);
            } else {
                presenter.addFavorite(collection);
            }
            // The favorite state is asked for again right after the add or remove request.
            loadDetail();
        }
    }

    @Override
    public void showLoading() {
        viewHelper.show(R.id.default_loading);
        viewHelper.gone(R.id.net_error_view);
    }

    @Override
    public void dismissLoading() {
        viewHelper.gone(R.id.default_loading);
        scrollView.onRefreshComplete();
    }

    @Override
    public void showScores(List<Score> data) {
        Object obj = scrollView.getTag();
        // The first batch finds no tag, counts as page 1 and stores 2. Each later batch raises the
        // stored value by one.
        Integer page = (obj == null ? 1 : (Integer) obj);
        scrollView.setTag(page + 1);
        scoreList.appendScores(data);
        // A batch under 30 scores turns paging off for good, because nothing here turns it back
        // on.
        if (data.size() < 30) {
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void showCollectionDetail(CollectionDetail detail) {
        infoView.showCollection(detail.getCollection(), detail.getCount());
        showScores(detail.getScores());
        updateTitleIcons();
    }

    @Override
    public void setFavorited(boolean isFavorite) {
        // setFavorited does nothing until onActivityCreated has found the button.
        if (favoriteButton == null) {
            return;
        }
        // The stored flag is what onClick reads to choose between remove and add.
        favoriteButton.setTag(isFavorite);
        favoriteButton.setChecked(isFavorite, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Object obj = scrollView.getTag();
        Integer page = (obj == null ? 1 : (Integer) obj);
        // The tag already holds the next page (the detail's first batch stored 2), so tag 2
        // requests page 2.
        presenter.loadCollectionScores(collection.getId(), page);
    }

    @Override
    public void showAllCollections(List<ScoreCollection> data) {

    }
}
