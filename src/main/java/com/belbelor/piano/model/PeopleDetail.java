/*
 * Holds one ScorePeople together with that person's collections and scores, through plain getters
 * and setters.
 */
package com.belbelor.piano.model;

import java.util.List;

public class PeopleDetail{
	//音乐家
	private ScorePeople people;
	//谱集列表
	private List<ScoreCollection> collections;
	//乐谱
	private List<Score> scores;
	
	/**
	 * scoreCount is kept exactly as set; unlike the count in CollectionDetail, it is never derived
	 * from the size of the scores list.
	 */
	private int scoreCount;
	
	
	
	public int getScoreCount() {
		return scoreCount;
	}
	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}
	public ScorePeople getPeople() {
		return people;
	}
	public void setPeople(ScorePeople people) {
		this.people = people;
	}
	public List<ScoreCollection> getCollections() {
		return collections;
	}
	public void setCollections(List<ScoreCollection> collections) {
		this.collections = collections;
	}
	public List<Score> getScores() {
		return scores;
	}
	public void setScores(List<Score> scores) {
		this.scores = scores;
	}
}
