/*
 * Builds the home tab as one pull-to-refresh list. A header view holds the banners and the
 * collection and people grids, and the rows below it are hot scores managed by ScoreListView.
 * refresh resets page to 1 and asks HomePresenter for both the header data and the first score
 * page. The presenter answers through showHomeData and showRecommendScores, and dismissLoading
 * ends the spinner and the pull gesture. Pulling down calls refresh again, pulling up requests the
 * next page, and an empty page turns pull-up off. The first load happens in lazyLoad rather than
 * initData, and the presenter is detached in onDestroy.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.Banner;
import com.belbelor.piano.model.Recommend;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.BannerNavigator;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.presenter.HomePresenter;
import com.belbelor.piano.view.adapter.OnCollectionItemClickListener;
import com.belbelor.piano.view.adapter.ReCollectionAdapter;
import com.belbelor.piano.view.adapter.RePeopleAdapter;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.interfaces.RecommendView;

import java.util.ArrayList;
import java.util.List;

import lib.tan8.util.UILUtil;

/**
 * The home tab: banners, recommended collections and musicians from /score/home, then the hot
 * scores from /score/hot, one page per pull-up.
 */
public class RecommendFragment extends BaseFragment implements RecommendView, PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mRefreshView;
    private View mLoadingView;

    /**
     * Attached in initData and detached in onDestroy; results that arrive in between fill the
     * header and the score list.
     */
    private HomePresenter presenter = new HomePresenter();
    private ScoreListView scoreList;
    private View header;
    /**
     * 1-based number of the hot page most recently requested.
     */
    private int page = 1;

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_recommend);
    }

    @Override
    public void initData() {
        super.initData();
        mRefreshView = (PullToRefreshListView) findView(R.id.recommend_list_view);
        mLoadingView = findView(R.id.default_loading);
        presenter.attachView(this);
        mRefreshView.setOnRefreshListener(this);
        ListView listView = mRefreshView.getRefreshableView();
        // The header is inflated against the list so it gets list layout params, but it isn't
        // attached there. It is then added as a header row, so it scrolls together with the
        // scores.
        header = layoutInflater.inflate(R.layout.fragment_recommend_header, listView, false);
        listView.addHeaderView(header);
        scoreList = new ScoreListView(getActivity());
        scoreList.setListView(listView);
        ((TextView) header.findViewById(R.id.collection_title_text)).setText(SwitchManager.getCollectionTitle());
        ((TextView) header.findViewById(R.id.people_title_text)).setText(SwitchManager.getPeopleTitle());
        ((TextView) header.findViewById(R.id.score_title_text)).setText(SwitchManager.getScoreTitle());
        View allCollection = header.findViewById(R.id.all_collection_button);
        // The listener is set even when the button is hidden; onClick tells this button apart by
        // its id.
        allCollection.setVisibility(SwitchManager.isShowAllCollection() ? View.VISIBLE : View.GONE);
        allCollection.setOnClickListener(this);
    }

    @Override
    public String getPageName() {
        return getStringRes(R.string.recommend);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        refresh();
    }

    private void refresh() {
        // page is reset before either request goes out, so showRecommendScores replaces the rows
        // instead of appending to stale ones.
        page = 1;
        presenter.loadHomeData();
        presenter.loadRecommendScores(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.all_collection_button) {
            new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.AllCollection).navigate();
        } else if (v.getTag() instanceof Integer) {
            new BannerNavigator(activity).setBanner(presenter.getBanner2((Integer) v.getTag())).navigate();
        }
    }

    @Override
    public View.OnClickListener getErrorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry hides the error view, shows the spinner and reloads both parts from page
                // 1.
                viewHelper.gone(R.id.net_error_view);
                viewHelper.show(mLoadingView);
                refresh();
            }
        };
    }

    /**
     * Leaves an error shown by the other request in place; only its retry hides it.
     */
    @Override
    public void dismissLoading() {
        viewHelper.gone(mLoadingView);
        // onRefreshComplete ends whichever pull is running, down or up, so the list can be pulled
        // again.
        mRefreshView.onRefreshComplete();
    }

    @Override
    public void showHomeData(Recommend recommend) {
        LinearLayout bannerLayout = (LinearLayout) header.findViewById(R.id.banner_layout);
        // Clearing first stops repeated refreshes from piling up banners. Null lists in the
        // response become empty lists, so the layouts and adapters never get null, and an empty
        // banner list hides the banner row.
        bannerLayout.removeAllViews();
        List<Banner> banners = recommend.getBanner() == null ? new ArrayList<Banner>() : recommend.getBanner();
        bannerLayout.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
        for (int i = 0; i < banners.size(); i++) {
            View item = layoutInflater.inflate(R.layout.item_home_banner, bannerLayout, false);
            UILUtil.setImage((ImageView) item.findViewById(R.id.image), banners.get(i).getImage());
            ((TextView) item.findViewById(R.id.text)).setText(banners.get(i).getEvent2());
            // The tag is the banner's position in banners, which onClick reads back.
            item.setTag(i);
            item.setOnClickListener(this);
            bannerLayout.addView(item);
        }
        List<ScoreCollection> collections = recommend.getCollections() == null ? new ArrayList<ScoreCollection>() : recommend.getCollections();
        GridView collectionGrid = (GridView) header.findViewById(R.id.recommend_collection_grid);
        collectionGrid.setAdapter(new ReCollectionAdapter(activity, collections));
        collectionGrid.setOnItemClickListener(new OnCollectionItemClickListener(collections, activity));
        List<ScorePeople> peoples = recommend.getPeoples() == null ? new ArrayList<ScorePeople>() : recommend.getPeoples();
        ((GridView) header.findViewById(R.id.recommend_people_grid)).setAdapter(new RePeopleAdapter(activity, peoples));
    }

    @Override
    public void showRecommendScores(List<Score> scores) {
        // Page 1 replaces the rows with a copy of the result, and every later page is appended.
        // For example, the first pull-up makes page 2, so its scores go after the first page's.
        if (page == 1) {
            scoreList.setScores(new ArrayList<>(scores));
        } else {
            scoreList.appendScores(scores);
        }
        // An empty page is the end of the hot list.
        mRefreshView.setMode(scores.isEmpty() ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page is advanced before the request, so the answer sees page > 1 and gets appended.
        page++;
        presenter.loadRecommendScores(page);
    }
}
