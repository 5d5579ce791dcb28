package com.belbelor.piano.model;

import java.util.List;

/**
 * A group of musicians (one row of the musician tab).
 */
public class ScorePeopleProperty extends BaseModel {

	private String id;
	private String title;
	private List<ScorePeople> peoples;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public List<ScorePeople> getPeoples() {
		return peoples;
	}
}
