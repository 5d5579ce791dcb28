package com.belbelor.entity;

/**
 * One note box of a track on the sheet, as YpadData reads it: its bounds, its page, its section,
 * its track (lane) and the ticks/notes it holds.
 */
public class NoteRect {

	public float left;
	public float top;
	public float right;
	public float bottom;

	/** The box holds notes, so a tap or a seek may land on it. */
	public boolean selectable;

	public int page;
	public int section;
	public int lane;

	public int noteCount;
	public int noteIndex;

	public int[] ticks;
	public int[] notes;

}
