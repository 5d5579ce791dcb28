package com.belbelor.piano.model;

/**
 * Posted with "register_success" so that the login page can fill in the new user name.
 */
public class RegisterBean extends BaseModel {

	private String userName;
	private String successMsg;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}
}
