package com.belbelor.piano.model;

/**
 * A feedback message with the reply to it.
 */
public class Reply extends BaseModel {

	private String msg;
	private String replyMsg;
	private String createTime;

	public String getMsg() {
		return msg;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public String getCreateTime() {
		return createTime;
	}
}
