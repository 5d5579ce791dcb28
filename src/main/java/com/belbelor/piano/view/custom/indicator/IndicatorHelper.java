package com.belbelor.piano.view.custom.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belbelor.piano.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

import lib.tan8.util.ScreenTools;

/**
 * Puts a strip of the pager's page titles into a MagicIndicator: the current page's title is
 * highlighted and scrolled into view, and a tap on a title turns the pager to that page.
 */
public class IndicatorHelper {

    public static void bind(MagicIndicator indicator, ViewPager pager) {
        indicator.setNavigator(new TitleNavigator(indicator.getContext(), pager));
        ViewPagerHelper.bind(indicator, pager);
    }

    static class TitleNavigator extends HorizontalScrollView implements IPagerNavigator, View.OnClickListener {
        private final ViewPager pager;
        private final LinearLayout titles;

        TitleNavigator(Context context, ViewPager pager) {
            super(context);
            this.pager = pager;
            setHorizontalScrollBarEnabled(false);
            titles = new LinearLayout(context);
            addView(titles);
        }

        @Override
        public void onAttachToMagicIndicator() {
            notifyDataSetChanged();
        }

        @Override
        public void onDetachFromMagicIndicator() {
        }

        @Override
        public void notifyDataSetChanged() {
            titles.removeAllViews();
            PagerAdapter adapter = pager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int padding = ScreenTools.dip2px(12);
            for (int i = 0; i < count; i++) {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                title.setPadding(padding, 0, padding, 0);
                title.setTag(i);
                title.setOnClickListener(this);
                titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            onPageSelected(pager.getCurrentItem());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < titles.getChildCount(); i++) {
                TextView title = (TextView) titles.getChildAt(i);
                title.setTextColor(getResources().getColor(i == position
                        ? R.color.browse_indicator_selected : R.color.browse_indicator_normal));
                if (i == position) {
                    smoothScrollTo(Math.max(0, title.getLeft() - (getWidth() - title.getWidth()) / 2), 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem((Integer) v.getTag());
        }
    }
}
