/*
 * Account flow results: email or mobile availability and absence, SMS sending with countdown
 * ticks, code verification outcomes, and registration success.
 */
package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

public interface UserAccountView extends BaseLoadingView {
    void onEmailAvailable(String description);
    void onMobileAvailable(String description);
    void onEmailNoExist();
    void onMobileNoExist();
    void onSendSnsSuccess();
    void onSendSnsError(String errorMessage);
    void onSmsCodeTimeChange(int codeTime);
    void onVerifySmsCodeSuccess();
    void onVerifySmsCodeError(String errorMessage);
    void onRegisterSuccess();
}
