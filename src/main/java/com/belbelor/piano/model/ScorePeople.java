/*
 * Holds one musician (numeric id, name, image, brief) and builds a draft comment aimed at that
 * musician.
 */
package com.belbelor.piano.model;

/**
 * 音乐家
 */
public class ScorePeople extends BaseModel {

	private int id;
	private String author;
	private String image;
	private String brief;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public Comment toComment() {
		Comment comment = new Comment();
		// The int id becomes the comment's string pid, for example 42 gives "42", and the type is
		// People (3).
		comment.setPid(String.valueOf(id));
		comment.setImage(image);
		comment.setType(Comment.Type.People);
		return comment;
	}
}
