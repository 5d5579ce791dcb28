package com.belbelor.piano.presenter;

import cn.smssdk.EventHandler;

import com.belbelor.piano.view.interfaces.UserAccountView;

/**
 * Bridges SMS SDK events to the account view. beforeEvent records the event type so that
 * afterEvent's failure path can choose the matching view callback.
 */
class UserAccountPresenter$5 extends EventHandler{

    UserAccountPresenter presenter;

    @Override
    public void beforeEvent(int event, Object data) {
        super.beforeEvent(event, data);
        //开始获取事件
        presenter.getView().showLoading();
        // The failure branch reads this stored type, not afterEvent's event argument.
        presenter.smsEventType=event;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (!presenter.isViewAttached())
            return;

        presenter.getView().dismissLoading();
        // -1: 回调完成
        if (result == -1) {
            // 3: 提交验证码, 2: 获取验证码
            if (event == 3) {
                presenter.getView().onVerifySmsCodeSuccess();
            } else if (event == 2) {
                presenter.getView().onSendSnsSuccess();
            }
        } else if (result == 0) {
            // If data is not a Throwable, the view receives an empty message.
            String errMsg="";
            if (data instanceof Throwable) {
                Throwable throwable = (Throwable) data;
                errMsg= throwable.getMessage();
            }
            // Failure events of other types are ignored, and results other than -1 and 0 are also
            // ignored.
            if(presenter.smsEventType == 3){
                presenter.getView().onVerifySmsCodeError(errMsg);
            }else if(presenter.smsEventType == 2){
                presenter.getView().onSendSnsError(errMsg);
            }
        }
    }
}
