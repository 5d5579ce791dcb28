/*
 * Empty class implementing PianoSignal, adding no fields or methods.
 */
package com.belbelor.keyboard.listener;

public class PianoSignalImpl implements PianoSignal{

}
