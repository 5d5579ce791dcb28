/*
 * Category entry with a name, English name and int image source; every setter returns this so
 * calls chain, e.g. new ToneSubClassEntity().setClassifiedName(a).setClassifiedEnName(b).
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;

public class ToneSubClassEntity extends BaseEntity {
	private static final long serialVersionUID = 1L;
	public String classifiedName;
	public String classifiedEnName;
	public int classifiedImgSrc;

	public ToneSubClassEntity setClassifiedName(String name) {
		this.classifiedName = name;
		return this;
	}

	public ToneSubClassEntity setClassifiedEnName(String name) {
		this.classifiedEnName = name;
		return this;
	}

	public ToneSubClassEntity setClassifiedImgSrc(int src) {
		this.classifiedImgSrc = src;
		return this;
	}
}
