/*
 * Abstract base for detail-screen content fragments, holding the content view and the title
 * fragment whose icons it updates.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import com.belbelor.piano.base.BaseFragment;

public abstract class DetailContentFragment extends BaseFragment {
    protected DetailTitleFragment titleFragment;
    protected View contentView;

    public void setTitleFragment(DetailTitleFragment titleFragment_) {
        titleFragment = titleFragment_;
    }

    public void setContentView(View contentView_) {
        contentView = contentView_;
    }

    public View getDetailContentView() {
        return contentView;
    }

    /**
     * setTitleFragment must come first; a non-null tag on the favorite icon marks it as available
     * to show.
     */
    public void updateTitleIcons() {
        View favoriteIcon = titleFragment.getFavoriteIconLayout();
        if (favoriteIcon.getTag() != null) {
            favoriteIcon.setVisibility(View.VISIBLE);
        }
        titleFragment.showCommentCount();
    }

}
