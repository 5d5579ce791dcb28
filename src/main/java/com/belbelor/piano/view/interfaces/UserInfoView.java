package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.UserInfo;

/**
 * User info arrives through two separate calls: onUserRefreshed after a fetch from the server, and
 * onUserChecked with the cached user (getSavedUserInfo) or the session check (refreshUserInfo).
 */
public interface UserInfoView extends BaseLoadingView {
    void onUserRefreshed(UserInfo userInfo);
    void onUserChecked(UserInfo userInfo);
}
