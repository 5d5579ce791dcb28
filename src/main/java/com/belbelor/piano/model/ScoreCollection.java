/*
 * Model for a score collection whose fields, counts included, are kept as strings. getPlay_count
 * shortens large play counts for display, while getPlayCount returns the raw text. Equality and
 * hashing depend on id alone. It also converts to a Comment and to and from an AlbumFavorite,
 * copying only a few fields each way.
 */
package com.belbelor.piano.model;

import com.belbelor.piano.data.dao.AlbumFavorite;

import java.text.DecimalFormat;

import lib.tan8.util.StringUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 乐谱集合实体
 */
public class ScoreCollection extends BaseModel {

	private String id;
	private String name;
	private String author;
	private String image;
	private String collect;
	private String play_count;
	private String brief;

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

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getPlay_count() {
		// Counts below 10000 come back as stored. Larger ones are divided by 10000 and formatted
		// with one decimal followed by 万: for example, 123456 becomes 12.3456 and then 12.3万.
		if(StringUtil.toInt(play_count)<10000)
			return play_count;
		try{
			float ft = StringUtil.toInt(play_count) / 10000f;
			DecimalFormat df = new DecimalFormat("##0.0");
			return df.format(ft) + "万";
		}catch(Exception e){
			return "1.5万";
		}
	}

	//直接获取原始播放次数
	public String getPlayCount() {
		return play_count;
	}
	
	public void setPlay_count(String play_count) {
		this.play_count = play_count;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
	
	@Override
	public boolean equals(Object o) {
		try {
			// Ids are compared null-safely. A null argument or one of another class throws inside
			// the try, which yields false.
			return StringUtils.equals(((ScoreCollection)o).getId(), getId());
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int hashCode() {
		String id = getId();
		// Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * 转换为评论时使用的实体
	 * 
	 * @return
	 */
	public Comment toComment() {
		// Only id and image are copied, and the type marks the comment as belonging to a
		// collection.
		Comment comment = new Comment();
		comment.setPid(getId());
		comment.setImage(getImage());
		comment.setType(Comment.Type.Collection);
		return comment;
	}
	
	/**
	 * 转换为收藏集时使用的实体
	 * @return
	 */
	public AlbumFavorite toAlbumFavorite() {
		AlbumFavorite albumFavorite = new AlbumFavorite();
		albumFavorite.setCId(getId());
		albumFavorite.setImage(getImage());
		// Uses the raw count, because the shortened text from getPlay_count may not be a plain
		// integer.
		albumFavorite.setPlayCount(StringUtil.toInt(getPlayCount()));
		albumFavorite.setTitle(getName());
		return albumFavorite;
	}
	
	/**
	 * 把一个AlbumFavorite转换为ScoreCollection
	 * @param albumFavorite
	 * @return
	 */
	public static ScoreCollection fromAlbumFavorite(AlbumFavorite albumFavorite) {
		// Only play count, title, image and id are set, so author, collect and brief stay null
		// after a round trip through toAlbumFavorite.
		ScoreCollection collection = new ScoreCollection();
		collection.setPlay_count(String.valueOf(albumFavorite.getPlayCount()));
		collection.setName(albumFavorite.getTitle());
		collection.setImage(albumFavorite.getImage());
		collection.setId(albumFavorite.getcId());
		return collection;
	}
}
