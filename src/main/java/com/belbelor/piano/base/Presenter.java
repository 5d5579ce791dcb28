package com.belbelor.piano.base;

/**
 * A presenter drives one MvpView, attached and detached with the view's life.
 */
public interface Presenter<V extends MvpView> {

  void attachView(V view);

  void detachView();
}
