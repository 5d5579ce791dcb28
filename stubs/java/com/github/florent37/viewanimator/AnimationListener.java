// Stand-in for the ViewAnimator library (com.github.florent37:viewanimator, not served by the
// registry): only the members this app calls.
package com.github.florent37.viewanimator;

/** Callbacks at the start and the end of one step of an animation chain. */
public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
