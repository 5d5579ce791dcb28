package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.UserInfo;

/**
 * User info arrives through two separate calls, showUserInfo and updateUserInfo.
 */
public interface UserInfoView extends BaseLoadingView {
    void showUserInfo(UserInfo userInfo);
    void updateUserInfo(UserInfo userInfo);
}
