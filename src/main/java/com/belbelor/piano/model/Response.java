package com.belbelor.piano.model;

/**
 * The server's reply envelope {code, msg}; code 1 means success (see CodeMapper).
 */
public class Response extends BaseModel {

	public int code;
	public String msg;

	public Response() {
	}

	public Response(int code) {
		this.code = code;
	}

	public Response(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public boolean success() {
		return code == 1;
	}

	/** Code 3: the session has expired and the user must log in again. */
	public boolean noLogin() {
		return code == 3;
	}
}
