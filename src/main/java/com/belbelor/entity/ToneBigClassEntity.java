/*
 * Category that extends the sub-category type with a list of sub-categories, starting empty.
 */
package com.belbelor.entity;

import java.util.ArrayList;

public class ToneBigClassEntity extends ToneSubClassEntity {
	private static final long serialVersionUID = -526305940675686663L;
	public ArrayList<ToneSubClassEntity> subClassArr = new ArrayList<ToneSubClassEntity>();
}
