/*
 * Sheet-music record with public metadata fields, raw ypad bytes and a free flag, plus a helper
 * that strips a bracketed suffix from the title.
 */
package com.belbelor.entity;

import lib.tan8.entity.BaseEntity;
import lib.tan8.util.StringUtil;

public class SheetEntity extends BaseEntity {

	private static final long serialVersionUID = -8062197731173094187L;

	public static String baseUrl;

	public String yp_id;

	public byte[] ypadData;

	public String yp_title;
	public String yp_image;
	public String ypad_url;
	public String ypad_url2;
	public int yp_create_time;
	public int yp_play_count;
	public String yp_author;
	public int yp_page_width;
	public int yp_page_height;
	public int yp_page_count;
	public String yp_key;
	public int yp_key_note;
	public int yp_is_dadiao;
	public int yp_is_yanyin;

	public boolean isFree;

	/**
	 * The argument is stored as yp_id, the only field the constructor sets.
	 */
	public SheetEntity(String url) {
		this.yp_id = url;
	}

	/**
	 * Returns the text before the first full-width '（', else before the first ASCII '('; e.g.
	 * 'Song(Live)' gives 'Song'. With neither bracket, or if slicing throws, the whole title is
	 * returned.
	 */
	public String getPlainTitle() {
		String title = StringUtil.nullToEmptyString(yp_title);
		try {
			if (title.contains("（"))
				return title.substring(0, title.indexOf("（"));
			else if (title.contains("("))
				return title.substring(0, title.indexOf("("));
		} catch (Exception e) {
		}
		return title;
	}

}
