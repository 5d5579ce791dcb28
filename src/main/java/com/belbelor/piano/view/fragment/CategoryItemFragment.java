/*
 * Lists the scores of one category, named by the "mCategoryId" argument, in a pull-to-refresh
 * list. page starts at 1. Pull-down resets it to 1, pull-up raises it, and requestPage sends the
 * category, the device id and the page to CategoryPresenter. showScores hands the data to
 * ScoreListView and hides the loading view. saveScrollState and restoreScrollState work as a pair.
 * The first records the list position and marks a restore as pending. The second redraws from the
 * presenter's scores and scrolls back, or fetches again when no scores are held.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCategory;
import com.belbelor.piano.presenter.CategoryPresenter;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.interfaces.CategoryView;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ListUtil;

import java.util.List;

public class CategoryItemFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, CategoryView {

    @BindView(R.id.refresh_view)
    PullToRefreshListView mRefreshView;
    @BindView(R.id.default_loading)
    View mLoadingView;
    private String categoryId;
    private CategoryPresenter presenter = new CategoryPresenter();
    /**
     * page is the next page to request and is shared by both pull directions.
     */
    private int page = 1;
    private ScoreListView scoreList;
    /**
     * Both saved values stay -1 until saveScrollState has run.
     */
    private int savedFirstPosition = -1;
    private int savedTop = -1;
    private boolean isRestoring = false;

    public static CategoryItemFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        CategoryItemFragment fragment = new CategoryItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_category_item);
    }

    @Override
    public void initData() {
        super.initData();
        mRefreshView.setOnRefreshListener(CategoryItemFragment.this);
        presenter.attachView(CategoryItemFragment.this);
        // A tap on the loading view reaches onClick, which retries the request.
        mLoadingView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryId = getArguments().getString("mCategoryId");

        scoreList = new ScoreListView(activity);
        scoreList.setListView(mRefreshView.getRefreshableView());
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        requestPage();
    }

    public void requestPage() {
        presenter.loadCategoryScores(categoryId, DeviceUtils.getDeviceId(), page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only a tap on the loading view triggers a retry.
        if (view.equals(mLoadingView)) {
            requestPage();
        }
    }

    @Override
    public void dismissLoading() {
        viewHelper.gone(mLoadingView);
        mRefreshView.onRefreshComplete();
    }

    @Override
    public void showScores(List<Score> data) {
        scoreList.setScores(data);
        // The loading view is hidden and the pull spinner stopped only after the data has been
        // handed over.
        dismissLoading();
    }

    @Override
    public void showCategories(List<ScoreCategory> data) {
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // When more pages exist, both pulls are allowed. Otherwise only pull-down, for refreshing,
        // remains.
        mRefreshView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, page 1 becomes 2 before the request.
        page++;
        requestPage();
    }

    public void saveScrollState() {
        isRestoring = true;
        ListView listView = mRefreshView.getRefreshableView();
        listView.removeAllViewsInLayout();
        savedFirstPosition = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // savedTop is the first child's pixel offset from the list top, or 0 when there is no
        // child.
        savedTop = (v == null) ? 0 : v.getTop();
        viewHelper.show(mLoadingView);
    }

    public void restoreScrollState() {
        List<Score> data = presenter.getScores();
        // With no cached scores, the loading view comes back and the current page is fetched
        // again.
        if (ListUtil.isNullOrEmpty(data)) {
            viewHelper.show(mLoadingView);
            requestPage();
        } else if (isRestoring) {
            isRestoring = false;
            // The mode is forced to BOTH, whatever setHasMore last set.
            mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            showScores(data);
            // A saved position of 12 with a top of -40 puts item 12 at 40px above the list's top
            // edge.
            scoreList.getListView().setSelectionFromTop(savedFirstPosition, savedTop);
        }
    }
}
