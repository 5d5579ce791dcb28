package com.belbelor.piano.model;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户信息。mobile holds the account name (an e-mail address); vipState 1 = VIP until outTime.
 */
public class UserInfo extends BaseModel {

	/** Login error codes of /user/login and their messages. */
	public static Map<Integer, String> userStateMapper = new HashMap<Integer, String>();

	static {
		userStateMapper.put(4, "No such user");
		userStateMapper.put(5, "Wrong password");
	}

	private String uid;
	private String mobile;
	private String password;
	private String nickname;
	/** index into R.array.sex_items */
	private String sex;
	/** yyyy-MM-dd */
	private String birthday;
	private String brief;
	private String email;
	private String headImg;
	private int vipState;
	private String outTime;

	public String getUid() {
		return uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public boolean getVipState() {
		return vipState == 1;
	}

	public String getOutTime() {
		return outTime;
	}

	/** The name shown for the user: the nickname, else the account name. */
	public String getUserName() {
		return StringUtils.isNotEmpty(nickname) ? nickname : StringUtils.defaultString(mobile, email);
	}

	/** The first letter of the user name, drawn on the default avatar. */
	public String getSimpleName() {
		String name = getUserName();
		return StringUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
	}

	/** The same user when the uid is the same. */
	@Override
	public boolean equals(Object o) {
		return o instanceof UserInfo && StringUtils.equals(((UserInfo) o).uid, uid);
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}
}
