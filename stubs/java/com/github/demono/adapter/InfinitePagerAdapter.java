// Stand-in for the AutoScrollViewPager library (com.github.demono, not served by the registry): only
// the members this app calls.
package com.github.demono.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose items repeat LOOPS times, for an endless feel: page p shows item p % getItemCount(). Subclasses
 * give the items.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {
    /** How often the items repeat; small enough that the pager's scroll offsets fit in an int. */
    public static final int LOOPS = 1000;

    public abstract int getItemCount();

    public abstract View getItemView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        return getItemCount() * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItemView(position % getItemCount(), null, container);
        // An item on two pages at once (with fewer items than pages kept) moves to the newer one.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
