/*
 * Read-only record of a VIP product: its pid, title, price and currency as Strings, and desc2,
 * with no setters.
 */
package com.belbelor.piano.model;

/**
 * A VIP product on sale.
 */
public class Product extends BaseModel {

	private String pid;
	private String title;
	private String price;
	private String currency;
	private String desc2;

	public String getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDesc2() {
		return desc2;
	}
}
