/*
 * Indexed rectangle given by left, top, right and bottom doubles.
 */
package com.belbelor.entity;

public class Section {

	public int index;

	public double left;
	public double top;
	public double right;
	public double bottom;

}
