/*
 * Connects UserInfoFragment's seven view fields and seven click handlers to a view tree, and
 * undoes this in unbind. The constructor looks up each required view by id, fills the target's
 * fields, and wraps each click in a debouncing listener that calls the fragment's method. The
 * clickable views are kept in fields so unbind can later remove their listeners. mobile_layout is
 * not wired here, since the fragment sets its listener itself in onUserInfoLoad.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which makes repeated unbind calls return early.
   */
  private UserInfoFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View logoutButtonView;

  private View sexLayoutView;

  private View nikeLayoutView;

  private View birthdayLayoutView;

  private View briefLayoutView;

  private View userIconLayoutView;

  private View emailLayoutView;

  /**
   * The findRequired methods throw when a view is missing or of the wrong type, and the
   * description strings name the field or method in that error.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sex'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday_text, "field 'birthday'", TextView.class);
    target.brief = Utils.findRequiredViewAsType(source, R.id.brief_text, "field 'brief'", TextView.class);
    target.nikeName = Utils.findRequiredViewAsType(source, R.id.nike_text, "field 'nikeName'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mobile'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'email'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.user_icon_image, "field 'icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.logout_button, "method 'logoutClick'");
    logoutButtonView = view;
    // The debouncing listener drops extra clicks that arrive while an earlier one is still being
    // handled, so a double tap opens one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'modifySex'");
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because the fragment uses its id as the property key in
        // updateUserProperty.
        target.modifySex(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nike_layout, "method 'modifyNike'");
    nikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyNike(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'modifyBirthday'");
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyBirthday(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.brief_layout, "method 'modifyBrief'");
    briefLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyBrief(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon_layout, "method 'modifyIcon'");
    userIconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // modifyIcon takes no view, so nothing is passed here.
        target.modifyIcon();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_layout, "method 'onModifyEmail'");
    emailLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyEmail(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so a second call sees null and returns
    // at once.
    UserInfoFragment target = this.target;
    if (target == null) return;
    this.target = null;

    // Nulls the fragment's view fields so it keeps no views after this.
    target.sex = null;
    target.birthday = null;
    target.brief = null;
    target.nikeName = null;
    target.mobile = null;
    target.email = null;
    target.icon = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the fragment.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    nikeLayoutView.setOnClickListener(null);
    nikeLayoutView = null;
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    briefLayoutView.setOnClickListener(null);
    briefLayoutView = null;
    userIconLayoutView.setOnClickListener(null);
    userIconLayoutView = null;
    emailLayoutView.setOnClickListener(null);
    emailLayoutView = null;
  }
}
