/*
 * Runs a search screen whose keyword input and buttons belong to an outside SearchTitleView given
 * through setTitleView. While no search is running it shows hot keys and search history as tag
 * clouds. A search goes through performSearch and requestSearch to the presenter, which answers
 * through showScores, showPeoples, showCollections, showEmpty, setHasMore or onError; the results
 * appear in a list with a header for people and collections. Two pieces of state drive this: the
 * search button's tag, which is null while the button searches and 0 once results are shown so
 * that it cancels, and pageIndex, the page last asked for. Listeners go onto the title view in
 * onActivityCreated and come off in onDetach.
 */
package com.belbelor.piano.view.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.base.PermissionManager;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCollection;
import com.belbelor.piano.model.ScorePeople;
import com.belbelor.piano.navigator.ToCollectionNavigator;
import com.belbelor.piano.presenter.PermissionPresenter;
import com.belbelor.piano.presenter.SearchPresenter;
import com.belbelor.piano.util.CircleAnimation;
import com.belbelor.piano.util.Statistics;
import com.belbelor.piano.view.adapter.ReCollectionAdapter;
import com.belbelor.piano.view.adapter.RePeopleAdapter;
import com.belbelor.piano.view.custom.DefaultView;
import com.belbelor.piano.view.custom.ScoreListView;
import com.belbelor.piano.view.custom.SimpleOnTagClickListener;
import com.belbelor.piano.view.interfaces.SearchTitleView;
import com.belbelor.piano.view.interfaces.SearchView;
import com.evtania.util.ListUtil;

import cysavel.robototextview.RobotoTypeFactory;

import java.util.List;

import lib.tan8.util.ToastUtil;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.Subscriber;

