/*
 * Shows the user's profile and lets each property be edited in a dialog, then mirrors each
 * confirmed change locally. initData attaches the settings and upload presenters and requests the
 * user info. onUserInfoLoad fills the views and stores the UserInfo that later edits read and
 * change. Each edit sends the clicked layout's id and a UserProperty ordinal to
 * settingsPresenter.updateUserProperty, and onUserInfoChanged switches on that same id to update
 * the model, the view and the saved copy. Avatar changes run picker → onActivityResult (request
 * 1102) → uploadAvatar → onUploadSuccess → updateUserProperty, and modifySex and uploadAvatar read
 * userInfo, which only onUserInfoLoad sets.
 */
package com.belbelor.piano.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.imnjh.imagepicker.SImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAccountNavigator;
import com.belbelor.piano.presenter.AliyunPresenter;
import com.belbelor.piano.presenter.SettingsPresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.view.custom.SingleFileLimitInterceptor;
import com.belbelor.piano.view.interfaces.AliyunView;
import com.belbelor.piano.view.interfaces.SettingsView;
import com.evtania.util.ListUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lib.tan8.util.StringUtil;
import lib.tan8.util.UILUtil;

import org.apache.commons.lang3.StringUtils;
import org.chenglei.widget.datepicker.DatePicker;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 用户信息修改
 */
public class UserInfoFragment extends BaseFragment implements AliyunView, SettingsView, DatePicker.OnDateChangedListener {

    @BindView(R.id.user_icon_image)
    ImageView icon;
    @BindView(R.id.sex_text)
    TextView sex;
    @BindView(R.id.birthday_text)
    TextView birthday;
    @BindView(R.id.brief_text)
    TextView brief;
    @BindView(R.id.nike_text)
    TextView nikeName;
    @BindView(R.id.mobile_text)
    TextView mobile;
    @BindView(R.id.email_text)
    TextView email;

