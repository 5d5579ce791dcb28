/*
 * Holds one comment and what it points at: pid is the target's id and type says which kind of
 * target it is. Score.toComment and ScorePeople.toComment build a draft carrying only pid, image
 * and type.
 */
package com.belbelor.piano.model;

/**
 * 评论。pid and type name what is commented (a score, a collection or a musician).
 */
public class Comment extends BaseModel {

	/**
	 * Score.toComment sets 1 and ScorePeople.toComment sets 3.
	 */
	public interface Type {
		int Score = 1;
		int Collection = 2;
		int People = 3;
	}

	/**
	 * id, uid, nickname, headImg and createTime have getters only, so a Comment built in code
	 * leaves them null.
	 */
	private String id;
	private String pid;
	private int type;
	private String msg;
	private String image;
	private String uid;
	private String nickname;
	private String headImg;
	private String createTime;
	private int shineCount;
	/**
	 * Independent of shineCount: setting one does not change the other, so callers must update
	 * both.
	 */
	private boolean shined;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getShineCount() {
		return shineCount;
	}

	public void setShineCount(int shineCount) {
		this.shineCount = shineCount;
	}

	public boolean isShined() {
		return shined;
	}

	public void setShined(boolean shined) {
		this.shined = shined;
	}
}
