/*
 * Read-only description of a newer app version: a version number, download url, title, text and a
 * force flag.
 */
package com.belbelor.piano.model;

/**
 * A newer version of the app offered by /app/checkUpdate.
 */
public class UpdateInfo extends BaseModel {

	private int version;
	private String url;
	private String updateTitle;
	private String updateInfo;
	private boolean forceUpdate;

	/**
	 * Boxes the int field, so the result is never null; an unset version reads as 0.
	 */
	public Integer getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdateTitle() {
		return updateTitle;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
