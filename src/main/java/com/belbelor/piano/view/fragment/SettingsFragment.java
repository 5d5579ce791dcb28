/*
 * Shows the app settings screen: initData attaches the settings and update presenters, fills the
 * summary texts from saved preferences and wires four switches whose changes are written straight
 * back to preferences. Click handlers open dialogs that save cache size, play orientation and
 * language, start the export, feedback, about and app-store screens, clear the temp cache, or ask
 * CheckUpdatePresenter for an update check, which answers through the UpdateView callbacks. Each
 * preference key is read and written here with the same default in initData and in its dialog.
 * onDestroy detaches the presenters that initData attached.
 */
package com.belbelor.piano.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.kyleduo.switchbutton.SwitchButton;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.model.UpdateInfo;
import com.belbelor.piano.model.UserInfo;
import com.belbelor.piano.navigator.ToAppStoreNavigator;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.presenter.CheckUpdatePresenter;
import com.belbelor.piano.presenter.FeedbackPresenter;
import com.belbelor.piano.presenter.SettingsPresenter;
import com.belbelor.piano.presenter.UserInfoPresenter;
import com.belbelor.piano.util.CacheClear;
import com.belbelor.piano.util.Constant;
import com.belbelor.piano.util.PathUtil;
import com.belbelor.piano.view.activity.ExportSplashActivity;
import com.belbelor.piano.view.custom.dialog.UpdateDialogBuilder;
import com.belbelor.piano.view.interfaces.SettingsView;
import com.evtania.util.DeviceUtils;
import com.evtania.util.SPUtil;
import com.xw.repo.BubbleSeekBar;

import lib.tan8.util.LanguageHelper;
import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;

import org.simple.eventbus.EventBus;

/**
 * 设置
 */

