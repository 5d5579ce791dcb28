/*
 * Holds a ScoreCollection, its list of scores and a stored count.
 */
package com.belbelor.piano.model;

import com.evtania.util.ListUtil;

import java.util.List;

public class CollectionDetail {
	
	private int count;

	public int getCount() {
		int count = this.count;
		// A stored count of 0 falls back to the list size: with three scores it gives 3, and with
		// a null or empty list it gives 0. A stored 5 is returned as is, whatever the list holds.
		if (count == 0) {
			if (ListUtil.isNullOrEmpty(scores)) {
				count = 0;
			}
			else {
				count = scores.size();
			}
		}
		
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	private ScoreCollection collection;
	
	private List<Score> scores;

	public ScoreCollection getCollection() {
		return collection;
	}

	public void setCollection(ScoreCollection collection) {
		this.collection = collection;
	}

	public List<Score> getScores() {
		return scores;
	}

	public void setScores(List<Score> scores) {
		this.scores = scores;
	}
}
