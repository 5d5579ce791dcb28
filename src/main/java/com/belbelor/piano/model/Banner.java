package com.belbelor.piano.model;

/**
 * A banner of the home page. router says what it opens (web_url, score_detail, coll_detail,
 * people_detail); event1 is the url or id, event2 the title or name.
 */
public class Banner extends BaseModel {

	private String image;
	private String router;
	private String event1;
	private String event2;

	public String getImage() {
		return image;
	}

	public String getRouter() {
		return router;
	}

	public String getEvent1() {
		return event1;
	}

	public String getEvent2() {
		return event2;
	}
}
