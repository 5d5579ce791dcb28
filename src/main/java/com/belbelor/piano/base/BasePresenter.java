/*
 * Presenter base that holds one view between attachView and detachView. getView returns null
 * outside that span, so callers check isViewAttached first.
 */
package com.belbelor.piano.base;

public class BasePresenter<T extends MvpView> implements Presenter<T> {
  /**
   * Set to the simple class name of each presenter as it is constructed, so it names the latest
   * one.
   */
  public static String TAG = "";

  private T view;

  public BasePresenter() {
    BasePresenter.TAG = this.getClass().getSimpleName();
  }

  @Override public void attachView(T view) {
    this.view = view;
  }

  @Override public void detachView() {
    this.view = null;
  }

  public T getView() {
    return view;
  }

  public boolean isViewAttached() {
    return view != null;
  }

  public static class MvpViewNotAttachedException extends RuntimeException {
    public MvpViewNotAttachedException() {
      super("Please call Presenter.attachView(MvpView) before"
          + " requesting data to the Presenter");
    }
  }
}
