/*
 * Abstract base for fragment pager adapters that also supply tab icons to PagerSlidingTabStrip; it
 * only passes the FragmentManager on.
 */
package lib.tan8.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lib.tan8.view.PagerSlidingTabStrip;

public abstract class BaseIndicatorAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	protected BaseIndicatorAdapter(FragmentManager fm) {
		super(fm);
	}
}
