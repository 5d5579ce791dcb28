/*
 * Read-only category record: an id and a name, with no setters.
 */
package com.belbelor.piano.model;

/**
 * 乐谱分类
 */
public class ScoreCategory extends BaseModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
