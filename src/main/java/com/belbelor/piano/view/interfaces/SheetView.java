/*
 * A loading view that adds no methods to BaseLoadingView.
 */
package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

public interface SheetView extends BaseLoadingView {
}
