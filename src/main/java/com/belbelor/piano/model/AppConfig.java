/*
 * Holds one config value under a two-part string key (firstKey, secondKey) plus a row id, with
 * plain getters and setters.
 */
package com.belbelor.piano.model;

/**
 * One server config value, keyed by firstKey and secondKey; also the row of table APP_CONFIG
 * (see AppConfigDao).
 */
public class AppConfig extends BaseModel {

	/**
	 * Boxed Long, so unlike a primitive id it can be null.
	 */
	private Long id;
	private String firstKey;
	private String secondKey;
	private String value;

	public AppConfig() {
	}

	/**
	 * Both keys are Strings and sit next to each other, so swapping firstKey and secondKey here
	 * compiles silently.
	 */
	public AppConfig(Long id, String firstKey, String secondKey, String value) {
		this.id = id;
		this.firstKey = firstKey;
		this.secondKey = secondKey;
		this.value = value;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFirstKey() {
		return firstKey;
	}

	public void setFirstKey(String firstKey) {
		this.firstKey = firstKey;
	}

	public String getSecondKey() {
		return secondKey;
	}

	public void setSecondKey(String secondKey) {
		this.secondKey = secondKey;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
