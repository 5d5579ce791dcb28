// Stand-in for the AndroidEventBus library (org.simple:androideventbus, not served by the registry):
// only the members this app calls.
package org.simple.eventbus;

/** Where a subscriber method runs. */
public enum ThreadMode {
    /** On the main thread. */
    MAIN,
    /** On the thread that posted the event. */
    POST,
    /** On a background thread. */
    ASYNC
}
