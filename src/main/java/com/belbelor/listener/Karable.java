package com.belbelor.listener;

/**
 * What kara play needs of a player: clearing what sounds, and the countdown before a round.
 */
public interface Karable {
    void resetPlayback();

    void showCountDown();

}
