/*
 * Shows the signed-in user's profile, VIP status and per-category score counts on the "mine" page,
 * and sends taps on its rows to navigators, dialogs and server settings. getContentView attaches
 * two presenters before the layout is inflated. initData then asks them for statistics and the
 * current user, and they answer through showStatistics and onUserChecked. onUserChecked stores the
 * user in the userInfo field and on the avatar layout's tag, and the click handlers read one or
 * the other to choose between login, profile or VIP screens. EventBus subscribers for login,
 * logout, profile edits, payment and score changes update the same views.
 */
package com.belbelor.piano.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.BuildConfig;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAccountNavigator;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.navigator.ToScoreListNavigator;
import com.belbelor.piano.presenter.DaoActionPresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.activity.HomeActivity;
import com.belbelor.piano.view.custom.dialog.FeedBackDialogBuilder;
import com.belbelor.piano.view.custom.dialog.ShareDialogBuilder;
import com.belbelor.piano.view.interfaces.ScoreActionView;
import com.belbelor.piano.view.interfaces.UserInfoView;
import com.evtania.MyApplication;
import com.evtania.util.DeviceUtils;
import com.evtania.util.SPUtil;

import lib.tan8.util.ScreenTools;
import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;
import lib.tan8.util.UILUtil;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MineFragment extends BaseFragment implements ScoreActionView, UserInfoView {


    /**
     * Fallback avatar image that onAvatarChange uses when the new avatar string is empty.
     */
    public static String defaultAvatarUrl = "http://cover-cdn.example/default_avater_bg.jpg";
    @BindView(R.id.simple_user_name)
    TextView simpleUserName;
    @BindView(R.id.user_avatar_icon)
    ImageView userAvatarImage;
    @BindView(R.id.user_avatar_layout)
    View userAvatarLayout;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.vip_state_text)
    TextView vipStateText;
    @BindView(R.id.vip_state_text1)
    TextView vipState1;
    /**
     * Both presenters live as long as the fragment: they are attached in getContentView and
     * detached in onDestroy, and their results come back through the ScoreActionView and
     * UserInfoView callbacks.
     */
    DaoActionPresenter daoActionPresenter = new DaoActionPresenter();
    UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    /**
     * Last user passed to onUserChecked, and null after logout. onVipStateClick, onNickChange and
     * onPaySuccess read it.
     */
    private UserInfo userInfo;

    @Override
    public View getContentView() {
        // Attaching here, before inflating, gives the presenters a view before initData sends the
        // first requests.
        daoActionPresenter.attachView(this);
        userInfoPresenter.attachView(this);
        return inflateLayout(R.layout.layout_mine);
    }


    @Override
    public void initData() {
        super.initData();
        viewHelper.setText(R.id.current_version_text, getString(R.string.current_version_text, DeviceUtils.getVersionName()));
        // Calls the score_count_change subscriber directly so the counts load once on start.
        // checkScoreCount ignores the tag argument.
        checkScoreCount(this.getClass().getSimpleName());
        userInfoPresenter.refreshUserInfo();
        // The version label also opens the server chooser, so that chooser can only be reached in
        // builds where BuildConfig.SHOW_VERSION is true.
        viewHelper.controlView(BuildConfig.SHOW_VERSION ? View.VISIBLE : View.GONE, R.id.current_version_text);
        //开启VIP标识开关
        if (!PianoApplication.getConfig().getBooleanConfig("vip", "switch", true)) {
            // The remote config value vip/switch defaults to true, so the VIP row stays unless the
            // config sets it to false.
            viewHelper.gone(R.id.vip_state_layout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        daoActionPresenter.detachView();
        userInfoPresenter.detachView();
    }

    @Override
    public String getPageName() {
        return getStringRes(R.string.mine);
    }

    @OnClick(R.id.current_version_text)
    protected void changeServer() {
        // hostId is the stored index into R.array.server_items. It defaults to 1, the second item,
        // when nothing is stored, and it becomes the preselected choice.
        int hostId = com.evtania.util.SPUtil.getIntOrDefault("hostId", 1);
        new MaterialDialog.Builder(activity)
                .title(R.string.choose_server)
                .items(R.array.server_items)
                .itemsCallbackSingleChoice(hostId, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Saves the chosen index before Constant.IP.initHost runs. It then posts
                        // action_change_language with this fragment's log tag as the payload.
                        SPUtil.putInt("hostId", which);
                        Constant.IP.initHost();
                        EventBus.getDefault().post(getLogTag(), "action_change_language");
                        return false;
                    }
                }).positiveText(R.string.z_confirm).show();
    }

    @OnLongClick(R.id.current_version_text)
    protected boolean customServer() {
        String tag = com.evtania.util.SPUtil.getStringOrDefault("custom_host", "");
        new MaterialDialog.Builder(activity)
                .title("Custom Server")
                .input("Input custom server", tag, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        // The false argument to input() disallows empty input, so the text applied
                        // through Constant.IP.setCustomHost is never empty. It is also echoed in a
                        // toast.
                        Constant.IP.setCustomHost(input.toString());
                        EventBus.getDefault().post(getLogTag(), "action_change_language");
                        ToastUtil.show(input);
                    }
                }).show();
        // Returning true consumes the long press, so the click listener does not also run.
        return true;
    }


    @OnClick(R.id.feedback_layout)
    protected void onFeedBackClick() {
        FeedBackDialogBuilder dialogBuilder = new FeedBackDialogBuilder(activity);
        dialogBuilder.show();
    }

    @OnClick(R.id.setting_layout)
    public void onSettingClick() {
        new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.Setting).navigate();
    }

    @OnClick(R.id.collection_layout)
    protected void onCollectionClick() {
        new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Collection).navigate();
    }

    @OnClick(R.id.recently_layout)
    protected void onRecentlyClick() {
        new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Recently).navigate();
    }

    @OnClick(R.id.download_layout)
    protected void onDownloadClick() {
        new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.DownLoad).navigate();
    }

    @OnClick(R.id.export_layout)
    protected void onExportClick() {
        new ToScoreListNavigator(activity).setModel(ToScoreListNavigator.Model.Export).navigate();
    }


    @OnClick(R.id.user_avatar_layout)
    protected void onUserLayoutClick() {
        // The layout's tag holds the UserInfo last set by onUserChecked. A null tag means signed
        // out, so the login screen opens instead of the profile.
        new ToCommonNavigator(activity).setModel(userAvatarLayout.getTag() == null ? ToCommonNavigator.Model.Login : ToCommonNavigator.Model.UserInfo).navigate();
    }

    @OnClick(R.id.user_info_layout)
    protected void userInfoClick() {
        // Same routing as onUserLayoutClick, keyed on the avatar layout's tag rather than on
        // userInfo.
        new ToCommonNavigator(activity).setModel(userAvatarLayout.getTag() == null ? ToCommonNavigator.Model.Login : ToCommonNavigator.Model.UserInfo).navigate();
    }

    @OnClick(R.id.vip_state_layout)
    protected void onVipStateClick(View view) {
        // A null user and a non-VIP user both go to the VIP purchase screen. Only a VIP gets the
        // toast, which shows the value from getOutTime.
        boolean vipState = this.userInfo != null && this.userInfo.getVipState();
        if (!vipState) {
            new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.VIP_STATE).navigate();
        } else {
            this.showToast(getString(R.string.alread_has_vip_alert, this.userInfo.getOutTime()));
        }
    }

    @OnClick(R.id.bind_mobile_text)
    protected void onBindMobileClick(View v) {
        new ToAccountNavigator(activity).setModel(ToAccountNavigator.Model.BIND_MOBILE).navigate();
    }


    @OnClick(R.id.share_layout)
    protected void onShareLayoutClick(View view) {
        new ShareDialogBuilder().show(activity.getSupportFragmentManager());
    }

    @Subscriber(tag = "bind_mobile_success")
    protected void onBindMobileSuccess(String tag) {
        // onUserChecked also hides this prompt on every update, so it stays hidden after the next
        // user refresh.
        viewHelper.gone(R.id.bind_mobile_text);
    }

    @Override
    public void onUserChecked(UserInfo userInfo) {
        // Any exception from a view or image call is logged instead of thrown. Views set before
        // the failing step keep their new state.
        try {
            this.userInfo = userInfo;
            // This tag is the signed-in flag that onUserLayoutClick and userInfoClick read.
            userAvatarLayout.setTag(userInfo);
            if (userInfo == null) {
                simpleUserName.setText("");
                userAvatarImage.setImageResource(R.drawable.user_default_icon);
                userName.setText(R.string.clcik_to_login);
                this.viewHelper.gone(R.id.user_brief_text);
                this.viewHelper.gone(R.id.vip_layout_spilt_line);
                this.viewHelper.gone(R.id.user_info_layout);
            } else {
                UILUtil.setImage(userAvatarImage, userInfo.getHeadImg(), R.drawable.default_user_avater_bg);
                simpleUserName.setText(userInfo.getSimpleName());
                this.viewHelper.show(R.id.user_brief_text);
                // Both branches hide the divider and the info row. The branches differ in the
                // brief's visibility, the name and the avatar source.
                this.viewHelper.gone(R.id.vip_layout_spilt_line);
                this.viewHelper.gone(R.id.user_info_layout);
                // A null or empty brief shows the default brief string instead.
                this.viewHelper.setText(R.id.user_brief_text, StringUtils.isEmpty(userInfo.getBrief()) ?
                        getStringRes(R.string.brief_default_text) : userInfo.getBrief());
                userName.setText(userInfo.getUserName());
            }
            // The VIP flag drives badge and row visibility, texts, background and colours below.
            // For example, a VIP sees getOutTime on a transparent background, while a non-VIP sees
            // the vip_state_power string on the grey corner drawable.
            boolean vipState = userInfo != null && userInfo.getVipState();
            this.viewHelper.controlView(vipState ? View.VISIBLE : View.GONE, R.id.user_vip_layout);
            this.viewHelper.controlView(vipState ? View.VISIBLE : View.GONE, R.id.vip_avatur_flag);
            vipStateText.setText(vipState ? R.string.vip_state_text : R.string.vip_state_un_opened);
            vipState1.setText(vipState ? userInfo.getOutTime() : getString(R.string.vip_state_power));
            vipState1.setBackgroundResource(vipState ? R.color.transparent : R.drawable.gary_corner_drawable);
            userName.setTextColor(getResources().getColor(R.color.white));
            vipState1.setTextColor(getResources().getColor(vipState ? R.color.vip_user_name_color : R.color.activity_title_color));
            // Runs for every user state, whether signed in, signed out or VIP.
            viewHelper.controlView(View.GONE, R.id.bind_mobile_text);
            // 8dp in pixels, which is 16px at density 2.0. The bottom padding drops to 0 for a VIP
            // and stays 16px otherwise.
            int padding = ScreenTools.dip2px(activity, 8);
            findView(R.id.user_avatar_layout).setPadding(0, padding, padding, vipState ? 0 : padding);
        } catch (Exception e) {
            Log.e(getLogTag(), "Failed to update user views", e);
        }
    }


    @Override
    public void onUserRefreshed(UserInfo userInfo) {
        // Ignores the passed user and asks the presenter to refresh again.
        userInfoPresenter.refreshUserInfo();
    }

    @Subscriber(tag = "score_count_change")
    public void checkScoreCount(String tag) {
        // Also called directly from initData. The tag is unused, and the counts arrive through
        // showStatistics.
        daoActionPresenter.refreshStatistics();
    }

    @Subscriber(tag = "on_logout_success")
    public void onLogout(String tag) {
        // Resets the UI through the null path of onUserChecked, then clears the cached permission.
        onUserChecked(null);
        PianoApplication.getInstances().clearPermission();
    }

    @Subscriber(tag = "user_nick_change")
    protected void onNickChange(String nick) {
        viewHelper.setText(R.id.user_name, nick);
        // The nickname is written into the stored user so that getSimpleName on the next line
        // reflects it.
        userInfo.setNickname(nick);
        simpleUserName.setText(userInfo.getSimpleName());

    }

    @Subscriber(tag = "user_avatar_change")
    protected void onAvatarChange(String avatar) {
        // A non-empty avatar clears the short-name label. An empty or null one falls back to
        // defaultAvatarUrl, with user_default_icon_1 as the placeholder.
        if (StringUtil.isNoNull(avatar)) {
            simpleUserName.setText("");
        }
        UILUtil.setImage(userAvatarImage, StringUtil.emptyToOther(avatar, defaultAvatarUrl), R.drawable.user_default_icon_1);
    }

    @Subscriber(tag = "user_brief_change")
    protected void onBriefChange(String brief) {
        viewHelper.setText(R.id.user_brief_text, brief);
    }


    @Subscriber(tag = "on_login_success")
    protected void onLoginSuccess(UserInfo loginInfo) {
        // Reuses the full onUserChecked update with the logged-in user.
        onUserChecked(loginInfo);
    }

    @Subscriber(tag = "check_bind_phone")
    protected void onCheckBindMobile(String message) {
    }

    @Subscriber(tag = "on_vip_pay_success")
    protected void onPaySuccess(String success) {
        // After payment, fetches the stored user again by uid and refreshes the application-wide
        // permission.
        userInfoPresenter.fetchUserInfo(userInfo.getUid());
        PianoApplication.getInstances().getPermission().refresh();

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void showStatistics(final long recentlyCount, final long downloadCount, final long collectionCount, final long exportCount) {
        // runOnUiThread on HomeActivity.sActivity makes the updates run on the main thread
        // whatever thread calls this method.
        HomeActivity.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A zero count shows an empty label. For example, collectionCount 5 is
                    // formatted through R.string.score_count. Exceptions raised by the updates are
                    // caught and ignored.
                    viewHelper.setText(R.id.collection_count_text, collectionCount > 0 ? MyApplication.getContext().getString(R.string.score_count, collectionCount) : "");
                    viewHelper.setText(R.id.download_count_text, downloadCount > 0 ? MyApplication.getContext().getString(R.string.score_count, downloadCount) : "");
                    viewHelper.setText(R.id.recently_count_text, recentlyCount > 0 ? MyApplication.getContext().getString(R.string.score_count, recentlyCount) : "");
                    viewHelper.setText(R.id.export_count_text, exportCount > 0 ? MyApplication.getContext().getString(R.string.score_count, exportCount) : "");
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * This page shows counts only, not the state of one score.
     */
    @Override
    public void showCollected(boolean collected) {

    }

    @Override
    public void showDownloaded(boolean downloaded) {

    }

    @Override
    public void showExported(boolean exported) {

    }
}
