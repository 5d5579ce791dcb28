/*
 * Shows a list of sheet Page views in a ViewPager. instantiateItem loads the Page for a position
 * with the shared title and adds it to the container. destroyItem removes whatever view
 * recycleBitmap returns. The Page itself is the key object, so isViewFromObject only needs an
 * identity check.
 */
package com.belbelor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.belbelor.piano.view.sheet.Page;

import java.util.ArrayList;

public class SheetPageAdapter extends PagerAdapter {
    private ArrayList<Page> pages;
    private String title;
    /**
     * Being private, this constructor forces callers to use the constructor that takes pages and
     * title, so getCount never sees a null list.
     */
    private SheetPageAdapter() {
    }

    public SheetPageAdapter(ArrayList<Page> pages, String title) {
        this.pages = pages;
        this.title = title;
    }
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position).recycleBitmap());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (position > pages.size() || position < 0) {
            return null;
        }
        Page page = pages.get(position);
        // The Page is loaded with the title and its own index before it is attached to the
        // container.
        page.load(title, position);
        container.addView(page);
        return page;
    }

}
