/*
 * Converts a MIDI pitch under a key signature into a staff note entity with accidental, clef and
 * line. fifth counts sharps, negative for flats, in the range -7..7. computeStep measures the
 * pitch from the key's tonic in octaves and semitones and turns that into a diatonic step count.
 * computeAlter reads the accidental for the same semitone offset. createNoteEntity picks the clef
 * and subtracts that clef's staff offset from the step.
 */
package com.belbelor.piano.util;

import com.belbelor.entity.DataEntity;

public class NoteLineUtil {
	public static int modeSharp = 1, modeFlat = 2, modeAuto = 0, degreeOne = 1, degreeMinusOne = -1, degreeFour = 4,
			degreeTwo = 2, degreeMinusTwo = -2, degreeThree = 3, degreeMinusThree = -3, degreeZero = 0;

	final static int[] circleOfFifths = {3, 0, 4, 1, 5, 2, 6};
	final static int[] majorScaleSteps = {0, 2, 4, 5, 7, 9, 11};

	// 第0行：相对调主音的音级偏移；第1行：升降号
	static int[][] sharpTable = {{0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 6, 6}, {0, 1, 0, -1, 0, 0, 1, 0, 1, 0, -1, 0}};

	static int[][] flatTable = {{0, 0, 1, 2, 2, 3, 3, 4, 4, 5, 6, 6}, {0, 1, 0, -1, 0, 0, 1, 0, 1, 0, -1, 0}};

	// 音符偏移坐标
	static int[] staffOffsets = {41, 29};

	/**
	 * 调号对应主音的音级（0-11）
	 */
	static int fifthPitchClass(int fifth) {
		// Walks the circle of fifths in semitones; for example, fifth 1 gives 7 (G), fifth -1
		// gives 53 % 12 = 5 (F), and fifth -7 gives 11.
		return (fifth * 7 + 60) % 12;
	}

	/**
	 * 调号对应主音的音名序号
	 */
	static int fifthStep(int fifth) {
		if (fifth == -7) {
			return 7;
		}
		// Gives the tonic's letter index from C; for example, fifth 1 gives 32 % 7 = 4. Fifth -7
		// would give 0, but its tonic has pitch class 11, so it returns 7 to place that tonic one
		// step above B, on the next octave's C.
		return (fifth + 7) * 4 % 7;
	}

	public static int alterIndex = 0;
	public static int stepIndex = 1;

	/**
	 *
	 * @param pitch 音高
	 * @param accMode 升降记号模式
	 */
	public static DataEntity createNoteEntity(int fifth, int pitch, int accMode) {
		DataEntity entity = new DataEntity();
		int[] res = {0, 0};
		computeAlter(fifth,pitch,res);
		int index = res[stepIndex];
		int symbol = res[alterIndex];
		entity.setSymbol(symbol);
		boolean trebleClef = true;
		// accMode selects the clef: modeSharp forces treble, modeFlat forces bass, and modeAuto
		// uses treble from pitch 60 upward; any other value keeps the treble default.
		if (accMode == modeSharp) {
			trebleClef = true;
		} else if (accMode == modeFlat) {
			trebleClef = false;
		}else if (accMode == modeAuto) {
			if(pitch>=60){
				trebleClef = true;
			}else {
				trebleClef = false;
			}
		}
		if(trebleClef) {
			// Example: fifth 0, pitch 60 gives step 35, so the treble line is 35 - 41 = -6; pitch
			// 61 gives the same step with symbol 1.
			entity.setLine(index - staffOffsets[0]);
		}else {
			entity.setLine(index - staffOffsets[1]);
		}
		entity.setTrebleClef(trebleClef);
		entity.setNote(pitch);
		return entity;
	}

	private static void computeAlter(int fifth,int pc,int[] res){
		int[] rr = {0};

		computeStep(fifth,pc,res,rr);

		int pitchClass = rr[0];
		if (fifth>=0) {
			// Non-negative fifths read sharpTable and negative ones read flatTable, both indexed
			// by the semitone offset from the tonic.
			res[alterIndex] = sharpTable[1][pitchClass];
		} else {
			res[alterIndex] = flatTable[1][pitchClass];
		}
	}

	private static void computeStep(int fifth, int midiNote,int[] arr,int[] r) {
		// For an out-of-range fifth, arr keeps step 0 and r stays 0, so the accidental comes from
		// table index 0.
		if (fifth < -7 || fifth > 7) {
			return;
		}
		int pc = fifthPitchClass(fifth);

		int octave = (midiNote - pc) / 12;
		// Integer division truncates toward zero, so notes below the tonic class need one octave
		// less. Example: note 5 in G (pc 7) gives octave -1 and pitchClass 5 + 12 - 7 = 10.
		if (midiNote < pc) {
			octave--;
		}
		int pitchClass = (midiNote - octave*12 - pc);

		// The step count is seven letters per octave, plus the tonic's letter, plus the
		// scale-degree offset from row 0 of the table.
		int step = octave*7 + fifthStep(fifth);
		if (fifth>=0) {
			step += sharpTable[0][pitchClass];
		} else {
			step += flatTable[0][pitchClass];
		}
		arr[stepIndex] = step;
		r[0] = pitchClass;
	}
}
