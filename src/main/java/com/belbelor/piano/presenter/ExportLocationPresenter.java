/*
 * Binds an ExportSplashView to BasePresenter and adds no behavior of its own.
 */
package com.belbelor.piano.presenter;

import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.view.interfaces.ExportSplashView;

public class ExportLocationPresenter extends BasePresenter<ExportSplashView> {
    public ExportLocationPresenter() {
    }
}
