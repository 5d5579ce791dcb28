/*
 * Callbacks a view implements so that loading progress and request errors can be shown.
 */
package com.belbelor.piano.base;

public interface BaseLoadingView extends MvpView {
  void showLoading();

  void dismissLoading();

  void onError(int code, String message);
}
