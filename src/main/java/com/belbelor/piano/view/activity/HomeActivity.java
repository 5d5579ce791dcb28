/*
 * Hosts the main screen: a ViewPager of home pages with a row of bottom tabs built from the same
 * adapter, a start-side drawer, a title fragment from the layout and a search-result fragment
 * added over the content on demand. onCreate attaches the update and feedback presenters and
 * starts their checks before the content view is set, and initViews then builds the pager, tabs,
 * title and navigation handler. Tab clicks and page swipes both end in onPageSelected, which keeps
 * tab selection and the adapter's selected position in step. The back key closes the drawer first,
 * then the search, then needs a second press to exit. A language-change event rebuilds the adapter
 * and tabs.
 */
package com.belbelor.piano.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.SwitchManager;
import com.belbelor.piano.model.Comment;
import com.belbelor.piano.model.Reply;
import com.belbelor.piano.model.UpdateInfo;
import com.belbelor.piano.presenter.CheckUpdatePresenter;
import com.belbelor.piano.presenter.ConfigPresenter;
import com.belbelor.piano.presenter.FeedbackPresenter;
import com.belbelor.piano.util.CacheClear;
import com.belbelor.piano.view.adapter.HomePageAdapter;
import com.belbelor.piano.view.custom.HomeNavigationHandler;
import com.belbelor.piano.view.custom.TabItemView;
import com.belbelor.piano.view.custom.dialog.FeedbackReplyDialog;
import com.belbelor.piano.view.custom.dialog.RatingDialog;
import com.belbelor.piano.view.custom.dialog.UpdateDialogBuilder;
import com.belbelor.piano.view.fragment.HomeTitleFragment;
import com.belbelor.piano.view.fragment.SearchResultFragment;
import com.belbelor.piano.view.interfaces.HomeView;
import com.belbelor.piano.view.interfaces.SearchHolder;
import com.evtania.util.DeviceUtils;
import com.evtania.util.ImmersiveTitle;

import java.util.List;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.ToastUtil;

import org.simple.eventbus.Subscriber;

