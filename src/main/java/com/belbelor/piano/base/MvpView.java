/*
 * Marker type with no methods that bounds the view a presenter can attach.
 */
package com.belbelor.piano.base;

public interface MvpView {
}
