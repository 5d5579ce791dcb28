/*
 * Title bar for detail screens: it restyles the inherited search title in white, shows a comment
 * icon, and switches between title and search modes. A comment count is fetched from
 * "/user/getCommentCount" for the parent comment supplied by searchHolder. It is fetched again
 * whenever an "on_comment_count_change" event arrives. Tapping the comment icon opens the comment
 * screen for that parent.
 */
package com.belbelor.piano.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.OnClick;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.R;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.navigator.ToCommentNavigator;
import com.belbelor.piano.view.custom.DribSearchView;

import org.simple.eventbus.Subscriber;

public class DetailTitleFragment extends SearchTitleFragment {
    private Comment commentParent;
    /**
     * Used only to re-show the title icons after the search closes.
     */
    Handler handler = new Handler();

    @Override
    public void initData() {
        super.initData();
        viewHelper.gone(new int[]{R.id.logo_text});
        viewHelper.gone(new int[]{R.id.logo_layout});
        viewHelper.show(new int[]{R.id.title_text});
        viewHelper.show(new int[]{R.id.comment_icon_layout});
        viewHelper.setOnClickListener(R.id.comment_icon_layout);
        viewHelper.setTextColor(R.id.title_text, R.color.white);
        viewHelper.setTextColor(R.id.search_button, R.color.white);
        mSearchView.setSearchColor(R.color.white);
        viewHelper.setImage(R.id.left_image, R.drawable.title_back_white_selector);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a parent comment, no count is requested and the comment icon does nothing.
        commentParent = searchHolder.getCommentParent();
        if (commentParent != null) {
            requestCommentCount(getLogTag());
        }
        mSearchKeyInput.setHintTextColor(context.getResources().getColor(R.color.white));
    }

    @Override
    public void onStateChanged(DribSearchView.State state) {
        super.onStateChanged(state);
    }

    @Override
    public void toggleSearchMode() {
        // The search view's tag is the open flag: null means closed, true means open.
        if (mSearchView.getTag() == null) {
            mSearchView.openSearch();
            searchHolder.showSearchFragment();

            viewHelper.show(new View[]{this.mSearchTitle});
            viewHelper.gone(new int[]{R.id.title_text});
            // Icons are made invisible rather than gone, so the title row keeps its layout while
            // searching.
            viewHelper.invisible(new int[]{R.id.comment_icon_layout});
            viewHelper.invisible(new int[]{R.id.favorite_icon_layout});

            showKeyboard();
        } else {
            mSearchView.closeSearch();
            searchHolder.hideSearchFragment();

            viewHelper.gone(new View[]{this.mSearchTitle});
            viewHelper.show(new int[]{R.id.title_text});

            // Icons come back one second after closing; the favorite icon returns only if its tag
            // marks it as available.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHelper.show(new int[]{R.id.comment_icon_layout});
                    if (viewHelper.findViewById(R.id.favorite_icon_layout).getTag() != null) {
                        viewHelper.show(new int[]{R.id.favorite_icon_layout});
                    }
                }
            }, 1000);
        }
        // Flips the flag: null becomes true and true becomes null.
        mSearchView.setTag(null != mSearchView.getTag() ? null : true);
    }

    @Override
    @OnClick(R.id.back_button)
    public void openCloseSearchClick() {
        // In SEARCH state the back button leaves the screen; in any other state it just toggles
        // search mode.
        if (DribSearchView.State.SEARCH.equals(state)) {
            getActivity().onBackPressed();
        } else {
            hideKeyboard();
            toggleSearchMode();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.comment_icon_layout) {
            if (commentParent != null) {
                (new ToCommentNavigator(activity)).setComment(commentParent).navigate();
            }
        }
    }

    /**
     * Runs from onActivityCreated and from the event that CommentFragment posts after a new
     * comment; the tag argument is not used.
     */
    @Subscriber(tag = "on_comment_count_change")
    protected void requestCommentCount(String tag) {
        (new DataManager()).getFromApi(String.format("/user/getCommentCount?pid=%s", new Object[]{this.commentParent.getPid()}),
                Response.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object object) {
                setCommentCount((Response) object);
            }

            public void setCommentCount(Response response) {
                // The response code is shown as the count, and a count of 0 shows no text.
                viewHelper.setText(Integer.valueOf(R.id.comment_count_text), response.getCode() == 0 ? "" : String.valueOf(response.getCode()));
            }

            @Override
            public void onFail(int resultCode, String msg) {
                // On failure the count text is cleared.
                viewHelper.setText(Integer.valueOf(R.id.comment_count_text), "");
            }
        });
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * DetailContentFragment reads this view's tag and visibility.
     */
    public View getFavoriteIconLayout() {
        return viewHelper.findViewById(R.id.favorite_icon_layout);
    }

    public void showCommentCount() {
        viewHelper.show(new int[]{R.id.comment_count_text});
    }
}
