/*
 * Presenter for the sheet screen; its one action clears the temporary directory through
 * CacheClear.
 */
package com.belbelor.piano.presenter;

import com.belbelor.piano.base.BasePresenter;
import com.belbelor.piano.util.CacheClear;
import com.belbelor.piano.view.interfaces.SheetView;

public class SheetPresenter extends BasePresenter<SheetView> {
  public void clearCache() {
    CacheClear.clearTempDir();
  }
}
