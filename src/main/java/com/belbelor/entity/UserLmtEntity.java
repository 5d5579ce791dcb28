/*
 * Entity wrapping a private detail payload whose nested class declares no fields.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class UserLmtEntity extends BaseEntity {

	private static final long serialVersionUID = -4774368013513910372L;

	private UserLmtDetailEntity data;

	public static class UserLmtDetailEntity {

	}

}
