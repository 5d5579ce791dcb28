package com.belbelor.piano.model;

import java.util.List;

/**
 * Result of the overall search: scores, collections and musicians.
 */
public class SearchResult extends BaseModel {

	private List<Score> scores;
	private List<ScoreCollection> collections;
	private List<ScorePeople> peoples;

	public List<Score> getScores() {
		return scores;
	}

	public List<ScoreCollection> getCollections() {
		return collections;
	}

	public List<ScorePeople> getPeoples() {
		return peoples;
	}
}