public class SearchResultFragment extends BaseFragment implements
        TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PullToRefreshBase.OnRefreshListener2, SearchView {

    @BindView(R.id.refresh_result_view)
    PullToRefreshListView mRefreshListView;

    @BindView(R.id.history_tag)
    TagContainerLayout historyTag;
    @BindView(R.id.hot_tag)
    TagContainerLayout hotTag;

    @BindView(R.id.search_result_layout)
    View mResultLayout;
    @BindView(R.id.some_key_word_layout)
    View keysLayout;

    /**
     * Created in onActivityCreated around the pull list's ListView; null before that, and any call
     * on it then throws and is caught.
     */
    ScoreListView scoreList;
    protected SearchPresenter presenter = new SearchPresenter();
    /**
     * Inflated in onActivityCreated and added as the list's header; it holds the result summary
     * text and the people and collection grids.
     */
    protected View headerView;
    @BindView(R.id.search_loading_view)
    DefaultView loadingView;

    /**
     * Starts at 1 for each new search, rises on pull-up and falls back by one on error.
     */
    protected int pageIndex = 1;
    /**
     * Built in onActivityCreated and rebuilt on each permission update; requestSearch runs only
     * when its checkSearch passes.
     */
    PermissionManager permissionManager;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }


    /**
     * Must be set before onActivityCreated, since setup reads the search input through it.
     */
    protected SearchTitleView titleView;

    public void setTitleView(SearchTitleView titleView) {
        this.titleView = titleView;
    }

    public static SearchResultFragment newInstanceWithTag(String tag) {
        Bundle args = new Bundle();
        // onActivityCreated reads this value back with getString and puts it into the search
        // input.
        args.putSerializable("EXTRA_SEARCH_TAG", tag);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void removeTitleListeners() {
        try {
            if (titleView != null) {
                // The text is cleared while this fragment is still a text watcher, so
                // onTextChanged runs one more time and sets the search button back to search mode.
                titleView.getSearchInput().setText("");
                titleView.getClearButton().setOnClickListener(null);
                titleView.getSearchButton().setOnClickListener(null);
                titleView.getSearchInput().setOnEditorActionListener(null);
                titleView.getSearchInput().removeTextChangedListener(this);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        mRefreshListView.setOnRefreshListener(this);
        // Only pulling up from the end of the list is allowed, to load the next page; setHasMore
        // later switches this on or off.
        mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        String fontPath = RobotoTypeFactory.defaultFontPath;
        // The tag clouds use the Roboto default font loaded from the app's assets.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontPath);

        hotTag.setTagTypeface(tf);
        historyTag.setTagTypeface(tf);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.attachView(this);
    }


    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_search);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        permissionManager = new PermissionManager(activity);
        try {
            if (getArguments() != null) {
                String tag = StringUtils.defaultIfEmpty(getArguments().getString("EXTRA_SEARCH_TAG"), "");
                // The prefill happens before the text watcher is added below, so it does not fire
                // onTextChanged.
                if (titleView.getSearchInput() != null)
                    titleView.getSearchInput().setText(tag);
                moveCursorToEnd();
            }
            headerView = View.inflate(activity, R.layout.fragment_search_result_header, null);
            ((ListView) mRefreshListView.getRefreshableView()).addHeaderView(headerView);
            scoreList = new ScoreListView(activity);
            scoreList.setListView((ListView) mRefreshListView.getRefreshableView());

            presenter.loadHotKeys();
            presenter.loadSearchHistory();

            // A hot tag click searches page 1 and also saves the word to history; a history tag
            // click does the same but does not save it.
            hotTag.setOnTagClickListener(new SimpleOnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    try {
                        pageIndex = 1;
                        // Setting the text fires onTextChanged, which clears the button tag before
                        // the request goes out.
                        titleView.getSearchInput().setText(text);
                        requestSearch(text, 1);
                        presenter.saveSearchHistory(text, historyTag.getTags());
                        moveCursorToEnd();
                    } catch (Exception e) {
                    }
                }
            });
            historyTag.setOnTagClickListener(new SimpleOnTagClickListener() {
                @Override
                public void onTagClick(int position, String text) {
                    try {
                        pageIndex = 1;
                        titleView.getSearchInput().setText(text);
                        requestSearch(text, 1);
                        moveCursorToEnd();
                    } catch (Exception e) {
                    }
                }
            });

            if (titleView != null) {
                // Without arguments the input starts empty; with arguments it keeps the prefill
                // written above.
                if (getArguments() == null)
                    titleView.getSearchInput().setText("");
                titleView.getClearButton().setOnClickListener(this);
                titleView.getSearchButton().setOnClickListener(this);
                titleView.getSearchInput().setOnEditorActionListener(this);
                titleView.getSearchInput().addTextChangedListener(this);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public String getPageName() {
        return getStringRes(R.string.search);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (titleView != null) {
                if (titleView.getSearchButton() != null) {
                    // Clearing the tag makes performSearch start a new search instead of
                    // resetting, even while results are shown.
                    titleView.getSearchButton().setTag(null);
                }
            }
            pageIndex = 1;
            performSearch();
            return true;
        }
        return false;
    }

    @OnClick(R.id.clear_history_button)
    protected void onClearHistoryClick() {
        presenter.clearSearchHistory();
    }

    @Override
    public void showScores(List<Score> scoreList) {
        try {
            viewHelper.setText(headerView, R.id.search_result_top_pop, getString(R.string.search_result_pop, getKeyword()));
            // The score indicator shows only when the list is non-empty, but the result layout and
            // list are shown in both cases.
            viewHelper.controlView(headerView, ListUtil.isNullOrEmpty(scoreList) ? View.GONE : View.VISIBLE, R.id.search_score_indicator);
            titleView.getSearchButton().setText(R.string.str_z_cancel);
            titleView.getSearchButton().setTag(0);
            viewHelper.gone(R.id.null_data_view);
            viewHelper.gone(keysLayout);
            viewHelper.show(mResultLayout);
            viewHelper.show(mRefreshListView);
            mRefreshListView.onRefreshComplete();
            viewHelper.gone(R.id.net_error_view);
            this.scoreList.setScores(scoreList);
            // Only a first page scrolls back to the top; later pages keep the user's place in the
            // list.
            if (pageIndex == 1)
                this.scoreList.getListView().setSelectionFromTop(0, 0);
        } catch (Exception e) {
        }
    }


    @Override
    public void showHotKeys(String[] keys) {
        this.hotTag.setTags(keys);
    }

    @Override
    public void showSearchHistory(String[] keys) {
        try {
            historyTag.setTags(keys);
            // ArrayUtils.isEmpty treats null as empty, so null keys hide the history section too.
            if (ArrayUtils.isEmpty(keys)) {
                viewHelper.gone(R.id.history_layout);
                viewHelper.gone(historyTag);
            } else {
                viewHelper.show(R.id.history_layout);
                viewHelper.show(historyTag);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showEmpty() {
        try {
            viewHelper.show(R.id.null_data_view);
            viewHelper.show(mResultLayout);
            viewHelper.gone(keysLayout);
            // The result layout stays visible to show the no-data view, and the list is hidden.
            viewHelper.gone(mRefreshListView);
            viewHelper.gone(R.id.net_error_view);
        } catch (Exception e) {
        }
    }

    @Override
    public void setHasMore(boolean enabled) {
        mRefreshListView.setMode(enabled ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void showCollections(List<ScoreCollection> collectionList) {
        viewHelper.setText(headerView, R.id.search_result_top_pop, getString(R.string.search_result_pop, getKeyword()));
        viewHelper.controlView(headerView, ListUtil.isNullOrEmpty(collectionList) ? View.GONE : View.VISIBLE, R.id.collection_result_layout);
        // A null list hides the section and keeps the old adapter; an empty list also hides it but
        // installs an empty adapter.
        if (collectionList != null) {
            GridView collectionResult = (GridView) headerView.findViewById(R.id.collection_result);
            collectionAdapter = new ReCollectionAdapter(activity, collectionList);
            collectionResult.setAdapter(collectionAdapter);
            collectionResult.setOnItemClickListener(this);
        }
    }

    /**
     * onItemClick reads items from this adapter, so it has to be the one now installed on the
     * collection grid.
     */
    private ReCollectionAdapter collectionAdapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScoreCollection collection = (ScoreCollection) collectionAdapter.getItems().get(position);
        new ToCollectionNavigator(activity).setCollection(collection).navigate();
    }

    @Override
    public void showPeoples(List<ScorePeople> people) {
        viewHelper.setText(headerView, R.id.search_result_top_pop, getString(R.string.search_result_pop, getKeyword()));
        viewHelper.controlView(headerView, ListUtil.isNullOrEmpty(people) ? View.GONE : View.VISIBLE, R.id.people_result_layout);
        if (people != null) {
            GridView commentPeopleGridview = (GridView) headerView.findViewById(R.id.people_result);
            RePeopleAdapter adapter = new RePeopleAdapter(activity, people);
            commentPeopleGridview.setAdapter(adapter);
        }
    }


    @Override
    public void onError(int code, String msg) {
        // The lookup is done on each call, and the same error view later sends its retry click to
        // onClick.
        DefaultView errorView = (DefaultView) findView(R.id.net_error_view);
        mRefreshListView.onRefreshComplete();
        if (pageIndex > 1)
            pageIndex--;
        viewHelper.show(errorView);
        errorView.setInnerClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        try {
            // A retry from the error view and a search button press both go to performSearch,
            // which searches or resets depending on the button's tag; the clear button always
            // resets.
            if (v.getId() == R.id.net_error_view)
                performSearch();
            else if (v.equals(titleView.getClearButton()))
                resetSearch();
            else if (v.equals(titleView.getSearchButton())) {
                performSearch();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        removeTitleListeners();
    }

    @Override
    public void showLoading() {
        titleView.onSearchStart();
        viewHelper.show(loadingView);
        viewHelper.show(titleView.getSearchLoadingView());
        viewHelper.gone(titleView.getSearchButton());
        View cancelView = titleView.getClearButton();
        // The clear button is made invisible rather than gone so the title layout keeps its space;
        // dismissLoading shows it again if text remains.
        if (cancelView.isShown())
            cancelView.setVisibility(View.INVISIBLE);
        // The icon turns once every 1200 ms at a steady rate until dismissLoading clears it.
        CircleAnimation animation = new CircleAnimation(50);
        animation.setDuration(1200);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        loadingView.startIconAnimation(animation);
    }

    @Override
    public void dismissLoading() {
        viewHelper.gone(loadingView);
        if (titleView.getSearchInput().getText().length() > 0) {
            titleView.getClearButton().setVisibility(View.VISIBLE);
        }
        loadingView.clearIconAnimation();
        viewHelper.show(titleView.getSearchButton());
        viewHelper.gone(titleView.getSearchLoadingView());
    }


    protected String getKeyword() {
        // The keyword is trimmed, so an input of only spaces counts as empty; any exception, such
        // as a missing title view, gives an empty string.
        try {
            return titleView.getSearchInput().getText().toString().trim();
        } catch (Exception e) {
            return "";
        }
    }


    protected void performSearch() {
        moveCursorToEnd();
        // A null tag means search mode: an empty keyword shows a toast and sends nothing, while
        // any other keyword is saved to history and searched from page 1. Tag 0, set by
        // showScores, turns the same press into a reset.
        if (titleView.getSearchButton().getTag() == null) {
            String keyword = getKeyword();
            if (StringUtils.isEmpty(keyword)) {
                ToastUtil.show(R.string.input_search_keyword);
                return;
            }
            presenter.saveSearchHistory(keyword, historyTag.getTags());
            pageIndex = 1;
            requestSearch(keyword, 1);
        } else {
            resetSearch();
        }
    }

    protected void requestSearch(String keyword, int page) {
        // The page argument goes unused here, since searchOverall takes only the keyword; paged
        // loading goes through onPullUpToRefresh and the subclass. Without search permission
        // nothing happens, not even loading.
        if (permissionManager.checkSearch()) {
            showLoading();
            Statistics.addStatistic("Search",keyword);
            presenter.searchOverall(keyword);
        }

    }


    protected void resetSearch() {
        try {
            // Clearing the text fires onTextChanged before the lines below run; the two set the
            // same button state.
            titleView.getSearchInput().setText("");
            titleView.getSearchButton().setText(R.string.search);
            titleView.getSearchButton().setTag(null);
            viewHelper.show(keysLayout);
            viewHelper.gone(mResultLayout);
            scoreList.clearScores();
            scoreList.getListView().setSelection(0);
            viewHelper.gone(R.id.net_error_view);
            titleView.onSearchReset();
        } catch (Exception e) {
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String keyword = getKeyword();
            // Any edit returns the button to search mode, so a changed keyword is searched again
            // and does not reset.
            titleView.getSearchButton().setText(R.string.search);
            titleView.getSearchButton().setTag(null);
            if (StringUtils.isNotEmpty(keyword)) {
                viewHelper.show(titleView.getClearButton());
            } else {
                viewHelper.invisible(titleView.getClearButton());
            }
        } catch (Exception e) {
        }
    }

    private void moveCursorToEnd() {
        try {
            titleView.getSearchInput().postInvalidate();
            CharSequence text = titleView.getSearchInput().getText();
            // The cursor can only be moved when the input's text is a Spannable; otherwise it is
            // left where it is.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean isPreload() {
        try {
            // A non-null tag means results are shown; the click then goes through performSearch to
            // resetSearch, and true is returned.
            boolean isSearching = titleView.getSearchButton().getTag() != null;
            if (isSearching) {
                titleView.getSearchButton().performClick();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Never called, since the list is never allowed to pull from the start.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // This request skips the permission check and the loading view and sends the title view's
        // search condition.
        pageIndex++;
        String keyword = getKeyword();
        presenter.search(keyword, pageIndex,titleView.getSearchCondition());
    }

    @Subscriber(tag = "on_permission_update")
    public void onPermissionUpdate(PermissionPresenter.Permission permission) {
        // Rebuilt so that checkSearch uses the updated permission. The event arrives only because
        // isEventBusEnabled returns true.
        permissionManager = new PermissionManager(activity);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
