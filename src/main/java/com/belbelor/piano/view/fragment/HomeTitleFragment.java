package com.belbelor.piano.view.fragment;

import android.widget.ImageView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DribSearchView;

/**
 * Title bar of the home screen. Out of search its left button is the drawer's menu button, whose
 * icon turns into an arrow as the drawer opens; in search it leaves the search.
 */
public class HomeTitleFragment extends SearchTitleFragment {

    private DrawerArrowDrawable drawerArrow;

    @Override
    public void initData() {
        super.initData();
        drawerArrow = new DrawerArrowDrawable(getActivity());
        ((ImageView) findView(R.id.left_image)).setImageDrawable(drawerArrow);
    }

    /**
     * @param progress 0 shows the menu icon, 1 the arrow
     */
    public void setDrawerArrowProgress(float progress) {
        drawerArrow.setProgress(progress);
    }

    @Override
    public void onStateChanged(DribSearchView.State state) {
        super.onStateChanged(state);
        setDrawerArrowProgress(DribSearchView.State.LINE.equals(state) ? 1 : 0);
    }

    @Override
    public void openCloseSearchClick() {
        if (DribSearchView.State.SEARCH.equals(state)) {
            searchHolder.clickMenuButton();
        } else {
            super.openCloseSearchClick();
        }
    }
}
