/*
 * Entity wrapping a private Data payload whose nested class declares no fields.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class PianoYpEntity extends BaseEntity {

	private static final long serialVersionUID = 8889119341281950986L;

	private Data data;

	public static class Data {
	}

}
