/*
 * Adds a play-time getter to the surface lifecycle and visibility callbacks.
 */
package com.belbelor.kara.listener;

import android.view.SurfaceHolder;

public interface SurfaceViewListener extends SurfaceHolder.Callback,OnSurfaceVisibilityChange {

	public float getPlayTime();
	
}
