package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.UserInfo;

/**
 * Login results: the logged-in user, or the server's error code.
 */
public interface MineView extends BaseLoadingView {
    void onLoginSuccess(UserInfo userInfo);
    void onLoginError(int errorCode);
}
