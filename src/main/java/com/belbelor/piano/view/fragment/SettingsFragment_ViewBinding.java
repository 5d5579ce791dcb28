/*
 * Connects SettingsFragment to its layout: the constructor looks up the four switches into the
 * fragment's fields and gives each of ten rows a debouncing click listener that calls one handler
 * on the fragment. The row views are kept in fields so unbind can remove those listeners. unbind
 * also clears the fragment's switch fields and may be called only once.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.belbelor.piano.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each row view below is held only so unbind can clear its listener and drop the reference.
   */
  private View exportSettingLayout;

  private View cacheSizeLayout;

  private View customerServicesQqText;

  private View playOrientationLayout;

  private View languageLayout;

  private View clearCacheLayout;

  private View versionLayout;

  private View feedbackLayout;

  private View aboutLayout;

  private View goodReputationLayout;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    target.wifiPlay = Utils.findRequiredViewAsType(source, R.id.wifi_play_switch, "field 'wifiPlay'", SwitchButton.class);
    target.wifiDownload = Utils.findRequiredViewAsType(source, R.id.wifi_download_switch, "field 'wifiDownload'", SwitchButton.class);
    target.repeat = Utils.findRequiredViewAsType(source, R.id.replay_switch, "field 'repeat'", SwitchButton.class);
    target.soundDelay = Utils.findRequiredViewAsType(source, R.id.yanyin_switch, "field 'soundDelay'", SwitchButton.class);
    exportSettingLayout = Utils.findRequiredView(source, R.id.export_setting_layout, "method 'onExportPathClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap starts the export screen once.
    exportSettingLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through because onExportPathClick takes one; apart from the
        // feedback text, the other rows call handlers that take no arguments.
        target.onExportPathClick(v);
      }
    });
    cacheSizeLayout = Utils.findRequiredView(source, R.id.cache_size_layout, "method 'onCacheSizeClick'");
    cacheSizeLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCacheSizeClick();
      }
    });
    customerServicesQqText = Utils.findRequiredView(source, R.id.customer_services_qq_text, "method 'onFeedbackQQClick'");
    customerServicesQqText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because onFeedbackQQClick reads its text as the email
        // recipient.
        target.onFeedbackQQClick(v);
      }
    });
    playOrientationLayout = Utils.findRequiredView(source, R.id.play_orientation_layout, "method 'playerORIClick'");
    playOrientationLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playerORIClick();
      }
    });
    languageLayout = Utils.findRequiredView(source, R.id.language_layout, "method 'languageClick'");
    languageLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.languageClick();
      }
    });
    clearCacheLayout = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'clearCacheClick'");
    clearCacheLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearCacheClick();
      }
    });
    versionLayout = Utils.findRequiredView(source, R.id.version_layout, "method 'checkUpdate'");
    versionLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
    feedbackLayout = Utils.findRequiredView(source, R.id.feedback_layout, "method 'feedBack'");
    feedbackLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.feedBack();
      }
    });
    aboutLayout = Utils.findRequiredView(source, R.id.about_layout, "method 'about'");
    aboutLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.about();
      }
    });
    // Last row bound; every row field is set by the time the constructor returns, which unbind
    // depends on when it clears each listener.
    goodReputationLayout = Utils.findRequiredView(source, R.id.good_reputation_layout, "method 'onGoodReputationClick'");
    goodReputationLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoodReputationClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the switch fields so the fragment drops its references to the old views; the rows were
    // never stored on the fragment, so only their listeners and this binding's own fields need
    // clearing below.
    target.wifiPlay = null;
    target.wifiDownload = null;
    target.repeat = null;
    target.soundDelay = null;

    // Removing each listener breaks the link from the view back to this binding and the fragment.
    exportSettingLayout.setOnClickListener(null);
    exportSettingLayout = null;
    cacheSizeLayout.setOnClickListener(null);
    cacheSizeLayout = null;
    customerServicesQqText.setOnClickListener(null);
    customerServicesQqText = null;
    playOrientationLayout.setOnClickListener(null);
    playOrientationLayout = null;
    languageLayout.setOnClickListener(null);
    languageLayout = null;
    clearCacheLayout.setOnClickListener(null);
    clearCacheLayout = null;
    versionLayout.setOnClickListener(null);
    versionLayout = null;
    feedbackLayout.setOnClickListener(null);
    feedbackLayout = null;
    aboutLayout.setOnClickListener(null);
    aboutLayout = null;
    goodReputationLayout.setOnClickListener(null);
    goodReputationLayout = null;
  }
}
