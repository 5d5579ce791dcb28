/*
 * Marker interface with no methods; implementers share only the type.
 */
package com.belbelor.piano.view.interfaces;

public interface ConfigView {
}
