/*
 * Adds no methods to BaseLoadingView; it only names the home view type.
 */
package com.belbelor.piano.view.interfaces;

import com.belbelor.piano.base.BaseLoadingView;

public interface HomeView extends BaseLoadingView {
}