    /**
     * Loaded profile; null until onUserInfoLoad, then changed in place by onUserInfoChanged and
     * onMobileBind before each saveUserInfo call.
     */
    private UserInfo userInfo;
    /**
     * Used here only to persist the local copy through saveUserInfo; unlike the other two
     * presenters it is not attached in initData, though onDestroy detaches it.
     */
    UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
    SettingsPresenter settingsPresenter = new SettingsPresenter();
    AliyunPresenter aliyunPresenter = new AliyunPresenter();
    /**
     * Date string sent when the birthday dialog is confirmed; it starts at this default, takes the
     * loaded birthday in onUserInfoLoad and is overwritten by every picker change in
     * onDateChanged.
     */
    String selectedBirthday = "1990-01-01";

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_user_info);
    }

    /**
     * Presenters are attached before loadUserInfo is requested, so its result can come back to
     * this fragment as onUserInfoLoad.
     */
    @Override
    public void initData() {
        super.initData();
        settingsPresenter.attachView(this);
        aliyunPresenter.attachView(this);
        settingsPresenter.loadUserInfo();
    }

    /**
     * The loading message stays up until the presenter reports back; success arrives in
     * onLogoutSuccess.
     */
    @OnClick(R.id.logout_button)
    public void logoutClick() {
        setLoadingMsg(R.string.logout_loading);
        settingsPresenter.logout();
    }

    /**
     * 修改性别
     */
    @OnClick(R.id.sex_layout)
    void modifySex(final View anchor) {
        // The stored sex string becomes an index into R.array.sex_items, the same index scheme
        // used for display in onUserInfoLoad and onUserInfoChanged; for example "1" preselects the
        // second entry.
        int selectedIndex = StringUtil.toInt(userInfo.getSex());//选中的性别
        new MaterialDialog.Builder(activity)
                .items(R.array.sex_items)
                .itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        setLoadingMsg(R.string.modify_loading);
                        // which is the chosen row index sent as text, so picking the first entry
                        // sends "0", and the sex_layout id routes the reply to the sex case of
                        // onUserInfoChanged.
                        settingsPresenter.updateUserProperty(anchor.getId(), UserProperty.sex.ordinal(), String.valueOf(which));
                        return true;
                    }
                })
                .positiveText(R.string.z_confirm)
                .show();
    }

    /**
     * 修改昵称
     */
    @OnClick(R.id.nike_layout)
    void modifyNike(final View anchor) {
        // The dialog accepts between 2 and 15 characters and shows the counter in the given color
        // when the input is outside that range.
        int nikeLength = 15;
        new MaterialDialog.Builder(activity)
                .content(R.string.nike_default_text)
                .inputRangeRes(2, nikeLength, R.color.text_color_gary_lest)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getStringRes(R.string.nike_input_hint),
                        nikeName.getTag() != null ? "" : nikeName.getText(),
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                setLoadingMsg(R.string.modify_loading);
                                settingsPresenter.updateUserProperty(anchor.getId(), UserProperty.nikename.ordinal(), String.valueOf(input));
                            }
                        })
                .show();
    }

    /**
     * 修改生日
     */
    @OnClick(R.id.birthday_layout)
    void modifyBirthday(final View anchor) {
        View dialogView = View.inflate(activity, R.layout.dialog_datepicker, null);
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        // Picker changes go to onDateChanged, which keeps selectedBirthday current for the OK
        // button below.
        datePicker.setTextColor(getResources().getColor(R.color.activity_title_color))
                .setFlagTextColor(getResources().getColor(R.color.activity_title_color))
                .setTextSize((float) getResources().getDimensionPixelSize(R.dimen._18dp))
                .setFlagTextSize((float) getResources().getDimensionPixelSize(R.dimen._12dp))
                .setOnDateChangedListener(this);
        // The starting date comes from the shown birthday text, with the current date as fallback.
        datePicker.setDate(parseBirthday());
        new MaterialDialog.Builder(activity)
                .customView(dialogView, false)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        setLoadingMsg(R.string.modify_loading);
                        // Sends whatever selectedBirthday holds, so with no picker change this is
                        // the loaded or default value.
                        settingsPresenter.updateUserProperty(anchor.getId(), UserProperty.birthday.ordinal(), selectedBirthday);
                    }
                })
                .show();
    }

    /**
     * Parses the displayed text as yyyy-MM-dd, e.g. "1990-01-01" gives that day; text that does
     * not parse yields the current date instead of an error.
     */
    private Date parseBirthday() {
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        Date birthdayDate;
        try {
            birthdayDate = parser.parse(birthday.getText().toString());
        } catch (ParseException e) {
            birthdayDate = new Date();
        }
        return birthdayDate;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Parts are joined without zero padding: year 1995, month 3, day 7 gives "1995-3-7".
        selectedBirthday = year + "-" + monthOfYear + "-" + dayOfMonth;
    }

    /**
     * 修改简介
     */
    @OnClick(R.id.brief_layout)
    void modifyBrief(final View anchor) {
        // Same flow as modifyNike, with a range of 2 to 60 characters and the brief view's tag
        // deciding whether the input starts empty.
        int briefLength = 60;
        new MaterialDialog.Builder(activity)
                .content(R.string.brief_default_text)
                .inputRangeRes(2, briefLength, R.color.text_color_gary_lest)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(getStringRes(R.string.brief_input_hint),
                        brief.getTag() != null ? "" : brief.getText(),
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                setLoadingMsg(R.string.modify_loading);
                                settingsPresenter.updateUserProperty(anchor.getId(), UserProperty.brief.ordinal(), String.valueOf(input));
                            }
                        })
                .show();
    }

    @OnClick(R.id.user_icon_layout)
    void modifyIcon() {
        // On API 23 and later without camera permission it requests it (code 10256) and the picker
        // opens from onRequestPermissionsResult; otherwise the picker opens at once with the
        // camera shown.
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !hasCameraPermission) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10256);
        } else {
            openImagePicker(true);
        }
    }

    /**
     * 修改邮箱
     */
    @OnClick(R.id.email_layout)
    void onModifyEmail(View view) {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only mobile_layout is handled; onUserInfoLoad gives it this listener only when no mobile
        // is bound, and onMobileBind removes it after binding.
        if (view.getId() == R.id.mobile_layout) {
            new ToAccountNavigator(activity)
                    .setModel(ToAccountNavigator.Model.BIND_MOBILE)
                    .navigate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code 1102 is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 1102) {
            ArrayList<String> images = data.getStringArrayListExtra("EXTRA_RESULT_SELECTION");
            if (ListUtil.isNotEmpty(images) && ListUtil.isNotEmpty(images)) {
                // The last path in the selection is the one uploaded.
                String imagePath = images.get(images.size() - 1);
                uploadAvatar(imagePath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker opens with the camera if CAMERA is among the granted results, and still opens
        // without it otherwise; the request code is not checked.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker(true);
                return;
            }
        }
        openImagePicker(false);
    }

    @Override
    public void onLogoutSuccess() {
        // Broadcasts the logout under the "on_logout_success" tag with an empty payload before
        // leaving the screen.
        EventBus.getDefault().post("", "on_logout_success");
        activity.onBackPressed();
    }

    @Override
    public void onUserInfoLoad(UserInfo userInfo) {
        this.userInfo = userInfo;
        // A present birthday replaces the default in selectedBirthday; otherwise the default
        // "1990-01-01" is both shown and used as the picker's starting value.
        if (StringUtil.isNoNull(userInfo.getBirthday())) {
            selectedBirthday = userInfo.getBirthday();
        }
        birthday.setText(StringUtil.isEmpty(userInfo.getBirthday()) ? selectedBirthday : userInfo.getBirthday());
        // An empty brief shows the placeholder and tags the view with 0; modifyBrief checks that
        // tag, and onUserInfoChanged clears it once a real brief is saved.
        if (StringUtils.isEmpty(userInfo.getBrief())) {
            brief.setText(getStringRes(R.string.brief_default_text));
            brief.setTag(0);
        } else {
            brief.setText(userInfo.getBrief());
        }
        sex.setText(getResources().getStringArray(R.array.sex_items)[StringUtil.toInt(userInfo.getSex())]);
        if (StringUtils.isEmpty(userInfo.getNickname())) {
            nikeName.setText(getStringRes(R.string.nike_default_text));
            nikeName.setTag(0);
        } else {
            nikeName.setText(userInfo.getNickname());
        }
        if (StringUtil.isNoNull(userInfo.getHeadImg())) {
            // The disk-cached copy for this URL is removed before loading, so an avatar replaced
            // at the same URL is fetched again; an empty URL falls back to
            // MineFragment.defaultAvatarUrl.
            ImageLoader.getInstance().getDiskCache().remove(userInfo.getHeadImg());
            UILUtil.setImage(icon, StringUtil.emptyToOther(userInfo.getHeadImg(), MineFragment.defaultAvatarUrl), R.drawable.user_default_icon_1);
        }
        // With a bound mobile, taps on mobile_layout are ignored; without one they reach onClick,
        // which opens the binding screen, and completion comes back through onMobileBind.
        if (StringUtil.isNoNull(userInfo.getMobile())) {
            mobile.setTag(userInfo.getMobile());
            mobile.setText(userInfo.getMobile());
            findView(R.id.mobile_layout).setOnClickListener(null);
        } else {
            findView(R.id.mobile_layout).setOnClickListener(this);
        }
        if (StringUtil.isNoNull(userInfo.getEmail())) {
            email.setTag(userInfo.getEmail());
            email.setText(userInfo.getEmail());
        }
    }

    @Override
    public void onUserInfoChanged(int viewId, String value) {
        // viewId is the layout id passed as the first argument of updateUserProperty; each case
        // updates the model and view, then saves the whole UserInfo.
        showToast(R.string.modify_success);
        switch (viewId) {
            case R.id.sex_layout:
                userInfo.setSex(value);
                sex.setText(getResources().getStringArray(R.array.sex_items)[StringUtil.toInt(value)]);
                userInfoPresenter.saveUserInfo(userInfo);
                break;
            case R.id.birthday_layout:
                userInfo.setBirthday(value);
                birthday.setText(value);
                userInfoPresenter.saveUserInfo(userInfo);
                break;
            case R.id.brief_layout:
                userInfo.setBrief(value);
                brief.setText(value);
                // Clearing the tag makes later edit dialogs prefill the real text instead of
                // starting empty.
                brief.setTag(null);
                EventBus.getDefault().post(value, "user_brief_change");
                userInfoPresenter.saveUserInfo(userInfo);
                break;
            case R.id.nike_layout:
                userInfo.setNickname(value);
                nikeName.setText(value);
                nikeName.setTag(null);
                // The brief, nickname and avatar cases also post EventBus tags so other screens
                // can show the new value.
                EventBus.getDefault().post(value, "user_nick_change");
                userInfoPresenter.saveUserInfo(userInfo);
                break;
            case R.id.email_layout:
                userInfo.setEmail(value);
                email.setText(value);
                userInfoPresenter.saveUserInfo(userInfo);
                break;
            case R.id.user_icon_layout:
                userInfo.setHeadImg(value);
                UILUtil.setImage(icon, value, R.drawable.user_default_icon);
                EventBus.getDefault().post(value, "user_avatar_change");//通知用户信息界面，更新头像
                userInfoPresenter.saveUserInfo(userInfo);
                break;
        }
    }

    /**
     * Upload needs the loaded uid and a local file path; the resulting URL arrives in
     * onUploadSuccess.
     */
    public void uploadAvatar(String path) {
        setLoadingMsg(R.string.modify_loading);
        aliyunPresenter.uploadAvatar(userInfo.getUid(), path);
    }

    /**
     * Receives the number posted under "bind_mobile_success", saves it and stops further bind
     * taps.
     */
    @Subscriber(tag = "bind_mobile_success")
    public void onMobileBind(String mobile) {
        userInfo.setMobile(mobile);
        this.mobile.setText(mobile);
        userInfoPresenter.saveUserInfo(userInfo);
        findView(R.id.mobile_layout).setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        settingsPresenter.detachView();
        userInfoPresenter.detachView();
        aliyunPresenter.detachView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public boolean isNeedRefresh() {
        return true;
    }

    /**
     * The work is posted to the UI thread because it touches views; the URL's cache is cleared
     * before display, and passing user_icon_layout routes the reply into the avatar case of
     * onUserInfoChanged.
     */
    @Override
    public void onUploadSuccess(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UILUtil.forceClearUrlCache(url);
                UILUtil.setImage(icon, url, R.drawable.user_default_icon);
                setLoadingMsg(R.string.modify_loading);
                settingsPresenter.updateUserProperty(R.id.user_icon_layout, UserProperty.head_image.ordinal(), url);
            }
        });
    }

    /**
     * Shows a three-column grid with a camera tile only when permitted, and writes the cropped
     * file to "user_avatar" in the cache directory.
     */
    private void openImagePicker(boolean hasCameraPermission) {
        // 选择结果在 onActivityResult 中按请求码 1102 处理
        SImagePicker
                .from(activity)
                .rowCount(3)
                .showCamera(hasCameraPermission)
                .cropFilePath(Constant.Path.cacheDir + "user_avatar")
                .pickMode(2)
                .fileInterceptor(new SingleFileLimitInterceptor())
                .forResult(1102);
    }

    /**
     * Only the ordinal is sent to updateUserProperty, so reordering these constants changes the
     * codes sent.
     */
    public enum UserProperty {
        email,
        nikename,
        birthday,
        sex,
        brief,
        head_image,
        mobile
    }
}
