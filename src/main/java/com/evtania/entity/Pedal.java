package com.evtania.entity;

/**
 * Debug event posted on the greenrobot EventBus: the sustain pedal state just sent.
 */
public class Pedal {
    public boolean isPedal;
}
