/*
 * Connects a PlayerPopupBuilder to the views of its inflated popup. The constructor looks up nine
 * required views in `source`, stores the two reset views into the target's TextView fields, and
 * gives every view a debouncing click listener that passes the clicked view to the matching target
 * method. Each view is also kept in a private field. `unbind` clears only the stored target
 * reference and does not remove the listeners.
 */
package com.belbelor.piano.view.player;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbelor.piano.R;

public class PlayerPopupBuilder_ViewBinding implements Unbinder {
  private PlayerPopupBuilder target;

  private View viewResetScale;

  private View viewResetSpeed;

  private View viewRepeatA;

  private View viewRepeatB;

  private View viewCancelRepeat;

  private View viewAddScale;

  private View viewMinusScale;

  private View viewAddSpeed;

  private View viewMinusSpeed;

  @UiThread
  public PlayerPopupBuilder_ViewBinding(final PlayerPopupBuilder target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails with an error that includes this description when the id is absent,
    // so a layout without `reset_scale` stops binding here.
    view = Utils.findRequiredView(source, R.id.reset_scale, "field 'mScaleText' and method 'resetScale'");
    // The same view serves as the text field and the click source; `castView` checks that it
    // really is a TextView before assigning it.
    target.mScaleText = Utils.castView(view, R.id.reset_scale, "field 'mScaleText'", TextView.class);
    viewResetScale = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap calls `resetScale` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetScale(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_speed, "field 'mSpeedText' and method 'resetSpeed'");
    target.mSpeedText = Utils.castView(view, R.id.reset_speed, "field 'mSpeedText'", TextView.class);
    viewResetSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.resetSpeed(clicked);
      }
    });
    // From here on the views are bound only for clicks, and no target field receives them.
    view = Utils.findRequiredView(source, R.id.a_po_button, "method 'repeatAClick'");
    viewRepeatA = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatAClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_po_button, "method 'repeatBClick'");
    viewRepeatB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatBClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_repeat, "method 'repeatCancelClick'");
    viewCancelRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.repeatCancelClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_scale, "method 'addScale'");
    viewAddScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addScale(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_scale, "method 'minusScale'");
    viewMinusScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.minusScale(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_speed, "method 'addSpeed'");
    viewAddSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addSpeed(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_speed, "method 'minusSpeed'");
    viewMinusSpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.minusSpeed(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Only the target reference is cleared; the listeners attached above keep the captured
    // constructor parameter.
    this.target = null;
  }
}
