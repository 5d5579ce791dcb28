/*
 * Empty interface that declares no methods or constants.
 */
package com.belbelor.keyboard.listener;

public interface PianoSignal {

}
