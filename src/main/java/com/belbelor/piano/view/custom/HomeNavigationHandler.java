/*
 * Runs the home screen's side drawer: it binds the drawer header views, turns menu taps into
 * navigation, and keeps the header in step with the login and VIP state. A menu tap closes the
 * drawer and only stores a Navigator; onDrawerClosed runs it, so the page change starts after the
 * drawer has finished closing. onUserChecked stores the current UserInfo and also puts it as the
 * avatar layout's tag, and both the VIP menu item and the avatar click read that state. The
 * EventBus subscribers registered in init handle login, logout, profile edits, payment and
 * score-count events. checkScoreCount asks DaoActionPresenter to refresh the counts, and
 * showStatistics writes them into the menu items.
 */
package com.belbelor.piano.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseActivity;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.Navigator;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.navigator.ToScoreListNavigator;
import com.belbelor.piano.navigator.ToToolsNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.view.custom.dialog.FeedBackDialogBuilder;
import com.belbelor.piano.view.fragment.HomeTitleFragment;
import com.belbelor.piano.view.interfaces.ScoreActionView;
import com.belbelor.piano.view.interfaces.UserInfoView;
import com.evtania.util.ImmersiveTitle;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;
import lib.tan8.util.UILUtil;
import lib.tan8.util.ViewHelper;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeNavigationHandler implements View.OnClickListener, DrawerLayout.DrawerListener,
        NavigationView.OnNavigationItemSelectedListener, ScoreActionView, UserInfoView {
    /**
     * Fallback avatar image that onAvatarChange passes to StringUtil.emptyToOther when the event
     * carries an empty URL.
     */
    public static String defaultAvatarUrl = "http://images.example/default_avater_bg.jpg";
    private DrawerLayout drawerLayout;
    DaoActionPresenter daoActionPresenter = new DaoActionPresenter();
    UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    /**
     * onNavigationItemSelected picks this target and onDrawerClosed consumes it; it is cleared
     * before each selection and after each run, so one selection navigates at most once.
     */
    Navigator navigator = null;
    @BindView(R.id.place_holder)
    View actionbarPlaceHolder;
    @BindView(R.id.simple_user_name)
    TextView simpleUserName;
    private HomeTitleFragment titleFragment;
    @BindView(R.id.user_avatar_layout)
    View userAvatarLayout;
    @BindView(R.id.user_avatar_icon)
    ImageView userAvatarImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.out_date_text)
    TextView outDataText;
    BaseActivity activity;
    NavigationView navigationView;

    /**
     * The drawer listener is attached before init so that slide events drive the title arrow.
     * drawerLayout must contain a NavigationView with id nav_view, because init reads its header
     * right away.
     */
    public HomeNavigationHandler(BaseActivity activity, DrawerLayout drawerLayout, HomeTitleFragment titleFragment) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.titleFragment = titleFragment;
        drawerLayout.addDrawerListener(this);
        navigationView = (NavigationView) drawerLayout.findViewById(R.id.nav_view);
        init();
    }

    public void init() {
        // Registers on the default EventBus so that the @Subscriber methods below receive their
        // tagged events.
        EventBus.getDefault().register(this);

        View header = navigationView.getHeaderView(0);
        // Binding targets header view 0 because the bound ids live in the drawer header, and it
        // must run before any use of those fields below.
        ButterKnife.bind(this, header);
        navigationView.setNavigationItemSelectedListener(this);
        // viewHelper is built on the same header, so its id lookups such as user_brief_text and
        // the VIP views resolve inside the header.
        this.viewHelper = new ViewHelper(this, header);
        daoActionPresenter.attachView(this);
        userInfoPresenter.attachView(this);
        // Runs the same refresh that the score_count_change event triggers, so counts show at
        // startup without waiting for an event; the tag argument is not read.
        checkScoreCount(getClass().getSimpleName());
        userInfoPresenter.getSavedUserInfo();
        // Sizes the placeholder to the status bar height so the header content starts below the
        // status bar.
        viewHelper.setViewHeight(actionbarPlaceHolder, ImmersiveTitle.getStatusBarHeight((Context) activity));
    }

    /**
     * Null means logged out; only onUserChecked assigns it.
     */
    private UserInfo userInfo;

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // The drawer starts closing first; any queued navigation waits for onDrawerClosed.
        drawerLayout.closeDrawer(Gravity.START);
        // With this reset, items that queue nothing (feedback, an unknown id, or VIP already
        // owned) leave nothing to run when the drawer closes.
        navigator = null;
        int id = menuItem.getItemId();
        if (id == R.id.nav_first_fragment) {
            // Without VIP, which includes being logged out, the VIP page is queued; with VIP, a
            // toast shows the expiry time and nothing is queued.
            boolean hasVip = userInfo != null && userInfo.getVipState();
            if (!hasVip) {
                navigator = new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.VIP_STATE);
            } else {
                ToastUtil.show(activity, activity.getString(R.string.alread_has_vip_alert, this.userInfo.getOutTime()));
            }
        } else if (id == R.id.recently_layout) {
            navigator = new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Recently);
        } else if (id == R.id.collection_layout) {
            navigator = new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Collection);
        } else if (id == R.id.download_layout) {
            navigator = new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.DownLoad);
        } else if (id == R.id.export_layout) {
            navigator = new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Export);
        } else if (id == R.id.setting) {
            navigator = new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.Setting);
        } else if (id == R.id.feedback) {
            // Feedback opens its dialog right away instead of waiting for the drawer to close.
            new FeedBackDialogBuilder(activity).show();
        } else if (id == R.id.about) {
            navigator = new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.ABOUT);
        } else if (id == R.id.keybord) {
            navigator = new ToToolsNavigator(activity);
        }
        // Returns true for every id, so each tap counts as handled.
        return true;
    }

    ViewHelper viewHelper;

    @OnClick(R.id.user_avatar_layout)
    protected void onUserLayoutClick() {
        // onUserChecked sets this tag. A null tag means logged out and opens login; otherwise it
        // opens the profile page.
        new ToCommonNavigator(activity).setModel((userAvatarLayout.getTag() == null) ? ToCommonNavigator.Model.Login : ToCommonNavigator.Model.UserInfo).navigate();
    }


    @Override
    public void onClick(View v) {

    }

    @Subscriber(tag = "score_count_change")
    public void checkScoreCount(String tag) {
        // Each call refreshes all four menu counts, whatever the tag says.
        daoActionPresenter.refreshStatistics();
    }

    @Subscriber(tag = "on_logout_success")
    public void onLogout(String tag) {
        // Logout reuses the null-user path of onUserChecked to reset the header, then clears the
        // application's permission state.
        onUserChecked((UserInfo) null);
        PianoApplication.getInstances().clearPermission();

    }

    @Subscriber(tag = "user_nick_change")
    protected void onNickChange(String tag) {
        // The event payload is the new nickname. It is written to the name view and stored in
        // userInfo so that getSimpleName reflects it.
        viewHelper.setText(Integer.valueOf(R.id.user_name), tag);
        userInfo.setNickname(tag);
        simpleUserName.setText(userInfo.getSimpleName());
    }

    @Subscriber(tag = "user_avatar_change")
    protected void onAvatarChange(String tag) {
        // A non-empty avatar URL clears the short-name text; an empty one loads defaultAvatarUrl,
        // with user_default_icon_1 as the placeholder.
        if (StringUtil.isNoNull(tag)) {
            simpleUserName.setText("");
        }
        UILUtil.setImage(userAvatarImage, StringUtil.emptyToOther(tag, defaultAvatarUrl), R.drawable.user_default_icon_1);
    }

    @Subscriber(tag = "user_brief_change")
    protected void onBriefChange(String tag) {
        // The event payload is the new brief text.
        viewHelper.setText(Integer.valueOf(R.id.user_brief_text), tag);
    }

    @Subscriber(tag = "on_login_success")
    protected void onLoginSuccess(UserInfo userInfo) {
        // Unlike the other subscribers, this event carries a UserInfo rather than a String.
        onUserChecked(userInfo);
    }

    @Subscriber(tag = "on_vip_pay_success")
    protected void onPaySuccess(String tag) {
        // After a VIP payment the user is fetched again by uid so that the VIP state and expiry
        // can update, and the application's permission is refreshed.
        userInfoPresenter.fetchUserInfo(userInfo.getUid());
        PianoApplication.getInstances().getPermission().refresh();
    }

    @Override
    public void onUserRefreshed(UserInfo info) {
        // The info argument is not used; the header is rebuilt from the saved user instead.
        userInfoPresenter.getSavedUserInfo();
    }

    @Override
    public void onUserChecked(UserInfo userInfo) {
        // Any exception while updating views is caught and only printed, so the header keeps
        // whatever was set before the failure.
        try {
            this.userInfo = userInfo;
            // onUserLayoutClick reads this tag: null opens login, and a UserInfo opens the
            // profile.
            userAvatarLayout.setTag(userInfo);
            // Logged out: clear the names, show the default avatar and the login prompt, and hide
            // the brief and info rows.
            if (userInfo == null) {
                simpleUserName.setText("");
                userAvatarImage.setImageResource(R.drawable.default_user_avater_bg);
                userName.setText(R.string.clcik_to_login);
                viewHelper.gone(R.id.user_brief_text);
                viewHelper.gone(R.id.vip_layout_spilt_line);
                viewHelper.gone(R.id.user_info_layout);
            }
            else {
                // Logged in: load the avatar from getHeadImg, fill in the names and show the brief
                // row.
                UILUtil.setImage(userAvatarImage, userInfo.getHeadImg(), R.drawable.default_user_avater_bg);
                simpleUserName.setText(userInfo.getSimpleName());
                viewHelper.show(R.id.user_brief_text);
                viewHelper.gone(R.id.vip_layout_spilt_line);
                viewHelper.gone(R.id.user_info_layout);
                // An empty brief falls back to the brief_default_text string.
                viewHelper.setText(Integer.valueOf(R.id.user_brief_text), StringUtils.isEmpty(userInfo.getBrief()) ? activity.getString(R.string.brief_default_text) : userInfo.getBrief());
                userName.setText(userInfo.getUserName());
            }
            // One VIP flag drives three views; the expiry text uses INVISIBLE rather than GONE, so
            // it keeps its space when hidden.
            boolean hasVip = userInfo != null && userInfo.getVipState();
            viewHelper.controlView(hasVip ? View.VISIBLE : View.GONE, Integer.valueOf(R.id.user_vip_layout));
            viewHelper.controlView(hasVip ? View.VISIBLE : View.GONE, Integer.valueOf(R.id.vip_avatur_flag));
            viewHelper.controlView(hasVip ? View.VISIBLE : View.INVISIBLE, outDataText);
            if (hasVip) {
                // The expiry text is set only for VIP users; otherwise the old text stays but
                // cannot be seen.
                outDataText.setText(userInfo.getOutTime());
            }
            userName.setTextColor(activity.getResources().getColor(R.color.white));
            viewHelper.controlView(userInfo == null || StringUtils.isEmpty(userInfo.getMobile()) ? View.GONE : View.GONE, Integer.valueOf(R.id.bind_mobile_text));
            int dp8 = ScreenTools.dip2px(activity, 8.0F);
            // The avatar layout gets a bottom padding of 8dp only without VIP, and 0 when the VIP
            // row is shown beneath it.
            viewHelper.findViewById(R.id.user_avatar_layout).setPadding(0, dp8, dp8, !hasVip ? dp8 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showCollected(boolean collected) {
    }

    @Override
    public void showDownloaded(boolean downloaded) {
    }

    @Override
    public void showExported(boolean exported) {
    }

    /**
     * Shows the local counts beside their menu items. Called from a worker thread.
     */
    @Override
    public void showStatistics(final long recentlyCount, final long downloadCount, final long collectionCount, final long exportCount) {
        // Per the method's comment, this is called off the main thread, so the view updates are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCount(R.id.recently_layout, recentlyCount);
                showCount(R.id.download_layout, downloadCount);
                showCount(R.id.collection_layout, collectionCount);
                showCount(R.id.export_layout, exportCount);
            }
        });
    }

    /**
     * A count of 0 or less shows empty text, while 12 shows "12". Each listed menu item needs a
     * TextView as its action view.
     */
    private void showCount(int itemId, long count) {
        ((TextView) navigationView.getMenu().findItem(itemId).getActionView()).setText(count > 0 ? String.valueOf(count) : "");
    }

    @Override
    public void showLoading() {
        // Loading and error callbacks from the attached presenters are passed on to the host
        // activity.
        activity.showLoading();

    }

    @Override
    public void dismissLoading() {
        activity.dismissLoading();

    }

    @Override
    public void onError(int code, String message) {
        activity.onError(code, message);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset is clamped to the range 0 to 1 before it reaches the arrow, so 1.2 becomes 1
        // and -0.1 becomes 0.
        titleFragment.setDrawerArrowProgress(Math.min(1, Math.max(0, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        titleFragment.setDrawerArrowProgress(1);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Run the navigation chosen from the menu once the drawer has closed
        if (navigator != null) {
            // The queued page opens only now that the drawer is fully closed.
            navigator.navigate();
        }
        // Cleared so that closing the drawer later without a new selection does nothing.
        this.navigator = null;
        titleFragment.setDrawerArrowProgress(0);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void onTimeChanged(long timeMillis, long totalMillis, long secondaryTotalMillis, long streamPositionUs) {

    }

    public void onCollapseChanged(boolean nowCollapse) {

    }

    public void onPlayingChanged(boolean nowPlauing) {

    }

    public void onLoadingChanged(boolean nowLoading) {

    }

}
