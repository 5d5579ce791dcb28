package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.model.UserInfo;

/**
 * Profile screen showing user info and an unread count.
 */
public interface MineView extends BaseLoadingView {
    void showUnreadCount(int count);
    void showUserInfo(UserInfo userInfo);
}
