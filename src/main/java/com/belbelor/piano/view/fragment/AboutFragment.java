/*
 * Runs the about screen. initData shows the version, the distribution channel and, only when the
 * config holds a "deal_link", the user agreement row. Tapping that row opens a web view with the
 * link. In debug builds, tapping the version text opens a server list whose choice is saved as
 * "hostId". Long-pressing it takes a custom host instead. Both paths then update Constant.IP and
 * post the "action_change_language" event under this fragment's log tag.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;
import butterknife.OnLongClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.BuildConfig;
import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.base.BaseFragment;
import com.belbelor.piano.navigator.ToWebViewNavigator;
import com.belbelor.piano.util.Constant;
import com.evtania.util.DeviceUtils;
import com.evtania.util.SPUtil;

import java.util.HashMap;

import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;

import org.simple.eventbus.EventBus;

public class AboutFragment extends BaseFragment {
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View getContentView() {
        return inflateLayout(R.layout.fragment_about);
    }

    @Override
    public void initData() {
        super.initData();
        // A version name "2.1" with code 15 becomes "2.1-15" before it is placed into the
        // current_version_text format string.
        viewHelper.setText(R.id.current_version_text, getString(R.string.current_version_text, DeviceUtils.getVersionName() + "-" + DeviceUtils.getVersionCode()));
        viewHelper.setText(R.id.version_for_store, String.format("Version for——%s", DeviceUtils.getMetaData("UMENG_CHANNEL")));
        String link = PianoApplication.getConfig().getStringConfig("user", "deal_link");
        // The row stays hidden when StringUtil.isEmpty finds no link, so userDeal is only
        // reachable once a link is configured.
        viewHelper.controlView(StringUtil.isEmpty(link) ? View.GONE : View.VISIBLE, R.id.user_deal_layout);
    }

    @OnClick(R.id.user_deal_layout)
    protected void userDeal() {
        // The link is read again at tap time rather than kept from initData, so a config change
        // after the screen opened is still used.
        String link = PianoApplication.getConfig().getStringConfig("user", "deal_link");
        ToWebViewNavigator navigator = new ToWebViewNavigator(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("Extra_KEY", link);
        navigator.setParams(params).navigate();
    }

    @OnClick(R.id.current_version_text)
    protected void onVersionClick() {
        // In release builds the tap does nothing.
        if (!BuildConfig.DEBUG) {
            return;
        }
        // With no saved choice, the index defaults to 1, which preselects the second entry of
        // R.array.server_items.
        int hostId = SPUtil.getIntOrDefault("hostId", 1);
        new MaterialDialog.Builder(activity)
                .title(R.string.choose_server)
                .items(R.array.server_items)
                .itemsCallbackSingleChoice(hostId, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // The chosen index is stored before Constant.IP.initHost runs.
                        SPUtil.putInt("hostId", i);
                        Constant.IP.initHost();
                        EventBus.getDefault().post(getLogTag(), "action_change_language");
                        return false;
                    }
                })
                .positiveText(R.string.z_confirm)
                .show();
    }

    @OnLongClick(R.id.current_version_text)
    protected boolean customServer() {
        // Returning false in release builds leaves the long press unconsumed.
        if (!BuildConfig.DEBUG) {
            return false;
        }
        // The input is prefilled with the last saved custom host, or left blank when none exists.
        String host = SPUtil.getStringOrDefault("custom_host", "");
        new MaterialDialog.Builder(activity)
                .title("Custom Server")
                .input("Input custom server", host, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        Constant.IP.setCustomHost(input.toString());
                        EventBus.getDefault().post(getLogTag(), "action_change_language");
                        ToastUtil.show(input);
                    }
                })
                .show();
        // The press is consumed, so the view's tap handler, onVersionClick, does not also run on
        // release.
        return true;
    }
}
