package com.belbelor.piano.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.view.fragment.CategoryFragment;
import com.belbelor.piano.view.fragment.MineFragment;
import com.belbelor.piano.view.fragment.MusicianFragment;
import com.belbelor.piano.view.fragment.RecommendFragment;

/**
 * The home screen's four pages, in the order of HomeActivity.TAB_IMAGE_DRAWABLE_RES: recommend,
 * categories, musicians and me. Each page is made once and loaded when its tab is first selected.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] fragments;

    public HomePageAdapter(FragmentManager fm) {
        super(fm);
        fragments = new BaseFragment[]{new RecommendFragment(), CategoryFragment.newInstance(),
                MusicianFragment.newInstance(), new MineFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments[position].getPageName();
    }

    /**
     * Loads the selected page the first time; a page whose view isn't made yet loads once it is.
     */
    public void setSelectedPosition(int position) {
        BaseFragment fragment = fragments[position];
        if (fragment.isLoaded()) {
            return;
        }
        if (fragment.getView() != null) {
            fragment.lazyLoad();
        } else {
            fragment.setNeedLazyLoad(true);
        }
    }
}
