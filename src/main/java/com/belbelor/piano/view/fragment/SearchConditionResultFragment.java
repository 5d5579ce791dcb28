/*
 * Changes the search screen so that it searches while the user types, sends the title view's
 * search condition with each request, and shows only the score list. The keyword and history
 * layout stays hidden after setup and after every reset. Paging, errors and the search/cancel
 * button behave as in SearchResultFragment, and the overrides here change only how requests are
 * sent and how results are laid out.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.belbelor.piano.R;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.util.CircleAnimation;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchConditionResultFragment extends SearchResultFragment {

    public static SearchConditionResultFragment newInstance() {
        Bundle args = new Bundle();
        // The arguments are not null but hold no search tag, so the parent's setup writes an empty
        // keyword into the input and skips its later clearing of the input.
        SearchConditionResultFragment fragment = new SearchConditionResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    @Override
    public String getPageName() {
        return getStringRes(R.string.search_result);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent's setup leaves the keyword layout visible, so it is hidden again here.
        viewHelper.gone(R.id.some_key_word_layout);
    }

    @Override
    protected void requestSearch(String keyword, int page) {
        if (titleView != null)
            presenter.search(keyword, page,titleView.getSearchCondition());
        else
            presenter.search(keyword, page);
    }

    @Override
    protected void resetSearch() {
        super.resetSearch();
        // The parent's reset shows the keyword layout again, so it is hidden once more.
        viewHelper.gone(R.id.some_key_word_layout);
    }

    @Override
    public void showScores(List<Score> scoreList) {
        try {
            // Loading is dismissed here because requests from this class never call showLoading.
            dismissLoading();
            viewHelper.setText(headerView, R.id.search_result_top_pop, getString(R.string.search_result_pop, getKeyword()));
            // The people, collection and indicator sections of the header stay hidden even when
            // the presenter fills them.
            viewHelper.controlView(headerView, View.GONE,R.id.people_result_layout);
            viewHelper.controlView(headerView, View.GONE,R.id.collection_result_layout);
            viewHelper.controlView(headerView, View.GONE,R.id.search_score_indicator);
            titleView.getSearchButton().setText(R.string.str_z_cancel);
            // A non-null tag makes the next search button press reset the search rather than
            // search again.
            titleView.getSearchButton().setTag(0);
            viewHelper.gone(R.id.null_data_view);
            viewHelper.gone(keysLayout);
            viewHelper.show(mResultLayout);
            viewHelper.show(mRefreshListView);
            mRefreshListView.onRefreshComplete();
            viewHelper.gone(R.id.net_error_view);
            // Unlike the parent, the list is not scrolled back to the top for page 1.
            this.scoreList.setScores(scoreList);
        } catch (Exception e) {
        }

    }


    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit sets the button back to search mode and, for a non-empty keyword, restarts the
        // search at page 1. Clearing the text hides the results and resets the list position. Any
        // exception is swallowed.
        try {
            String keyword = getKeyword();
            titleView.getSearchButton().setText(R.string.search);
            titleView.getSearchButton().setTag(null);
            if (StringUtils.isNotEmpty(keyword)) {
                viewHelper.show(titleView.getClearButton());
                pageIndex = 1;
                requestSearch(keyword, 1);
            } else {
                viewHelper.invisible(titleView.getClearButton());
                titleView.getSearchButton().setText(R.string.search);
                titleView.getSearchButton().setTag(null);
                viewHelper.gone(mResultLayout);
                scoreList.clearScores();
                scoreList.getListView().setSelection(0);
                viewHelper.gone(R.id.net_error_view);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showLoading() {
        viewHelper.show(loadingView);
        // Only the loading view spins, once every 1200 ms with no end. The title view's search
        // button and spinner are left as they are.
        CircleAnimation animation = new CircleAnimation(50);
        animation.setDuration(1200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startIconAnimation(animation);
    }
}
