/*
 * Record for a piano event holding note, velocity and a time in ms; toString also prints the
 * deprecated tick.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class PianoTick extends BaseEntity {

	private static final long serialVersionUID = -4937198507924960813L;
	@Deprecated
	private int tick;
	private int note;
	private int velocity;
	private float ms;

	@Override
	public String toString() {
		return "PianoTick [tick=" + tick + ", note=" + note + ", velocity="
				+ velocity + ", ms=" + ms + "]";
	}

}
