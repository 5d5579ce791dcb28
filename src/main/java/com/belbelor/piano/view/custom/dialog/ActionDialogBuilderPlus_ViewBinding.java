/*
 * Connects ActionDialogBuilderPlus to its inflated layout. The constructor looks up each annotated
 * view and stores it in the target's fields, then attaches debounced click listeners that forward
 * to the target's five handlers. unbind reverses this by clearing the fields and listeners. The
 * binding keeps its own references to the clickable rows so it can detach them later. It must be
 * created after the layout is inflated and unbound at most once.
 */
package com.belbelor.piano.view.custom.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class ActionDialogBuilderPlus_ViewBinding implements Unbinder {
  private ActionDialogBuilderPlus target;

  private View viewSheetPage;

  private View viewAddCollection;

  private View viewAddDownload;

  private View viewExport;

  private View viewComment;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here instead of leaving a
   * null field. The string names the field or method, which makes the failure easy to trace.
   */
  @UiThread
  public ActionDialogBuilderPlus_ViewBinding(final ActionDialogBuilderPlus target, View source) {
    this.target = target;

    View view;
    target.mCollectionText = Utils.findRequiredViewAsType(source, R.id.collection_text, "field 'mCollectionText'", TextView.class);
    target.mDownloadText = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'mDownloadText'", TextView.class);
    target.mExportText = Utils.findRequiredViewAsType(source, R.id.export_text, "field 'mExportText'", TextView.class);
    target.mDownloadImage = Utils.findRequiredViewAsType(source, R.id.download_icon, "field 'mDownloadImage'", ImageView.class);
    target.mCollImage = Utils.findRequiredViewAsType(source, R.id.collection_icon, "field 'mCollImage'", ImageView.class);
    target.mTitleImage = Utils.findRequiredViewAsType(source, R.id.score_title_image, "field 'mTitleImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sheet_page_layout, "method 'onToSheetClick'");
    viewSheetPage = view;
    // Debouncing drops rapid repeat taps, so one tap cannot, for example, start two downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToSheetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_collection_layout, "method 'onCollection'");
    viewAddCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_download_layout, "method 'onDownload'");
    viewAddDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.export_layout, "method 'onExport'");
    viewExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExport();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_layout, "method 'onComment'");
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
  }

  /**
   * A second call throws because target is already null. Listeners are removed so the rows no
   * longer hold a reference to the dialog.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActionDialogBuilderPlus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollectionText = null;
    target.mDownloadText = null;
    target.mExportText = null;
    target.mDownloadImage = null;
    target.mCollImage = null;
    target.mTitleImage = null;

    viewSheetPage.setOnClickListener(null);
    viewSheetPage = null;
    viewAddCollection.setOnClickListener(null);
    viewAddCollection = null;
    viewAddDownload.setOnClickListener(null);
    viewAddDownload = null;
    viewExport.setOnClickListener(null);
    viewExport = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
  }
}
