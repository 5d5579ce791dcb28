/*
 * An empty marker interface that SuperCircleLayout implements.
 */
package com.belbelor.piano.view.listener;

public interface CircleLayoutListener {
	
}
