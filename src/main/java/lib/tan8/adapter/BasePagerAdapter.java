/*
 * Pages a list of prebuilt views in a ViewPager: instantiateItem adds the view at a position and
 * returns that same view as the page key, isViewFromObject matches pages by identity, and
 * destroyItem removes the view again.
 */
package lib.tan8.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter{
	
	private List<View> views;

	public BasePagerAdapter() {	
		super();
	}

	public BasePagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return this.views==null?0:views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		
		// Wraps the index by the list size, so with 3 views position 4 removes view 1;
		// instantiateItem indexes without wrapping.
		position =position %views.size();
		((ViewPager) container).removeView(views.get(position));
		
	}

	@Override
	public Object instantiateItem(View container, int position) {		
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		((ViewPager) container).addView(views.get(position),params);

		return views.get(position);
	}
}
