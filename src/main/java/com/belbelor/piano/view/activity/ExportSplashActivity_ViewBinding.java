/*
 * Binds ExportSplashActivity's stepper layout from a root view and clears it on unbind. Binding
 * throws if the id is missing or the view is not a StepperLayout, and a second unbind throws as
 * well.
 */
package com.belbelor.piano.view.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stepstone.stepper.StepperLayout;
import com.belbelor.piano.R;

public class ExportSplashActivity_ViewBinding implements Unbinder {
  private ExportSplashActivity target;

  @UiThread
  public ExportSplashActivity_ViewBinding(ExportSplashActivity target, View source) {
    this.target = target;

    target.mStepperLayout = Utils.findRequiredViewAsType(source, R.id.stepperLayout, "field 'mStepperLayout'", StepperLayout.class);
  }

  @Override
  public void unbind() {
    ExportSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStepperLayout = null;
  }
}
