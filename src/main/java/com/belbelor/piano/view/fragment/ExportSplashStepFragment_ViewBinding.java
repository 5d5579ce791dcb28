/*
 * Wires the export step fragment's layout for Butter Knife. It fills the four checkbox fields and
 * the file picker field, and it routes clicks on the four option rows to the matching row
 * handlers. Row clicks arrive through DebouncingOnClickListener, so a quick second tap is ignored.
 * The checkbox change listeners are not set here; the fragment adds them for whichever section it
 * shows. unbind nulls every field and removes each row listener, so the fragment must not touch
 * these views afterward, and a second unbind throws.
 */
package com.belbelor.piano.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.belbelor.piano.R;
import com.belbelor.piano.view.custom.FilePickerView;

public class ExportSplashStepFragment_ViewBinding implements Unbinder {
  private ExportSplashStepFragment target;
  private View viewPngLayout;

  private View viewPdfLayout;

  private View viewBgYellowLayout;

  private View viewBgWhiteLayout;

  @UiThread
  public ExportSplashStepFragment_ViewBinding(final ExportSplashStepFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if its id is missing or has another view type.
    target.pdfCheckBox = Utils.findRequiredViewAsType(source, R.id.pdf_check, "field 'pdfCheckBox'", MaterialCheckbox.class);
    target.pngCheckBox = Utils.findRequiredViewAsType(source, R.id.png_check, "field 'pngCheckBox'", MaterialCheckbox.class);
    target.yellowCheckBox = Utils.findRequiredViewAsType(source, R.id.bg_yellow_check, "field 'yellowCheckBox'", MaterialCheckbox.class);
    target.whiteCheckBox = Utils.findRequiredViewAsType(source, R.id.bg_white_check, "field 'whiteCheckBox'", MaterialCheckbox.class);
    target.filePickerView = Utils.findRequiredViewAsType(source, R.id.file_picker_view, "field 'filePickerView'", FilePickerView.class);
    // Clicking the whole png row ticks png, so users need not hit the small box.
    view = Utils.findRequiredView(source, R.id.png_layout, "method 'onPngLayoutClick'");
    viewPngLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPngLayoutClick();
  }
});
    view = Utils.findRequiredView(source, R.id.pdf_layout, "method 'onPdfLayoutClick'");
    viewPdfLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPdfLayoutClick();
  }
});
    // The background rows follow the same pattern as the format rows above.
    view = Utils.findRequiredView(source, R.id.bg_yellow_layout, "method 'onYellowLayoutClick'");
    viewBgYellowLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onYellowLayoutClick();
  }
});
    view = Utils.findRequiredView(source, R.id.bg_white_layout, "method 'onWhiteLayoutClick'");
    viewBgWhiteLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWhiteLayoutClick();
  }
});
      }

  @CallSuper
  @Override
  public void unbind() {
    ExportSplashStepFragment target = this.target;
    // Guards against a double unbind, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfCheckBox = null;
      target.pngCheckBox = null;
      target.yellowCheckBox = null;
      target.whiteCheckBox = null;
      target.filePickerView = null;

      // Row listeners are removed before their references are dropped, so a late click cannot
      // reach the fragment.
      this.viewPngLayout.setOnClickListener(null);
      this.viewPngLayout = null;
      this.viewPdfLayout.setOnClickListener(null);
      this.viewPdfLayout = null;
      this.viewBgYellowLayout.setOnClickListener(null);
      this.viewBgYellowLayout = null;
      this.viewBgWhiteLayout.setOnClickListener(null);
      this.viewBgWhiteLayout = null;
      }
    }
