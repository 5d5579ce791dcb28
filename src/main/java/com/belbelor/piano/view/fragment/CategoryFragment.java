/*
 * Shows the score categories as ViewPager pages under a MagicIndicator tab strip. lazyLoad asks
 * CategoryPresenter for the categories using the device id. showCategories then builds a
 * CategoryAdapter over them, registers it as the pager's page-change listener and binds the
 * indicator. The fragment is its own error-view click listener, and any click reloads the
 * categories. onDestroy detaches the presenter and unregisters the adapter.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.Score;
import com.belbelor.piano.model.ScoreCategory;
import com.belbelor.piano.presenter.CategoryPresenter;
import com.belbelor.piano.view.adapter.CategoryAdapter;
import com.belbelor.piano.view.custom.indicator.IndicatorHelper;
import com.belbelor.piano.view.interfaces.CategoryView;
import com.evtania.util.DeviceUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CategoryFragment extends BaseFragment implements CategoryView {
    /**
     * The presenter is created with the fragment and attached in initData.
     */
    CategoryPresenter presenter = new CategoryPresenter();
    @BindView(R.id.category_pager)
    ViewPager mPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator mTitle;
    private CategoryAdapter adapter;

    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Override
    public boolean isAnimationEnabled() {
        return false;
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_category);
    }

    @Override
    public void initData() {
        super.initData();
        presenter.attachView(this);
        // The separator line is shown only on devices older than Lollipop.
        viewHelper.controlView(DeviceUtils.isLollipopOrLater() ? View.GONE : View.VISIBLE, R.id.spilt_line);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        presenter.loadCategories(DeviceUtils.getDeviceId());
    }

    @Override
    public void showLoading() {
        viewHelper.show(R.id.default_loading);
        viewHelper.gone(R.id.net_error_view);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        viewHelper.gone(R.id.default_loading);
    }

    @Override
    public String getPageName() {
        return getStringRes(R.string.category);
    }

    @Override
    public void showCategories(List<ScoreCategory> data) {
        adapter = new CategoryAdapter(activity.getSupportFragmentManager(), data);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(adapter);
        // Keeping as many offscreen pages as there are categories means that, with 5 categories,
        // every page stays alive once created.
        mPager.setOffscreenPageLimit(data.size());
        IndicatorHelper.bind(mTitle, mPager);
        // The adapter gets one idle-state callback directly, since no scroll event fires when the
        // pager first appears.
        adapter.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
    }

    @Override
    public void showScores(List<Score> data) {

    }

    @Override
    public void setHasMore(boolean hasMore) {
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        mPager.removeOnPageChangeListener(adapter);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any click, including a tap on the error view, requests the categories again.
        super.onClick(v);
        presenter.loadCategories(DeviceUtils.getDeviceId());
    }

    @Override
    public View.OnClickListener getErrorClickListener() {
        return this;
    }
}