public class SettingsFragment extends BaseFragment
    implements CompoundButton.OnCheckedChangeListener, DialogSelectionListener, CheckUpdatePresenter.UpdateView,
    SettingsView {

    @BindView(R.id.wifi_play_switch)
    SwitchButton wifiPlay;

    @BindView(R.id.wifi_download_switch)
    SwitchButton wifiDownload;

    @BindView(R.id.replay_switch)
    SwitchButton repeat;

    @BindView(R.id.yanyin_switch)
    SwitchButton soundDelay;

    /**
     * Presenters live as long as the fragment; the settings and update presenters are attached in
     * initData and detached in onDestroy.
     */
    SettingsPresenter settingsPresenter = new SettingsPresenter();

    FeedbackPresenter feedbackPresenter = new FeedbackPresenter();
    CheckUpdatePresenter checkUpdatePresenter = new CheckUpdatePresenter();

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_settings);
    }

    @Override
    public void initData() {
        super.initData();

        settingsPresenter.attachView(this);
        checkUpdatePresenter.attachView(this);

        viewHelper.setText(R.id.current_version_text,
            getString(R.string.current_version_text, DeviceUtils.getVersionName()));
        // Shows the export directory with the storage root cut off; onResume replaces this text
        // with the saved export_path each time the screen resumes.
        viewHelper.setText(R.id.export_path_text, Constant.Path.exportDir.replace(PathUtil.getStorageRoot(), ""));
        // Cache size is kept as a bare number, default 100, and shown with an "M" suffix, so the
        // default reads "100M"; onCacheSizeClick uses the same key and default.
        viewHelper.setText(R.id.cache_size_text, SPUtil.getIntOrDefault("cache_size", 100) + "M");
        // The saved orientation indexes play_orientation_items, so it must stay within that
        // array's range; the default 0 picks the first entry.
        int ORIENTATION = SPUtil.getIntOrDefault("ORIENTATION", 0);
        viewHelper.setText(R.id.play_orientation_text,
            getResources().getStringArray(R.array.play_orientation_items)[ORIENTATION]);
        viewHelper.setText(R.id.currrent_language_text,
            LanguageHelper.getLanguageText(LanguageHelper.getLanguageIndex()));

        // Each switch's key and default here must match onCheckedChanged; sound_Delay is the only
        // one that defaults to on.
        wifiPlay.setOnCheckedChangeListener(this);
        wifiPlay.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("wifi_play", false));
        wifiDownload.setOnCheckedChangeListener(this);
        wifiDownload.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("wifi_download", false));
        repeat.setOnCheckedChangeListener(this);
        repeat.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("repeat", false));
        soundDelay.setOnCheckedChangeListener(this);
        soundDelay.setCheckedImmediately(SPUtil.getBooleanPrefOrDefault("sound_Delay", true));
    }

    @Override
    public String getPageName() {
        return getStringRes(R.string.z_settings);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        button.setChecked(isChecked);
        // Maps each switch to its preference key; a button that is none of the four is ignored.
        if (button.equals(wifiPlay)) {
            SPUtil.putBoolean("wifi_play", isChecked);
        } else if (button.equals(wifiDownload)) {
            SPUtil.putBoolean("wifi_download", isChecked);
        } else if (button.equals(repeat)) {
            SPUtil.putBoolean("repeat", isChecked);
        } else if (button.equals(soundDelay)) {
            SPUtil.putBoolean("sound_Delay", isChecked);
        }
    }

    @OnClick(R.id.export_setting_layout)
    protected void onExportPathClick(View view) {
        ExportSplashActivity.start(activity);
    }

    @OnClick(R.id.cache_size_layout)
    protected void onCacheSizeClick() {
        final View view = View.inflate(activity, R.layout.dialog_size_seekbar_layout, null);
        final BubbleSeekBar seekBar = view.findViewById(R.id.bubble_seek_bar);
        // The seek bar opens at the saved size, default 100.
        seekBar.setProgress(SPUtil.getIntOrDefault("cache_size", 100));

        new MaterialDialog.Builder(activity).customView(view, false).positiveText(R.string.z_confirm)
            .dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    int progress = seekBar.getProgress();

                    SPUtil.putInt("cache_size", progress);
                    viewHelper.setText(R.id.cache_size_text, progress + "M");
                }
            }).show();
    }

    @OnClick(R.id.customer_services_qq_text)
    protected void onFeedbackQQClick(View view) {
        // Builds a send intent addressed to the clicked text itself, with the saved username
        // (empty when null) plus "  feedback" as the subject; if no app can handle it, the
        // exception is caught and nothing happens.
        Intent data = new Intent(Intent.ACTION_SEND);
        data.setType("plain/text");
        data.putExtra(Intent.EXTRA_EMAIL, new String[]{((TextView) view).getText().toString()});
        data.putExtra(Intent.EXTRA_SUBJECT,
            StringUtil.nullToEmptyString(new UserInfoPresenter().getSavedUsername()) + "  feedback");
        data.putExtra(Intent.EXTRA_TEXT, "");
        try {
            activity.startActivity(data);
        } catch (ActivityNotFoundException ex) {
        }
    }

    @OnClick(R.id.play_orientation_layout)
    public void playerORIClick() {
        // Preselects the saved orientation; picking an item saves its index at once and updates
        // the summary text.
        int ORIENTATION = SPUtil.getIntOrDefault("ORIENTATION", 0);
        new MaterialDialog.Builder(activity).items(R.array.play_orientation_items)
            .itemsCallbackSingleChoice(ORIENTATION, new MaterialDialog.ListCallbackSingleChoice() {
                @Override public boolean onSelection(MaterialDialog materialDialog, View view, int i,
                    CharSequence charSequence) {
                    SPUtil.putInt("ORIENTATION", i);
                    viewHelper.setText(R.id.play_orientation_text,
                        getResources().getStringArray(R.array.play_orientation_items)[i]);
                    return false;
                }
            }).positiveText(R.string.z_confirm).show();
    }

    @OnClick(R.id.language_layout)
    public void languageClick() {
        int language = SPUtil.getIntOrDefault("LANGUAGE", 0);
        new MaterialDialog.Builder(activity).items(R.array.language)
            .itemsCallbackSingleChoice(language, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog materialDialog, View view, int i,
                    CharSequence charSequence) {
                    // The order here is: clear the saved config time, save the language index,
                    // recreate the activity, then post the log tag on the default EventBus under
                    // the tag action_change_language for subscribers of that tag.
                    new SharePreferencesManager().clearConfigTime();
                    LanguageHelper.saveLanguage(i);
                    activity.recreate();
                    EventBus.getDefault().post(getLogTag(), "action_change_language");

                    // Updates the summary on the current view with the chosen index's language
                    // text.
                    viewHelper.setText(R.id.currrent_language_text, LanguageHelper.getLanguageText(i));
                    return false;
                }
            }).positiveText(R.string.z_confirm).show();
    }

    @OnClick(R.id.clear_cache_layout)
    protected void clearCacheClick() {
        final MaterialDialog progressDialog =
            new MaterialDialog.Builder(activity).content(R.string.clear_cacheing)
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .build();
        progressDialog.show();
        // clearTempDir runs on this thread before the delay is posted, so the progress dialog
        // stays up a fixed 4000 ms after it returns rather than for the length of the clearing.
        CacheClear.clearTempDir();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                ToastUtil.show(activity, R.string.cache_clear_complete);
            }
        }, 4000);
    }

    @OnClick(R.id.version_layout)
    protected void checkUpdate() {
        checkUpdatePresenter.checkUpdate();
    }

    @OnClick(R.id.feedback_layout)
    public void feedBack() {
        // Feedback input must be 5 to 60 characters and may not be empty; it is submitted without
        // contact details, and the thank-you toast shows right away without waiting for the
        // presenter.
        new MaterialDialog.Builder(activity).title(R.string.feedback_text)
            .content(R.string.input_your_feedback)
            .inputType(1)
            .titleColorRes(R.color.text_color_gary)
            .inputRangeRes(5, 60, R.color.text_color_gary_lest)
            .input(R.string.thank_your_feedback, R.string.null_string, false,
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        feedbackPresenter.submitFeedbackWithoutContact(input.toString());
                        showToast(R.string.thank_your_feedback);
                    }
                })
            .show();
    }

    @OnClick(R.id.about_layout)
    public void about() {
        new ToCommonNavigator(activity).setModel(ToCommonNavigator.Model.ABOUT).navigate();
    }

    @OnClick(R.id.good_reputation_layout)
    public void onGoodReputationClick() {
        new ToAppStoreNavigator(activity).navigate();
    }

    @Override
    public void onDestroy() {
        // Pairs with the attachView calls in initData, done before super.onDestroy.
        settingsPresenter.detachView();
        checkUpdatePresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Overrides the path set in initData with the saved export_path, with the storage root
        // removed; root "/storage/emulated/0" and path "/storage/emulated/0/Piano" show "/Piano".
        // With nothing saved the default exportDir is shown.
        viewHelper.setText(R.id.export_path_text,
            SPUtil.getStringOrDefault("export_path", Constant.Path.exportDir).replace(PathUtil.getStorageRoot(), ""));
    }

    @Override
    public void onSelectedFilePaths(String[] paths) {
        try {
            // Only the first selected path is used; it sets the summary text, the saved
            // export_path and the shared Constant.Path.exportDir. An empty array throws inside the
            // try and is caught, which leaves all three unchanged.
            String path = paths[0];
            viewHelper.setText(R.id.export_path_text, path.replace(PathUtil.getStorageRoot(), ""));
            SPUtil.putString("export_path", path);
            Constant.Path.exportDir = path;
            ToastUtil.show(activity, getString(R.string.change_export_path, path));
        } catch (Exception e) {
        }
    }

    @Override
    public void onNoUpdate() {
        // Results of checkUpdate: no update shows a toast, a forced update goes straight to
        // downloadUpdate, and a recommended one goes through checkAndDownload.
        showToast(R.string.no_update);
    }

    @Override
    public void onForceUpdate(UpdateInfo updateinfo) {
        UpdateDialogBuilder.downloadUpdate(activity, updateinfo);
    }

    @Override
    public void onRecommendUpdate(UpdateInfo updateinfo) {
        UpdateDialogBuilder.checkAndDownload(activity, updateinfo);
    }

    @Override
    public String getAppVersion() {
        // Returns the version code, while the summary text in initData shows the version name.
        return DeviceUtils.getVersionCode();
    }

    /**
     * SettingsView callbacks that this screen leaves empty.
     */
    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onUserInfoChanged(int permissionLevel, String gender) {

    }

    @Override
    public void onUserInfoLoad(UserInfo userInfo) {

    }
}
