/*
 * Empty interface that declares no methods or constants.
 */
package com.belbelor.listener;

public interface PianoSheetManager {
}
