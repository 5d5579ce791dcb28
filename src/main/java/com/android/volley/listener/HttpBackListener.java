package com.android.volley.listener;

/**
 * Result callback of the app's requests (VolleyUtil, DataManager): onSuccess gets the parsed body,
 * onFail an HTTP status or VolleyUtil.ErrorCode.NET_ERROR_CODE with a message.
 */
public interface HttpBackListener<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
