/*
 * Static holder for the current sheet, shared by all callers.
 */
package com.belbelor.entity;

public class PlayData {

	/** 当前乐谱 */
	public static SheetEntity sheet;

}
