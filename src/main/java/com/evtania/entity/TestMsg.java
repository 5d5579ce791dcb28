package com.evtania.entity;

/**
 * Debug event posted on the greenrobot EventBus: a text about the MIDI link.
 */
public class TestMsg {
    public String msg;
}
