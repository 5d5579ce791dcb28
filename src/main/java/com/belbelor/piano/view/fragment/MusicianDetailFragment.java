/*
 * Shows one musician's detail page: a header with the person and collections, then a paged list of
 * scores that loads more on pull-up. newInstance stores the ScorePeople in the arguments.
 * onActivityCreated builds the list, header and DetailInfoView, reads that argument and asks
 * MusicianPresenter for the detail. showMusicianDetail fills the header and first page and enables
 * pull-up only when at least 30 scores came back. Each pull-up requests the next page, and
 * showScores appends it and advances the page number kept in the list view's tag.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;
import com.belbelor.piano.model.PeopleDetail;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.model.ScorePeopleProperty;
import com.belbelor.piano.presenter.MusicianPresenter;
import com.belbelor.piano.view.custom.DetailInfoView;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.interfaces.MusicianView;
import com.evtania.util.ListUtil;

import java.util.List;

/**
 * 音乐家
 */
public class MusicianDetailFragment extends DetailContentFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, MusicianView {

    @BindView(R.id.scroll_view)
    PullToRefreshListView scrollView;
    private ScoreListView scoreListView;
    /**
     * Attached in initData and detached in onDestroy.
     */
    MusicianPresenter musicianPresenter = new MusicianPresenter();
    private ScorePeople scorePeople;
    private DetailInfoView detailInfoView;

    public static MusicianDetailFragment newInstance(ScorePeople scorePeople) {
        Bundle args = new Bundle();
        // Read back in onActivityCreated under the same key, so the two must match.
        args.putSerializable("extra_musician", scorePeople);
        MusicianDetailFragment fragment = new MusicianDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_detail_layout);
    }


    @Override
    public void initData() {
        super.initData();
        musicianPresenter.attachView(this);
        viewHelper.show(R.id.right_button);
        // Pull-to-load stays off until showMusicianDetail returns at least 30 scores.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        scrollView.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Exceptions during setup are caught and ignored, so a failure leaves the page without the
        // detail request.
        try {
            super.onActivityCreated(savedInstanceState);
            ListView listView = scrollView.getRefreshableView();
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scoreListView = new ScoreListView(context);
            scoreListView.setListView(listView);
            View header = View.inflate(context, R.layout.fragment_musician_detail_header_layout, null);
            listView.addHeaderView(header);
            detailInfoView = new DetailInfoView(activity);
            // DetailInfoView receives the header, the title fragment's view and the content view,
            // and also acts as the list's scroll listener.
            detailInfoView.initViews(header, titleFragment.getView(), getDetailContentView());
            listView.setOnScrollListener(detailInfoView);
            // Loaded here, after super, before any request that needs its id. onPullUpToRefresh
            // also depends on it.
            scorePeople = (ScorePeople) getArguments().getSerializable("extra_musician");
            musicianPresenter.loadMusicianDetail(scorePeople.getId());
            // The title's search is limited to this musician through the pid parameter.
            titleFragment.putSearchParam("pid", String.valueOf(scorePeople.getId()));
            titleFragment.setSearchHint(getString(R.string.search_musician_hint, scorePeople.getAuthor()));
        } catch (Exception e) {

        }
    }


    @Override
    public void showMusicianDetail(PeopleDetail peopleDetail) {
        detailInfoView.showCollections(peopleDetail.getCollections());
        detailInfoView.showPeople(peopleDetail.getPeople(), peopleDetail.getScoreCount());
        List<Score> scores = peopleDetail.getScores();
        // A null or empty score list hides the score indicator.
        if (ListUtil.isNullOrEmpty(scores)) {
            viewHelper.gone(R.id.score_indicator);
        } else {
            viewHelper.show(R.id.score_indicator);
            scoreListView.setScores(scores);
        }
        // Uses 30 as the full-page size. For example, 30 scores enable PULL_FROM_END, while 29
        // scores or a null list keep loading off.
        scrollView.setMode(scores == null || scores.size() < 30 ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
        updateTitleIcons();
    }

    @Override
    public void showProperties(List<ScorePeopleProperty> propertyList) {

    }

    @Override
    public void showScores(List<Score> scores) {
        // The tag holds the last loaded page, and a missing tag means page 1. After the first
        // appended page the tag moves from 1 to 2.
        Object o = scrollView.getTag();
        int page = o == null ? 1 : (int) o;
        scrollView.setTag(++page);
        scoreListView.appendScores(scores);
        // A page with fewer than 30 scores is taken as the last one, so pull-up loading stops.
        if (scores.size() < 30) {
            scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public void showLoading() {
        viewHelper.show(R.id.default_loading);
        viewHelper.gone(R.id.net_error_view);
    }

    @Override
    public void showPeopleLoading(String propertyId) {

    }

    @Override
    public void dismissLoading() {
        viewHelper.gone(R.id.default_loading);
        // Also ends the pull-to-refresh spinner that a pull-up started.
        scrollView.onRefreshComplete();
    }

    @Override
    public void showPeople(String propertyId, int pageNum, List<ScorePeople> scorePeopleList) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        musicianPresenter.detachView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        Object o = scrollView.getTag();
        int page = o == null ? 1 : (int) o;
        // Requests the page after the one in the tag. With no tag, page 2 is requested, since page
        // 1 arrived with the detail.
        musicianPresenter.loadScores(scorePeople.getId(), page + 1);
    }


    @Override
    public void hidePeopleLoading(String propertyId) {

    }
}
