package com.belbelor.piano.view.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.piano.model.ScoreCategory;
import com.belbelor.piano.view.fragment.CategoryItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One CategoryItemFragment per category, titled with the category name. When the pager settles,
 * the page left behind saves its scroll state and the current page loads its first page of scores,
 * or restores the list it saved.
 */
public class CategoryAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private List<ScoreCategory> categories;
    private List<CategoryItemFragment> fragments = new ArrayList<>();
    private int currentPosition = 0;
    private int settledPosition = 0;

    public CategoryAdapter(FragmentManager fm, List<ScoreCategory> categories) {
        super(fm);
        this.categories = categories;
        for (ScoreCategory category : categories) {
            fragments.add(CategoryItemFragment.newInstance(category.getId()));
        }
    }

    @Override
    public CategoryItemFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE || fragments.isEmpty()) {
            return;
        }
        CategoryItemFragment left = fragments.get(settledPosition);
        if (settledPosition != currentPosition && left.isLoaded()) {
            left.saveScrollState();
        }
        settledPosition = currentPosition;
        CategoryItemFragment current = fragments.get(currentPosition);
        if (!current.isLoaded()) {
            current.lazyLoad();
        } else {
            current.restoreScrollState();
        }
    }
}
