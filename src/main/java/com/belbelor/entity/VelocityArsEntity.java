/*
 * Entity with three Integer fields that default to null rather than zero.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class VelocityArsEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;
	public Integer ams;
	public Integer bsm;
	public Integer xxj;

}
