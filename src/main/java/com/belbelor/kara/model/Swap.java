package com.belbelor.kara.model;

/**
 * A note-on waiting for its note-off: the pitch (id), its time in ms and its event index.
 */
public class Swap {
	private int id;
	private int time;
	private int index;

	public Swap(int id, int time, int index) {
		set(id, time, index);
	}

	public Swap set(int id, int time, int index) {
		this.id = id;
		this.time = time;
		this.index = index;
		return this;
	}

	public int getId() {
		return id;
	}

	public int getTime() {
		return time;
	}

	public int getIndex() {
		return index;
	}
}
