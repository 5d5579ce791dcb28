/*
 * Serializable bean for the fields filled in when placing an order: product title and id, sid,
 * uid, pre_id, total_free and pay_chanel. Getters return the fields unchanged, so any unset string
 * is null and total_free is 0.
 */
package com.belbelor.piano.model;

import java.io.Serializable;

/**
 * 填写订单时需要以下属性
 * 
 *
 */
public class Order implements Serializable {

	private String product_title;
	private String sid;
	private String uid;
	private String pre_id;
	private String product_id;
	/**
	 * 费用
	 */
	private float total_free;
	private String pay_chanel;

	public String getProduct_title() {
		return product_title;
	}

	public void setProduct_title(String product_title) {
		this.product_title = product_title;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPre_id() {
		return pre_id;
	}

	public void setPre_id(String pre_id) {
		this.pre_id = pre_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public float getTotal_free() {
		return total_free;
	}

	public void setTotal_free(float total_free) {
		this.total_free = total_free;
	}

	public String getPay_chanel() {
		return pay_chanel;
	}

	public void setPay_chanel(String pay_chanel) {
		this.pay_chanel = pay_chanel;
	}

}
