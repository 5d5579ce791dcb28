package com.belbelor.piano.presenter;

import com.android.volley.listener.HttpBackListener;
import com.belbelor.piano.model.Response;
import com.belbelor.piano.view.interfaces.UserAccountView;

/**
 * Mobile counterpart of checkEmailAvailable. presenter and mobile must be set before any callback
 * arrives.
 */
class UserAccountPresenter$2 implements HttpBackListener {

    UserAccountPresenter presenter;
    String mobile;

    @Override
    public void onSuccess(Object o) {
        handleResponse((Response) o);
    }

    public void handleResponse(Response response) {
        if (!presenter.isViewAttached())
            return;

        presenter.getView().dismissLoading();
        if (response.success()) {
            presenter.getView().onMobileAvailable(mobile);
        } else if (response.getCode() == 2) {
            presenter.getView().onMobileNoExist();
        } else {
            onFail(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (presenter.isViewAttached()) {
            presenter.getView().dismissLoading();
            presenter.getView().onError(code, msg);
        }
    }
}
