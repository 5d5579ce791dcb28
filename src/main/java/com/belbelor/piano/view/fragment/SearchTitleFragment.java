/*
 * Runs a search title bar that swaps a logo for a search input: toggleSearchMode opens or closes
 * the DribSearchView, asks the host activity (as SearchHolder) to show or hide the search
 * fragment, and shows or hides the keyboard. The search view's tag records whether search is open,
 * and onStateChanged shows the search button only in the LINE state. Search parameters collect in
 * one map that getSearchCondition hands out. onActivityCreated must run before any toggle, since
 * it sets searchHolder.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.util.SoftKeyboardUtil;
import com.belbelor.piano.view.custom.DribSearchView;
import com.belbelor.piano.view.interfaces.SearchHolder;
import com.belbelor.piano.view.interfaces.SearchTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 标题
 */
public class SearchTitleFragment extends BaseFragment
    implements DribSearchView.OnChangeListener, DribSearchView.OnClickSearchListener, SearchTitleView {

    @BindView(R.id.search_key_input)
    EditText mSearchKeyInput;

    @BindView(R.id.search_view_layout)
    View mSearchTitle;

    @BindView(R.id.search_view)
    protected DribSearchView mSearchView;
    /**
     * Host activity, cast in onActivityCreated; it is null until then, so toggleSearchMode called
     * earlier fails.
     */
    protected SearchHolder searchHolder;
    /**
     * Last state reported by the search view; starts as SEARCH and changes only in onStateChanged.
     */
    public DribSearchView.State state = DribSearchView.State.SEARCH;

    /**
     * One live map: getSearchCondition returns this same instance, so later putSearchParam calls
     * show through to callers; it is emptied each time the activity is created.
     */
    private Map<String, String> searchParams = new HashMap<>();

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragmnet_search_title);
    }

    @Override
    public void initData() {
        super.initData();
        mSearchView.setOnChangeListener(this);
        mSearchView.setOnClickSearchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException unless the host activity implements SearchHolder.
        searchHolder = (SearchHolder) getActivity();
        viewHelper.getRootView().setBackgroundResource(searchHolder.getTitleBackgroundColor());
        searchParams.clear();
    }


    @Override
    public void onStateChanged(DribSearchView.State state) {

        this.state = state;

        // Only LINE focuses the input and shows the search button; SEARCH and every other state
        // hide the button.
        if (state.equals(DribSearchView.State.LINE)) {

            mSearchKeyInput.setFocusable(true);
            mSearchKeyInput.requestFocus();
            viewHelper.show(R.id.search_button);

        } else if (state.equals(DribSearchView.State.SEARCH)) {

            viewHelper.gone(R.id.search_button);

        } else {

            viewHelper.gone(R.id.search_button);

        }
    }

    @OnClick(R.id.back_button)
    public void openCloseSearchClick() {
        hideKeyboard();

        toggleSearchMode();
    }

    public void switchSearchMode() {
        toggleSearchMode();
    }

    @Override
    public void toggleSearchMode() {
        // A null tag means search is closed. Example: the first call sees null, opens search and
        // shows the keyboard, and the tag becomes TRUE; the next call closes it, clears the input
        // and sets the tag back to null.
        if (mSearchView.getTag() == null) {
            mSearchView.openSearch();

            searchHolder.showSearchFragment();
            viewHelper.show(mSearchTitle);
            viewHelper.gone(R.id.logo_layout);

            showKeyboard();
        } else {
            mSearchView.closeSearch();
            viewHelper.gone(mSearchTitle);

            searchHolder.hideSearchFragment();
            viewHelper.show(R.id.logo_layout);

            // Clearing the text on close makes a reopened search start empty.
            mSearchKeyInput.setText("");
        }

        // Flips the open flag after the branch has run, so successive calls alternate between open
        // and close.
        mSearchView.setTag((mSearchView.getTag() == null) ? (Boolean.TRUE) : (null));
    }

    @Override
    public EditText getSearchInput() {
        return mSearchKeyInput;
    }

    @Override
    public TextView getSearchButton() {
        return (TextView) findView(R.id.search_button);
    }

    @Override
    public View getClearButton() {
        return findView(R.id.clear_icon);
    }

    @Override
    public View getSearchLoadingView() {
        return findView(R.id.loading_progress);
    }

    public TextView getLogoText() {
        return (TextView) findView(R.id.logo_text);
    }

    /**
     * 显示软键盘
     */
    @Override
    public void showKeyboard() {
        try {
            mSearchKeyInput.requestFocus();
            SoftKeyboardUtil.showSoftKeyboard(activity, mSearchKeyInput);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public void hideKeyboard() {
        try {
            mSearchKeyInput.clearFocus();
            SoftKeyboardUtil.hideSoftKeyboard(getActivity(), mSearchKeyInput);
        } catch (Exception e) {

        }
    }

    @Override
    public Map<String, String> getSearchCondition() {
        return searchParams;
    }

    /** A search has started: the keyboard goes away. */
    @Override
    public void onSearchStart() {
        hideKeyboard();
    }

    /** The search was reset: ready for a new key. */
    @Override
    public void onSearchReset() {
        showKeyboard();
    }

    public void putSearchParam(String key, String value) {
        searchParams.put(key, value);
    }

    public void setSearchHint(String hint) {
        mSearchKeyInput.setHint(hint);
    }



}
