/*
 * Maps the 88 piano keys to raw sound resources through two parallel lists built once when the
 * class loads. keyIds holds MIDI note numbers and soundIds holds resource ids, both filled with
 * the black keys first and then the white keys, so position i in one list belongs with position i
 * in the other. KeySound looks up its resource by that position, and SoundManager files the
 * resulting sound under the note at the same position.
 */
package com.belbelor.control.sound;

import com.piano86.R;

import java.util.ArrayList;

public class SoundConstant {

	// MIDI notes of the white keys, A0 to C8, in the order of soundResIds.
	public static final int[] keyIdsMain = {
			21, 23, 24, 26, 28, 29, 31, 33, 35, 36, 38, 40, 41,
			43, 45, 47, 48, 50, 52, 53, 55, 57, 59, 60, 62, 64,
			65, 67, 69, 71, 72, 74, 76, 77, 79, 81, 83, 84, 86,
			88, 89, 91, 93, 95, 96, 98, 100, 101, 103, 105, 107, 108 };
	// MIDI notes of the black keys, A#0 to A#7, in the order of soundIdsExtra.
	public static final int[] keyIdsExtra = {
			22, 25, 27, 30, 32, 34, 37, 39, 42, 44, 46, 49, 51,
			54, 56, 58, 61, 63, 66, 68, 70, 73, 75, 78, 80, 82,
			85, 87, 90, 92, 94, 97, 99, 102, 104, 106 };

	public static final int[] soundResIds = {

			R.raw.a1f, R.raw.a1f, R.raw.a1f, R.raw.a3f, R.raw.a5f,
			R.raw.a6f,
			R.raw.a8f,
			R.raw.a10f,
			R.raw.a12f,

			R.raw.a1e, R.raw.a3e, R.raw.a5e, R.raw.a6e, R.raw.a8e, R.raw.a10e,
			R.raw.a12e,

			R.raw.a1d, R.raw.a3d, R.raw.a5d, R.raw.a6d, R.raw.a8d, R.raw.a10d,
			R.raw.a12d,

			R.raw.a1, R.raw.a3, R.raw.a5, R.raw.a6, R.raw.a8, R.raw.a10,
			R.raw.a12,

			R.raw.a1a, R.raw.a3a, R.raw.a5a, R.raw.a6a, R.raw.a8a, R.raw.a10a,
			R.raw.a12a,

			R.raw.a1b, R.raw.a3b, R.raw.a5b, R.raw.a6b, R.raw.a8b, R.raw.a10b,
			R.raw.a12b,

			R.raw.a1c, R.raw.a3c, R.raw.a5c, R.raw.a6c, R.raw.a8c, R.raw.a10c,
			R.raw.a12c, R.raw.a12c };
	// A#0 reuses a2f, as A0 and B0 reuse a1f.
	public static final int[] soundIdsExtra = {
			R.raw.a2f, R.raw.a2f, R.raw.a4f, R.raw.a7f, R.raw.a9f, R.raw.a11f,
			R.raw.a2e, R.raw.a4e, R.raw.a7e, R.raw.a9e, R.raw.a11e, R.raw.a2d,
			R.raw.a4d, R.raw.a7d, R.raw.a9d, R.raw.a11d, R.raw.a2, R.raw.a4,
			R.raw.a7, R.raw.a9, R.raw.a11, R.raw.a2a, R.raw.a4a, R.raw.a7a,
			R.raw.a9a, R.raw.a11a, R.raw.a2b, R.raw.a4b, R.raw.a7b, R.raw.a9b,
			R.raw.a11b, R.raw.a2c, R.raw.a4c, R.raw.a7c, R.raw.a9c, R.raw.a11c };

	/**
	 * Position 0 holds note 22, the first of keyIdsExtra, and position 36 holds note 21, the first
	 * of keyIdsMain; 36 plus 52 entries gives 88.
	 */
	public static ArrayList<Integer> keyIds;
	public static ArrayList<Integer> soundIds;
	static {
		keyIds = new ArrayList<Integer>();
		// Filled in the same order as keyIds, so soundResIds must keep the length and order of
		// keyIdsMain, and soundIdsExtra those of keyIdsExtra; a mismatch would shift every later
		// key onto another sample.
		soundIds = new ArrayList<Integer>();
		for( int i = 0; i < keyIdsExtra.length; i++ ) {
			keyIds.add(keyIdsExtra[i]);
		}
		for( int i = 0; i < keyIdsMain.length; i++ ) {
			keyIds.add(keyIdsMain[i]);
		}
		for( int i = 0; i < soundIdsExtra.length; i++ ) {
			soundIds.add(soundIdsExtra[i]);
		}
		for( int i = 0; i < soundResIds.length; i++ ) {
			soundIds.add(soundResIds[i]);
		}
		System.out.println("LENGTH OF KEYS" + keyIds.size() + "   ，length of sounds" + soundIds.size());
	}
}
