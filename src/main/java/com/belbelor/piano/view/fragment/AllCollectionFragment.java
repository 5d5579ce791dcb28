/*
 * Lists every score collection in a three-column grid that loads more pages when pulled at its
 * end. The current page number lives in the pull-to-refresh view's tag, starting at 1. A pull-up
 * raises it, and lazyLoad passes it to CollectionPresenter.loadAllCollections. Results come back
 * through showAllCollections, which appends them to the adapter's items. onActivityCreated relies
 * on gridView and presenter, which initData sets up.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.CollectionDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.presenter.CollectionPresenter;
import com.belbelor.piano.view.adapter.OnCollectionItemClickListener;
import com.belbelor.piano.view.adapter.ReCollectionAdapter;
import com.belbelor.piano.view.interfaces.CollectionView;
import com.evtania.util.ListUtil;

import java.util.List;

import lib.tan8.util.ScreenTools;

public class AllCollectionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, CollectionView {
    private ReCollectionAdapter adapter;
    protected CollectionPresenter presenter;
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;

    public static AllCollectionFragment newInstance() {
        Bundle args = new Bundle();
        AllCollectionFragment fragment = new AllCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_all_collection);
    }

    @Override
    public void initData() {
        super.initData();
        refreshGridView = (PullToRefreshGridView) findView(R.id.refresh_grid_view);
        // The tag is the page counter, and the first request asks for page 1.
        refreshGridView.setTag(1);
        // Only the pull at the end is enabled, because onPullDownToRefresh is empty.
        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshGridView.setOnRefreshListener(this);
        gridView = refreshGridView.getRefreshableView();
        gridView.setNumColumns(3);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The spacing is given in dp: 10dp between columns and 5dp between rows, each converted to
        // pixels.
        gridView.setHorizontalSpacing(ScreenTools.dip2px(10));
        gridView.setVerticalSpacing(ScreenTools.dip2px(5));
        presenter = new CollectionPresenter();
        presenter.attachView(this);
    }

    @Override
    public void showLoading() {
        viewHelper.show(R.id.default_loading);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        viewHelper.gone(R.id.default_loading);
        // This also ends the pull-to-refresh spinner, so both first loads and page loads finish
        // here.
        refreshGridView.onRefreshComplete();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before lazyLoad, since showAllCollections appends to its data.
        adapter = new ReCollectionAdapter(activity);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new OnCollectionItemClickListener(adapter.getItems(), activity));
        // The loading view is shown before the first request is sent.
        showLoading();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The page is not changed here, so a plain lazyLoad call asks for the page already stored
        // in the tag.
        Integer page = (Integer) refreshGridView.getTag();
        presenter.loadAllCollections(page);
    }

    @Override
    public String getPageName() {
        return getString(R.string.all_collection);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Integer page = (Integer) refreshGridView.getTag();
        // For example, tag 1 becomes 2, and that page is requested.
        page += 1;

        refreshGridView.setTag(page);
        lazyLoad();
    }

    @Override
    public void showAllCollections(List<ScoreCollection> data) {
        // A full page holds 30 items. A batch of 29, or an empty one, turns paging off. A batch of
        // 30 keeps it on.
        if (ListUtil.isNullOrEmpty(data) || data.size() < 30) {
            refreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        List<ScoreCollection> list = adapter.getItems();
        // Batches are appended, so the grid grows page by page instead of being replaced.
        list.addAll(data);
        adapter.setItems((list));
    }

    /**
     * The remaining CollectionView callbacks do nothing on this screen.
     */
    @Override
    public void showScores(List<Score> data) {

    }

    @Override
    public void setFavorited(boolean isFavorite) {

    }

    @Override
    public void showCollectionDetail(CollectionDetail detail) {

    }
}
