/*
 * Callback that reports a view's new visibility value to whoever owns the surface.
 */
package com.belbelor.kara.listener;

import android.view.View;

public interface OnSurfaceVisibilityChange {
	
	
	public void onSurfaceVisibilityChanged(View view,int visibility);

}
