/*
 * Holds a billing response code and a message built from it; code 0 means success, and -1005
 * counts as a cancelled payment.
 */
package com.belbelor.piano.payment.util;

public class IabResult {
    int code;
    String message;

    public IabResult(int code, String message) {
        this.code = code;
        // On success the message is kept as given. On failure a non-blank message gets "
        // (response: ...)" with IabHelper's description of the code appended, and a null or blank
        // message is replaced by that description.
        if(isSuccess()) {
            this.message = message;
        }
        else if(message != null && message.trim().length()!=0) {
            this.message = message + " (response: " + IabHelper.getResponseDesc(code) + ")";
        }
        else {
            this.message = IabHelper.getResponseDesc(code);
        }
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public boolean isFailure() {
        return !this.isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + this.getMessage();
    }


    /**
     * 支付是否被取消
     */
    public boolean isCancelled() {
        return code == -1005;
    }
}
