/*
 * Asks the server whether a newer app version exists, and tells UpdateView to force an update,
 * recommend one or carry on. checkUpdateIfDue runs the check only when the saved check time has
 * expired. Each successful reply stores a new check time, so a failed check is tried again on the
 * next due call. Any failure reaches the view as onNoUpdate, so the view sees a failed check the
 * same way as no update.
 */
package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.base.BaseLoadingView;
import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.data.DataManager;
import com.belbelor.piano.data.SharePreferencesManager;
import com.belbelor.piano.model.ResponseUpdateInfo;
import com.belbelor.piano.model.UpdateInfo;
import com.belbelor.piano.util.Constant;

public class CheckUpdatePresenter extends BasePresenter<CheckUpdatePresenter.UpdateView> {

    private DataManager dataManager;
    private SharePreferencesManager sharePreferences;

    /**
     * The view supplies the current version string, which is formatted into the check URL.
     */
    public interface UpdateView extends BaseLoadingView {

        String getAppVersion();

        void onForceUpdate(UpdateInfo updateInfo);

        void onRecommendUpdate(UpdateInfo updateInfo);

        void onNoUpdate();
    }

    public CheckUpdatePresenter() {
        dataManager = new DataManager();
        sharePreferences = new SharePreferencesManager();
    }

    public void checkUpdate() {
        // getView is called before any attachment check, so checkUpdate needs an attached view.
        final String appVersion = getView().getAppVersion();
        String url = String.format(Constant.URL.checkUpdateUrl, appVersion);
        dataManager.getFromApi(url, ResponseUpdateInfo.class, new HttpBackListener() {
            @Override
            public void onSuccess(Object o) {
                applyUpdateInfo((ResponseUpdateInfo) o);
            }

            public void applyUpdateInfo(ResponseUpdateInfo response) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                if (response.success()) {
                    // The time is saved before the result is read, so a reply with no update also
                    // puts off the next check.
                    sharePreferences.saveUpdateCheckTime();

                    UpdateInfo info = response.getResult();
                    // A successful response with a null result means no update is available.
                    if (info != null) {
                        // isForceUpdate alone decides which of the two update callbacks runs.
                        if (info.isForceUpdate()) {
                            getView().onForceUpdate(info);
                        } else {
                            getView().onRecommendUpdate(info);
                        }
                    } else {
                        getView().onNoUpdate();
                    }
                } else {
                    onFail(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onFail(int i, String s) {
                // Skip if the view is gone.
                if (!isViewAttached()) {
                    return;
                }

                getView().onNoUpdate();
            }
        });
    }

    public void checkUpdateIfDue() {
        if (sharePreferences.isUpdateCheckExpired()) {
            checkUpdate();
        }
    }
}
