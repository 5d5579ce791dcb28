package com.belbelor.control.sound;

import com.piano86.R;

import java.util.ArrayList;

public class SoundConstant {

	public static final int[] keyIdsMain = {};
	public static final int[] keyIdsExtra = {};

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
	public static final int[] soundIdsExtra = {};

	public static ArrayList<Integer> keyIds;
	public static ArrayList<Integer> soundIds;
	static {
		keyIds = new ArrayList<Integer>();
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
