/*
 * Read-only home-page payload of three lists. None is initialized here, so any list left unset is
 * null rather than empty.
 */
package com.belbelor.piano.model;

import java.util.List;

/**
 * The home page: banners, recommended collections and musicians.
 */
public class Recommend extends BaseModel {

	private List<Banner> banner;
	private List<ScoreCollection> collections;
	private List<ScorePeople> peoples;

	public List<Banner> getBanner() {
		return banner;
	}

	public List<ScoreCollection> getCollections() {
		return collections;
	}

	public List<ScorePeople> getPeoples() {
		return peoples;
	}
}
