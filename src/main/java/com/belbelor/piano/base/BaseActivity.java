/*
 * Base for the app's activities. It wires each screen's layout into a common set of helpers and
 * gives subclasses shared loading, error and permission handling. A subclass calls one of the
 * inflating setContentView variants, which binds views, caches the optional contentView and
 * smooth_progress_bar, and then calls onContentReady and initViews in that order. Whether
 * smooth_progress_bar exists in the layout decides how showLoading and dismissLoading work: either
 * an inline bar with a cover, or a non-cancelable progress dialog. Event-bus registration is
 * opt-in through openEventBus, and runtime-permission results go to a PhonePermissionManager on
 * Android M and later.
 */
package com.belbelor.piano.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbelor.piano.R;
import com.belbelor.piano.navigator.ToCommonNavigator;
import com.belbelor.piano.util.PhonePermissionManager;
import com.belbelor.piano.util.SoftKeyboardUtil;
import com.belbelor.piano.view.custom.dialog.AlertDialogBuilder;
import com.evtania.util.ImmersiveTitle;
import com.umeng.analytics.MobclickAgent;

import lib.tan8.util.LanguageHelper;
import lib.tan8.util.StringUtil;
import lib.tan8.util.ToastUtil;
import lib.tan8.util.ViewHelper;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends FragmentActivity
    implements View.OnClickListener {

  /**
   * Overwritten with the simple class name of each activity as it is created, so it names the most
   * recently created one.
   */
  public static String TAG = "BaseActivity";
  PhonePermissionManager permissionManager;

  protected MaterialDialog loadingDialog;
  private int loadingMessageId;
  private View contentView;
  private View smoothProgressBar;
  public Context mContext;
  private Activity activity = this;
  public ViewHelper mViewHelper;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mContext = this;
    BaseActivity.TAG = this.getClass().getSimpleName();
    LanguageHelper.changeAppLanguage();
    // openEventBus is checked again in onDestroy, so a subclass must return the same value both
    // times for every register to be matched by an unregister.
    if (openEventBus()) {
      EventBus.getDefault().register(this);
    }
    // Below Android M permissionManager stays null, and callers of getPhonePermissionManager must
    // allow for that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      permissionManager = new PhonePermissionManager(this);
    }
  }

  @Override public void setContentView(int resId) {
    // Layouts given by id get the white title color unless a color is passed explicitly.
    setContentView(resId, R.color.activity_title_color_white);
  }

  public void setContentView(int resId, @ColorRes int colorId) {

    View root = View.inflate(this, resId, null);
    setContentView(root, colorId);
  }

  /**
   * Binding and the two lookups happen before the hooks, so onContentReady and initViews see bound
   * fields. Either lookup is null when the layout lacks that id.
   */
  public void setContentView(View rootView, int colorId) {
    ImmersiveTitle.createWithColor(this, rootView, colorId);
    mViewHelper = new ViewHelper(this, rootView);
    ButterKnife.bind(this);
    contentView = findViewById(R.id.contentView);
    smoothProgressBar = findViewById(R.id.smooth_progress_bar);
    onContentReady();
    initViews();
  }

  /**
   * Adds fragment to R.id.contentView and returns it. A recreated activity gets back the fragment
   * the system restored there instead, and nothing is added.
   */
  @SuppressWarnings("unchecked")
  protected <T extends Fragment> T showContentFragment(Bundle savedInstanceState, T fragment) {
    T restored = null == savedInstanceState ? null
        : (T) getSupportFragmentManager().findFragmentById(R.id.contentView);
    if (null != restored) return restored;
    // After recreation with nothing restored at R.id.contentView, the passed fragment is added as
    // on a fresh start. A null fragment adds nothing, and null is returned.
    if (null != fragment)
      getSupportFragmentManager().beginTransaction().add(R.id.contentView, fragment).commit();
    return fragment;
  }

  public void setContentView(int layoutResID, boolean transparentBackground) {
    View rootView = View.inflate(activity, layoutResID, null);
    ImmersiveTitle.createFull(
        this, rootView, R.color.activity_title_color_white, transparentBackground);
    mViewHelper = new ViewHelper(this, rootView);
    ButterKnife.bind(this);
    contentView = findViewById(R.id.contentView);
    smoothProgressBar = findViewById(R.id.smooth_progress_bar);
    onContentReady();
    initViews();
  }

  /**
   * Setting a view this way does not create mViewHelper, bind views or run the hooks.
   */
  @Override public void setContentView(View view) {
    super.setContentView(view);
  }

  protected void onContentReady() {
  }

  protected void initViews() {
  }

  public void onClick(View v) {
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The slide transition is applied after the default back handling.
    overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override public void setTitle(int titleId) {
    setTitle(getString(titleId));
  }

  @Override public void setTitle(CharSequence title) {
    View view = findViewById(R.id.title_text);
    if (view instanceof TextView) {
      ((TextView) view).setText(title);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (openEventBus()) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void showToast(String text) {
    ToastUtil.show(this, text);
  }

  public void showToast(int textId) {
    ToastUtil.show(this, textId);
  }

  public void showLoading() {
    showLoading(null);
  }

  public void showLoading(final String msg) {
    if (smoothProgressBar != null) {
      // Example: showLoading() with no id set resolves to the please_wait_null text, which
      // showSmoothLoading then also toasts. This branch does not post to the UI thread, so it must
      // be called on it.
      String message = !StringUtil.isNoNull(msg) ? getString(loadingMsg()) : msg;
      showSmoothLoading(message);
    } else {
      // The dialog is built and its text and visibility are changed on the UI thread, so this
      // branch can be called from a background thread.
      runOnUiThread(new Runnable() {
        public void run() {
          if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(BaseActivity.this).content(loadingMsg())
                .cancelable(false)
                .progress(true, 0)
                .build();
          }
          String message = msg;
          // Both branches update the text, but only a dialog that is not yet showing gets shown,
          // so repeated calls just change the message. Because the dialog is non-cancelable, it
          // stays until dismissLoading.
          if (loadingDialog.isShowing()) {
            loadingDialog.setContent(StringUtils.isEmpty(message) ? getString(loadingMsg()) : message);
          } else {
            loadingDialog.setContent(StringUtils.isEmpty(message) ? getString(loadingMsg()) : message);

            loadingDialog.show();
          }
        }
      });
    }
  }

  /**
   * Needs mViewHelper from one of the inflating setContentView variants. The keyboard is hidden
   * first, then the bar and loading_cover are shown, and a non-empty msg is also toasted.
   */
  public void showSmoothLoading(String msg) {
    if (SoftKeyboardUtil.isSoftKeyboardActive(this)) {
      SoftKeyboardUtil.hideSoftKeyboard(BaseActivity.this, contentView);
    }
    mViewHelper.show(R.id.smooth_progress_bar);
    mViewHelper.show(R.id.loading_cover);
    if (StringUtil.isNoNull(msg)) {
      ToastUtil.show(this, msg);
    }
  }

  public void dismissSmoothLoading() {
    runOnUiThread(new Runnable() {
      public void run() {
        mViewHelper.gone(R.id.smooth_progress_bar);
        mViewHelper.gone(R.id.loading_cover);
      }
    });
  }

  /**
   * Chooses the same mode as showLoading by checking smoothProgressBar. If the dialog was never
   * built, nothing happens.
   */
  public void dismissLoading() {
    if (smoothProgressBar != null) {
      dismissSmoothLoading();
    } else if (loadingDialog != null) {
      runOnUiThread(new Runnable() {
        public void run() {
          loadingDialog.dismiss();
        }
      });
    }
  }

  /**
   * Any id above zero set through setLoadingMsg wins. Zero, the default, falls back to
   * R.string.please_wait_null.
   */
  public int loadingMsg() {
    return loadingMessageId > 0 ? loadingMessageId : R.string.please_wait_null;
  }

  public void setLoadingMsg(int msgId) {
    this.loadingMessageId = msgId;
  }

  /**
   * Code 9999 shows the no-connection toast, code 3 shows an alert whose button opens the login
   * screen, and any other code is formatted into common_net_error. For example, code 7 with
   * message "busy" passes 7 and "busy" as the string's two arguments.
   */
  public void onError(int code, String message) {
    if (code == 9999) {
      ToastUtil.show(this, R.string.common_net_no_connect_error);
    } else if (code == 3) {
      AlertDialogBuilder.showAlert(this, getString(R.string.alter_title),
          getString(R.string.login_seesion_out_data), getString(R.string.go_to_login),
          new MaterialDialog.SingleButtonCallback() {
            @Override public void onClick(@NonNull MaterialDialog pMaterialDialog,
                @NonNull DialogAction pDialogAction) {

              new ToCommonNavigator(BaseActivity.this).setModel(ToCommonNavigator.Model.Login)
                  .navigate();
            }
          });
    } else {
      ToastUtil.show(this, String.format(getString(R.string.common_net_error), code, message));
    }
  }

  public boolean openEventBus() {
    return false;
  }

  public PhonePermissionManager getPhonePermissionManager() {
    return permissionManager;
  }

  /**
   * The superclass handles the result first, then the manager receives the same results when it
   * exists.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (permissionManager != null) {
      permissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
  }
}
