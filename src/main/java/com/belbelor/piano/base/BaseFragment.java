/*
 * Base for the app's fragments. It builds the view through subclass hooks and routes loading and
 * error display to the host activity. onCreateView stores the inflater and container, asks
 * getContentView for the root, binds it, and then runs initWidgets and initData. Once the activity
 * exists, the host is cached as a BaseActivity and any pending lazy load runs. Loading and error
 * calls toggle the fragment's own net_error_view and forward to the host only when the host also
 * implements BaseLoadingView.
 */
package com.belbelor.piano.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.belbelor.piano.PianoApplication;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.DefaultView;

import lib.tan8.util.ToastUtil;
import lib.tan8.util.ViewHelper;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment
    implements View.OnClickListener, BaseLoadingView {

  /**
   * Overwritten with each fragment's simple class name in onCreate, so getLogTag returns the name
   * of the most recently created fragment, not necessarily this one.
   */
  public static String TAG = "BaseFragment";

  private boolean loaded = false;
  private boolean needLazyLoad = false;

  protected LayoutInflater layoutInflater;
  protected ViewHelper viewHelper;

  protected BaseActivity activity;
  protected Context context;
  private ViewGroup container;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (isEventBusEnabled()) {
      EventBus.getDefault().register(this);
    }
    BaseFragment.TAG = this.getClass().getSimpleName();
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup _container,
      Bundle savedInstanceState) {
    // Both are stored before getContentView runs because inflateLayout reads them, so a subclass
    // can return inflateLayout of its layout there.
    layoutInflater = inflater;
    container = _container;
    View contentView = getContentView();
    ButterKnife.bind(this, contentView);

    // viewHelper is created only for a non-null root. showLoading, dismissLoading and onError use
    // it directly, so they require a root.
    if (contentView != null) {
      viewHelper = new ViewHelper(this, contentView);
      initWidgets(contentView);
      initData();
    }
    return contentView;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    // The host must be a BaseActivity, or this cast throws ClassCastException.
    activity = (BaseActivity) getActivity();
    if (needLazyLoad) {
      lazyLoad();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (isEventBusEnabled()) {
      EventBus.getDefault().unregister(this);
    }
  }

  public String getStringRes(int id) {
    return PianoApplication.getContext().getString(id);
  }

  public String getLogTag() {
    return BaseFragment.TAG;
  }

  protected void initWidgets(View contentView) {
  }

  public View getContentView() {
    return null;
  }

  public String getPageName() {
    return "";
  }

  public String getPageTitle() {
    return null;
  }

  public void initData() {
  }

  protected boolean isEventBusEnabled() {
    return false;
  }

  public View findView(int resId) {
    if (viewHelper != null) {
      return viewHelper.findViewById(resId);
    }
    return null;
  }

  /**
   * Marks the fragment loaded and clears the request, so the lazy load runs once for each
   * setNeedLazyLoad(true) made before the activity is created. Overrides should call super to keep
   * isLoaded accurate.
   */
  public void lazyLoad() {
    loaded = true;
    needLazyLoad = false;
  }

  protected View inflateLayout(int resId) {
    return layoutInflater != null ? layoutInflater.inflate(resId, container, false) : null;
  }

  public void onClick(View v) {
  }

  public void showToast(String text) {
    ToastUtil.show(activity, text);
  }

  public void showToast(int textId) {
    ToastUtil.show(activity, textId);
  }

  public void setLoadingMsg(int msgId) {
    if (activity != null) {
      activity.setLoadingMsg(msgId);
    }
  }

  @Override public void showLoading() {
    viewHelper.gone(R.id.net_error_view);
    if (activity instanceof BaseLoadingView) {
      activity.showLoading();
    }
  }

  @Override public void dismissLoading() {
    viewHelper.gone(R.id.net_error_view);
    if (activity instanceof BaseLoadingView) {
      activity.dismissLoading();
    }
  }

  /**
   * Swaps the loading indicator for the error view and installs getErrorClickListener's listener
   * on it when both exist. It then lets a host that implements BaseLoadingView react as well.
   */
  @Override public void onError(int code, String message) {
    DefaultView defaultView = (DefaultView) viewHelper.findViewById(R.id.net_error_view);
    viewHelper.gone(R.id.default_loading);
    viewHelper.show(defaultView);
    View.OnClickListener onClickListener = getErrorClickListener();
    if (defaultView != null && onClickListener != null) {
      defaultView.setInnerClickListener(onClickListener);
    }
    if (activity instanceof BaseLoadingView) {
      activity.onError(code, message);
    }
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Fragment是否需用懒加载
   *
   * @param needLazyLoad true为需要
   */
  public void setNeedLazyLoad(boolean needLazyLoad) {
    this.needLazyLoad = needLazyLoad;
  }

  public boolean isAnimationEnabled() {
    return true;
  }

  public View.OnClickListener getErrorClickListener() {
    return null;
  }

  public boolean isPreload() {
    return false;
  }

  public boolean isNeedRefresh() {
    return false;
  }

  /**
   * Returns the fragment itself, so retry taps land in onClick.
   */
  public View.OnClickListener getRetryClickListener() {
    return this;
  }
}
