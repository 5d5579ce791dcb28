/*
 * Stores one track as parallel per-note arrays, where index i in each array describes the same
 * note. copyKaraNotesTo filters kara-mode notes into another Track, and dump logs every note when
 * debugging is on.
 */
package com.belbelor.entity;

import com.evtania.util.Logger;

public class Track {
	private static boolean debugEnabled = false;

	public int[] tick;
	public int[] ms;

	public int[] note;
	public int[] velocity;
	public int[] duration;

	public int[] flags;
	public NoteRect[] rects;

	public int[] ms6;
	public int[] pressMs6;

	public boolean[] isKaraMode;

	/*
	 * 把卡拉模式的音符单独拿出一个Track
	 */
	public void copyKaraNotesTo(Track t) {
		// Counting first sizes each target array exactly; with no flagged notes they all get
		// length zero. Every source array read below must be at least as long as isKaraMode.
		int count = 0;
		for (int i = 0; i < this.isKaraMode.length; i++) {
			if (this.isKaraMode[i])
				count++;
		}
		t.tick = new int[count];
		t.ms = new int[count];
		t.note = new int[count];
		t.velocity = new int[count];
		t.duration = new int[count];
		t.ms6 = new int[count];
		t.pressMs6 = new int[count];
		t.isKaraMode = new boolean[count];
		// rects and flags are shared by reference and not filtered, so they keep the source's
		// indexing.
		t.rects = this.rects;
		t.flags = this.flags;

		int index = 0;
		// Copies flagged notes in order; e.g. flags {F,T,F,T} put source notes 1 and 3 at target
		// indexes 0 and 1.
		for (int i = 0; i < this.isKaraMode.length; i++) {
			if (this.isKaraMode[i]) {
				t.tick[index] = this.tick[i];
				t.ms[index] = this.ms[i];
				t.note[index] = this.note[i];
				t.velocity[index] = this.velocity[i];
				t.duration[index] = this.duration[i];
				t.ms6[index] = this.ms6[i];
				t.pressMs6[index] = this.pressMs6[i];
				t.isKaraMode[index] = true;
				index++;
			}
		}
	}

	public static void dump(Track track) {
		// Logs nothing unless the static debugEnabled flag is true.
		if (!debugEnabled)
			return;
		// Bounded by tick.length, so note, velocity, ms6, pressMs6 and isKaraMode must be at least
		// that long.
		for (int i = 0; i < track.tick.length; i++) {
			Logger.logDebug("trackInfo", "index:" + i + "  tick:" + track.tick[i]
					+ "  note:" + track.note[i] + "  velocity:"
					+ track.velocity[i] + "  ms6:" + track.ms6[i]
					+ "  press_ms6:" + track.pressMs6[i] + "  isInKaraMode"
					+ track.isKaraMode[i]);
		}
	}

	static class TrackObj {
	}
}
