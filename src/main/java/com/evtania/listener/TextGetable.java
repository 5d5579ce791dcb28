/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package com.evtania.listener;

public interface TextGetable {
}
