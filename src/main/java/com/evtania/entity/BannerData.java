/*
 * Banner item with getters and setters. instanceBannerDataByUrl fills event_id, image_url and
 * parm1 to parm4 from a URL query whose values are Base64. clone and toString deal with those same
 * six fields. The remaining fields, including the context, are set only through their setters.
 */
package com.evtania.entity;

import android.content.Context;
import android.text.TextUtils;

import android.util.Base64;

public class BannerData {
	private String id;
	private String name;
	private String yuepu_type;
	private String bound_id;
	private String bound_type;
	private String event_id;

	private String parm4;
	private String parm3;
	private String parm2;
	private String parm1;
	private String image_url;

	private String stringType;//用做同一个数据类型的区分
	private Context context;

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getImage_url() {
		return image_url;
	}
	public String getParm4() {
		return parm4;
	}
	public void setParm4(String parm4) {
		this.parm4 = parm4;
	}
	public String getParm2() {
		return parm2;
	}
	public void setParm2(String parm2) {
		this.parm2 = parm2;
	}
	public String getParm3() {
		return parm3;
	}
	public void setParm3(String parm3) {
		this.parm3 = parm3;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public String getEvent_id() {
		return event_id;
	}
	public void setParm1(String parm1) {
		this.parm1 = parm1;
	}
	public String getParm1() {
		return parm1;
	}

	@Override
	public String toString() {
		return "BannerData [image_url=" + image_url + ", parm4=" + parm4 + ", parm2=" + parm2 + ", parm3=" + parm3 + ", event_id=" + event_id + ", parm1=" + parm1 + "]";
	}

	public BannerData() {
	}

	@Override
	public BannerData clone()
	{
		// The copy leaves id, name, yuepu_type, bound_id, bound_type, stringType and context null.
		BannerData itemS = new BannerData();
		itemS.setEvent_id(this.getEvent_id());
		itemS.setImage_url(image_url);
		itemS.setParm4(parm4);
		itemS.setParm1(parm1);
		itemS.setParm2(parm2);
		itemS.setParm3(parm3);
		return itemS;
	}

	public static BannerData instanceBannerDataByUrl(String url) {
		BannerData data = new BannerData();
		// A null, empty or query-less URL yields an object with every field null.
		if (TextUtils.isEmpty(url) || !url.contains("?"))
			return data;
		// Only the text between the first and second '?' is parsed; for a?b?c only b is read.
		String[] str = url.split("\\?");
		if (str.length > 1 && str[1].length() > 0) {
			String[] str2 = str[1].split("&");
			if (str2.length > 0) {
				for (String str3 : str2) {
					// Keys are matched with contains, in this order, so xparm1=v also sets parm1;
					// unknown keys are skipped.
					if (str3.contains("event_id=")) {
						// replace strips every copy of the key text, not just the leading one.
						data.event_id = Base64Decode(str3.replace("event_id=", ""));
					} else if (str3.contains("parm1=")) {
						data.parm1 = Base64Decode(str3.replace("parm1=", ""));
					} else if (str3.contains("parm2=")) {
						data.parm2 = Base64Decode(str3.replace("parm2=", ""));
					} else if (str3.contains("parm3=")) {
						data.parm3 = Base64Decode(str3.replace("parm3=", ""));
					} else if (str3.contains("parm4=")) {
						data.parm4 = Base64Decode(str3.replace("parm4=", ""));
					} else if (str3.contains("image_url=")) {
						data.image_url = Base64Decode(str3.replace("image_url=",""));
					}
				}
			}
		}
		return data;
	}

	public static String Base64Decode(String str){
		// Null or empty input is returned unchanged.
		if(TextUtils.isEmpty(str))return str;
		String decode = "";
		try {
			// Flag 0 is Base64.DEFAULT; the bytes become text in the platform default charset.
			decode = new String(Base64.decode(str, 0));
		} catch (Exception e) {
			// Malformed Base64 yields an empty string instead of throwing.
			decode = "";
		}
		return decode;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYuepu_type() {
		return yuepu_type;
	}

	public void setYuepu_type(String yuepu_type) {
		this.yuepu_type = yuepu_type;
	}

	public String getBound_id() {
		return bound_id;
	}

	public void setBound_id(String bound_id) {
		this.bound_id = bound_id;
	}

	public String getBound_type() {
		return bound_type;
	}

	public void setBound_type(String bound_type) {
		this.bound_type = bound_type;
	}

	public String getStringType() {
		return stringType;
	}

	public void setStringType(String stringType) {
		this.stringType = stringType;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
