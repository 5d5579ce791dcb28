/*
 * An empty marker interface that declares no methods or constants.
 */
package com.evtania.pianotools.tool;

public interface PianoToolEventBusTag {
}
