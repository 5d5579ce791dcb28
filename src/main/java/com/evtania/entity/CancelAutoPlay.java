package com.evtania.entity;

/**
 * Event posted when the player hands over to the sheet page, so auto play is not resumed.
 */
public class CancelAutoPlay {
}
