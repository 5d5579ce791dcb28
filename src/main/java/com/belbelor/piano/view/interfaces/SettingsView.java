/*
 * Settings results: logout, loaded user info, and a change to one field given by type and value.
 */
package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.UserInfo;

public interface SettingsView extends BaseLoadingView {
    void onLogoutSuccess();
    void onUserInfoLoad(UserInfo userInfo);
    void onUserInfoChanged(int type, String value);
}
