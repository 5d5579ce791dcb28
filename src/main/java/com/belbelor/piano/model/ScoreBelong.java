/*
 * Holds a ScoreCollection, a ScorePeople and a comment count, and is carried as the result of
 * ResponseBelongInfo. Its fields change only through the setters.
 */
package com.belbelor.piano.model;

public class ScoreBelong {
	private ScoreCollection collection;
	private ScorePeople people;
	private int commentCount;
	public ScoreCollection getCollection() {
		return collection;
	}
	public void setCollection(ScoreCollection collection) {
		this.collection = collection;
	}
	public ScorePeople getPeople() {
		return people;
	}
	public void setPeople(ScorePeople people) {
		this.people = people;
	}
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
