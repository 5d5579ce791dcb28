/*
 * Connects MineFragment's annotated fields and handlers to the views of its layout. The
 * constructor looks up each required id in the source view and assigns the six view fields on the
 * target. It also installs a listener on each clickable view that forwards to the matching
 * handler. The views that got listeners are kept in private fields so unbind can remove those
 * listeners later. unbind clears the target, nulls the fragment's view fields and detaches every
 * listener, and a second call throws IllegalStateException.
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

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private MineFragment target;

  /**
   * Each clickable view is kept so that unbind can detach its listener. user_avatar_layout is also
   * stored on the target as a field.
   */
  private View userAvatarLayoutView;

  private View currentVersionTextView;

  private View feedbackLayoutView;

  private View settingLayoutView;

  private View collectionLayoutView;

  private View recentlyLayoutView;

  private View downloadLayoutView;

  private View exportLayoutView;

  private View userInfoLayoutView;

  private View vipStateLayoutView;

  private View bindMobileTextView;

  private View shareLayoutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view before that view is copied into its own field.
    View view;
    target.simpleUserName = Utils.findRequiredViewAsType(source, R.id.simple_user_name, "field 'simpleUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_avatar_layout, "field 'userAvatarLayout' and method 'onUserLayoutClick'");
    target.userAvatarLayout = view;
    userAvatarLayoutView = view;
    // DebouncingOnClickListener drops a repeat click that lands before it re-enables, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserLayoutClick();
      }
    });
    target.userAvatarImage = Utils.findRequiredViewAsType(source, R.id.user_avatar_icon, "field 'userAvatarImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.vipStateText = Utils.findRequiredViewAsType(source, R.id.vip_state_text, "field 'vipStateText'", TextView.class);
    target.vipState1 = Utils.findRequiredViewAsType(source, R.id.vip_state_text1, "field 'vipState1'", TextView.class);
    // current_version_text gets both a click and a long-click listener. The long click returns
    // customServer's result, true, so Android does not also deliver a click.
    view = Utils.findRequiredView(source, R.id.current_version_text, "method 'changeServer' and method 'customServer'");
    currentVersionTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.customServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onFeedBackClick'");
    feedbackLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onSettingClick'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_layout, "method 'onCollectionClick'");
    collectionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.recently_layout, "method 'onRecentlyClick'");
    recentlyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecentlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_layout, "method 'onDownloadClick'");
    downloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_layout, "method 'onExportClick'");
    exportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_layout, "method 'userInfoClick'");
    userInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_state_layout, "method 'onVipStateClick'");
    vipStateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler, onBindMobileClick and onShareLayoutClick also receive the clicked view.
        target.onVipStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_mobile_text, "method 'onBindMobileClick'");
    bindMobileTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindMobileClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onShareLayoutClick'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareLayoutClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so the fragment holds no views after unbinding.
    target.simpleUserName = null;
    target.userAvatarLayout = null;
    target.userAvatarImage = null;
    target.userName = null;
    target.vipStateText = null;
    target.vipState1 = null;

    // Each stored view loses its listener and then its reference. current_version_text loses both
    // its click and long-click listeners.
    userAvatarLayoutView.setOnClickListener(null);
    userAvatarLayoutView = null;
    currentVersionTextView.setOnClickListener(null);
    currentVersionTextView.setOnLongClickListener(null);
    currentVersionTextView = null;
    feedbackLayoutView.setOnClickListener(null);
    feedbackLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    collectionLayoutView.setOnClickListener(null);
    collectionLayoutView = null;
    recentlyLayoutView.setOnClickListener(null);
    recentlyLayoutView = null;
    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
    exportLayoutView.setOnClickListener(null);
    exportLayoutView = null;
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    vipStateLayoutView.setOnClickListener(null);
    vipStateLayoutView = null;
    bindMobileTextView.setOnClickListener(null);
    bindMobileTextView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
  }
}