public class HomeActivity extends BaseActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener,
        ViewPager.OnPageChangeListener,
        CheckUpdatePresenter.UpdateView,
        FeedbackPresenter.FeedBackView, HomeView,SearchHolder {

    @BindView(R.id.content_view_page)
    ViewPager           mContentPager;

    @BindView(R.id.draw_layout)
    DrawerLayout        mDrawerLayout;

    @BindView(R.id.bottom_tab_layout)
    LinearLayout        mTabLayout;

    @BindView(R.id.title_bar)
    View titleBar;

    /**
     * Built last in initViews from the drawer and the title fragment, so it exists only once
     * initViews has run.
     */
    HomeNavigationHandler navigationHandler;

    private HomePageAdapter pageAdapter;

    private HomeTitleFragment titleFragment;

    private SearchResultFragment searchResultFragment;

    private ConfigPresenter configPresenter;

    private FeedbackPresenter feedbackPresenter;
    private CheckUpdatePresenter checkUpdatePresenter;

    /**
     * Indexed by page position in initTabs, so it needs one entry per adapter page; the four
     * entries here cover pages 0 to 3, and toPeoplePage relies on index 2 being the people page.
     */
    public static final int[] TAB_IMAGE_DRAWABLE_RES = new int[] {
            R.drawable.tab_item_home_selector,
            R.drawable.tab_item_category_selector,
            R.drawable.tab_item_people_selector,
            R.drawable.tab_item_me_selector
    };

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no home screen is alive.
     */
    public static HomeActivity sActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from presenter setup or setContentView is only printed, and creation
        // carries on.
        try {

            sActivity = this;
            checkUpdatePresenter = new CheckUpdatePresenter();
            feedbackPresenter = new FeedbackPresenter();
            // Both views are attached before the checks below start, so presenter results can
            // reach onForceUpdate, onRecommendUpdate, onNoUpdate or showFeedbackReply.
            feedbackPresenter.attachView(this);
            checkUpdatePresenter.attachView(this);
            configPresenter = PianoApplication.getConfig();

            checkUpdatePresenter.checkUpdateIfDue();
            feedbackPresenter.checkFeedbackAlert();

            setContentView(R.layout.activity_home,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The pager and tabs are built only when Google services are present or the check is
        // switched off; otherwise pageAdapter stays null and onResume shows the Play Services
        // error dialog instead.
        if (DeviceUtils.isGoogleServiceAvailable(this) || !SwitchManager.shouldCheckGoogleService()) {
            pageAdapter = new HomePageAdapter(getSupportFragmentManager());
            mContentPager.setAdapter(pageAdapter);
            // With four pages the limit is 4, which keeps every page alive however far the user
            // swipes.
            mContentPager.setOffscreenPageLimit(pageAdapter.getCount());  //保存所有的缓存
            mContentPager.setOnPageChangeListener(this);

            //初始化底部的tab栏
            initTabs();
            // Called by hand so the first tab starts selected and the adapter knows position 0
            // before any swipe happens.
            onPageSelected(0);
            RatingDialog.openRatingPage(this);
        }
        // The title fragment comes from the layout, while the search fragment is created once here
        // and reused by each show and hide.
        this.titleFragment = (HomeTitleFragment) getSupportFragmentManager().findFragmentById(R.id.search_title_fragment);
        this.searchResultFragment = SearchResultFragment.newInstance();
        // The divider is hidden on Lollipop or later and shown on older versions.
        mViewHelper.controlView(DeviceUtils.isLollipopOrLater() ? View.GONE : View.VISIBLE,R.id.title_divider);
        // The placeholder view gets the status-bar height so the title sits below the status bar.
        mViewHelper.setViewHeight(findViewById(R.id.title_state_bar_holder), ImmersiveTitle.getStatusBarHeight(this));
        navigationHandler = new HomeNavigationHandler(this,mDrawerLayout,titleFragment);
    }

    /**
     * Builds one TabItemView per page, with its position as an Integer tag that onClick reads
     * back; weight 1 shares the row width equally, e.g. four tabs each get a quarter.
     */
    private void initTabs() {
        try {
            mTabLayout.removeAllViews();
            LinearLayout.LayoutParams lp;
            for (int i = 0; i < pageAdapter.getCount(); i++) {
                TabItemView tabItem = new TabItemView(this);
                tabItem.setOnClickListener(this);
                tabItem.setTag(i);
                tabItem.setText(pageAdapter.getPageTitle(i).toString());
                tabItem.setImageDrawable(TAB_IMAGE_DRAWABLE_RES[i]);
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                mTabLayout.addView(tabItem, lp);
                // Padding in pixels depends on position: tab 0 keeps its own padding, tab 1 gets 5
                // on each side, and tabs 2 and 3 get 2.
                if (i == 1) {
                    tabItem.setPadding(5, 5, 5, 5);
                }
                else if (i == 2 || i == 3) {
                    tabItem.setPadding(2, 2, 2, 2);
                }
            }
        } catch (Exception e) {

        }
    }

    public void toPeoplePage() {
        try {
            // Jumps straight to page 2 with no scroll animation.
            mContentPager.setCurrentItem(2,false);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume, so coming back from the error dialog's action checks
        // Play Services again.
        if (SwitchManager.shouldCheckGoogleService()) {
            checkPlayServices();
        }
    }

    @Override
    protected void onDestroy() {
        // Temp files are cleared and the presenters detached before super, so no presenter result
        // reaches the finished activity.
        CacheClear.clearTempDir();
        sActivity = null;
        feedbackPresenter.detachView();
        checkUpdatePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only tab views carry Integer tags; any other click is left to the base class.
        if (v.getTag() instanceof Integer) {
            int t = (int) v.getTag();
            mContentPager.setCurrentItem(t,false);

            HomePageAdapter adapter = (HomePageAdapter) mContentPager.getAdapter();
            // The title bar gets a 3dp elevation when the chosen page's fragment has animation
            // enabled, and 0 otherwise.
            boolean enable = ((BaseFragment) adapter.getItem(t)).isAnimationEnabled();
            ViewCompat.setElevation(titleBar,enable ? ScreenTools.dip2px(3) : 0);
        }
    }

    /**
     * Time of the last back press that showed the exit toast; exitApp compares against it.
     */
    private long lastBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is handled in order: an open drawer closes first, then an added search
            // fragment, and only then exitApp runs.
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
                return true;

            } else if (searchResultFragment != null && searchResultFragment.isAdded()) {
                // While the search fragment is still preloading, back is consumed but search mode
                // is left as it is.
                if (!searchResultFragment.isPreload()) {
                    titleFragment.switchSearchMode();
                }
                return true;
            }
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // A first press at 10000 ms shows the toast and records 10000; a press at 11500 is within
        // 2000 ms, so the app finishes and its process is killed; a press at 12500 instead shows
        // the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtil.show(this, R.string.str_press_again_exit);
            lastBackPressTime = System.currentTimeMillis();
        }
        else {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // 255 is the request code given to getErrorDialog below, so this only runs after returning
        // from that dialog's action.
        if (requestCode == 255 && SwitchManager.shouldCheckGoogleService()) {
            checkPlayServices();
        }
    }

    private void checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            // The dialog can't be cancelled by back or an outside touch, and any dismissal reaches
            // onDismiss, which finishes this activity.
            Dialog dialog = apiAvailability.getErrorDialog(this, resultCode,255,this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this);
            dialog.show();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reuses the language-change path to rebuild the pages after a restore; the label string
        // isn't read by changeLanguage.
        changeLanguage("onRestoreInstanceState");
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Marks exactly the child at position as selected and clears every other tab.
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                View view = mTabLayout.getChildAt(i);
                view.setSelected(i == position);
            }
            // Inside the try, so a null pageAdapter (services check failed) is silently ignored.
            pageAdapter.setSelectedPosition(position);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Custom animations must be set before add for the transaction to use them.
        transaction.setCustomAnimations(R.anim.search_bottom_fade_in,R.anim.search_top_fade_out);
        // The title is bound before the fragment is added, and the drawer stays locked closed
        // while search is showing.
        searchResultFragment.setTitleView(titleFragment);
        transaction.add(R.id.search_result_layout,searchResultFragment,searchResultFragment.getPageName()).commit();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.START);
    }

    @Override
    public void hideSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.search_bottom_fade_in,R.anim.search_top_fade_out);
        // Listeners are removed from the title before removal, and the drawer is unlocked again
        // afterwards.
        searchResultFragment.removeTitleListeners();
        transaction.remove(searchResultFragment).commit();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,Gravity.START);
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    /**
     * Runs on events tagged action_change_language; the info argument is not used. It reloads the
     * remote config, replaces the adapter with a new one, rebuilds the tabs, selects page 0 and
     * resets the logo text, and any failure is swallowed.
     */
    @Subscriber(tag = "action_change_language")
    public void changeLanguage(String info) {
        try {
            configPresenter.loadRemoteConfig();
            pageAdapter = new HomePageAdapter(getSupportFragmentManager());
            mContentPager.setAdapter(pageAdapter);
            initTabs();
            onPageSelected(0);
            titleFragment.getLogoText().setText(R.string.app_name);
        } catch (Exception e) {

        }
    }


    @Override
    public void clickMenuButton() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public DrawerLayout getDrawLayout() {
        return mDrawerLayout;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void showFeedbackReply(List<Reply> replyList) {
        // Only the first reply is shown, so the list must not be empty.
        FeedbackReplyDialog dialog = new FeedbackReplyDialog(this, replyList.get(0));
        dialog.show();
    }

    @Override
    public void onForceUpdate(UpdateInfo updateInfo) {
        // A forced update goes straight to download, while a recommended one goes through
        // checkAndDownload.
        UpdateDialogBuilder.downloadUpdate(this, updateInfo);
    }

    @Override
    public void onRecommendUpdate(UpdateInfo updateInfo) {
        UpdateDialogBuilder.checkAndDownload(this, updateInfo);
    }

    @Override
    public void onNoUpdate() {
    }

    @Override
    public int getTitleBackgroundColor() {
        return R.color.activity_title_color_white;
    }

    @Override
    public String getAppVersion() {
        return DeviceUtils.getVersionCode();
    }

    @Override
    public Comment getCommentParent() {
        return null;
    }

}
