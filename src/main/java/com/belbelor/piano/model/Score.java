/*
 * Models a full score and converts it to and from the other shapes the app uses: SimpleScore for
 * local lists, Export for export records, a Comment draft, and SheetEntity in both directions. Two
 * Scores are the same score when their yId matches, and hashCode follows the same rule. The
 * unzipped folder is stored as a path string and turned into a File only on demand.
 */
package com.belbelor.piano.model;

import com.belbelor.entity.SheetEntity;
import com.belbelor.piano.data.dao.Export;
import com.belbelor.piano.data.dao.SimpleScore;
import com.belbelor.piano.util.Constant;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 乐谱实体。The same JSON is a score zip's "info" file.
 */
public class Score extends BaseModel {

	/**
	 * yId, title and isFree are public; SimpleScore.toScore and sheetEntityToScore write isFree
	 * directly.
	 */
	public String yId;
	public String title;
	private String author;
	private String image;
	private String authorImage;
	/** 1 = free score */
	public int isFree;
	private int playCount;
	private int collect;
	/** page width and height */
	private int pw;
	private int ph;
	private int pageCount;
	/**
	 * keyNote, isYanyin, isDadiao and key have no getters or setters; in this class only the
	 * SheetEntity conversions read or write them.
	 */
	private int keyNote;
	private int isYanyin;
	private int isDadiao;
	private String key;
	/** the unzipped score folder; kept as a path, which Gson and Serializable both carry */
	private String filePath;

	public String getyId() {
		return yId;
	}

	public void setyId(String yId) {
		this.yId = yId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getAuthorImage() {
		return authorImage;
	}

	public void setAuthorImage(String authorImage) {
		this.authorImage = authorImage;
	}

	/**
	 * Only 1 counts as free; 0, 2 or any other value gives false.
	 */
	public boolean getIsFree() {
		return isFree == 1;
	}

	/** Free scores can be opened without VIP (within the daily play quota). */
	public boolean getIsFreeOpen() {
		return isFree == 1;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getPw() {
		return pw;
	}

	public void setPw(int pw) {
		this.pw = pw;
	}

	public int getPh() {
		return ph;
	}

	public void setPh(int ph) {
		this.ph = ph;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Builds a new File from the stored path on each call; no path gives null.
	 */
	public File getFile() {
		return filePath == null ? null : new File(filePath);
	}

	public void setFile(File file) {
		// Stores the absolute path, so a relative File comes back from getFile() resolved against
		// the working directory.
		this.filePath = file == null ? null : file.getAbsolutePath();
	}

	@Override
	public boolean equals(Object o) {
		// Compares yId only, so two Scores that both have a null yId are equal.
		return o instanceof Score && StringUtils.equals(((Score) o).yId, yId);
	}

	@Override
	public int hashCode() {
		// A null yId hashes to 0, matching equals.
		return yId == null ? 0 : yId.hashCode();
	}

	public Comment toComment() {
		Comment comment = new Comment();
		comment.setPid(yId);
		comment.setImage(image);
		comment.setType(Comment.Type.Score);
		return comment;
	}

	public SimpleScore toSimpleScore() {
		// A null title or image becomes "", while author and authorImage pass through as null.
		return new SimpleScore(yId, StringUtils.defaultString(title), StringUtils.defaultString(image), pw, ph,
				author, isFree, collect, playCount, authorImage);
	}

	/**
	 * The export record of this score; its path is where ExportAction writes: a folder of PNG
	 * pages named after the title, or the title's PDF.
	 */
	public Export toExport(boolean isPdf) {
		Export export = new Export();
		export.setYId(yId);
		export.setCreateDate(new Date());
		// For title "Moon" the path is exportDir/Moon for PNG pages and exportDir/Moon.pdf for a
		// PDF; createDate is the moment of the call.
		export.setPath(Constant.Path.exportDir + File.separator + title + (isPdf ? ".pdf" : ""));
		return export;
	}

	public SheetEntity toSheetEntity() {
		// collect, authorImage and the file path are not carried over into the SheetEntity.
		SheetEntity sheet = new SheetEntity(yId);
		sheet.yp_title = title;
		sheet.yp_image = image;
		sheet.yp_author = author;
		sheet.yp_play_count = playCount;
		sheet.yp_page_count = pageCount;
		sheet.yp_page_width = pw;
		sheet.yp_page_height = ph;
		sheet.yp_key = key;
		sheet.yp_key_note = keyNote;
		sheet.yp_is_yanyin = isYanyin;
		sheet.yp_is_dadiao = isDadiao;
		// Passes a boolean, so isFree 2 becomes false here and comes back as 0 from
		// sheetEntityToScore.
		sheet.isFree = getIsFree();
		return sheet;
	}

	public static Score sheetEntityToScore(SheetEntity sheet) {
		Score score = new Score();
		// yp_id is the value the SheetEntity constructor received, so a round trip keeps yId.
		score.yId = sheet.yp_id;
		score.title = sheet.yp_title;
		score.image = sheet.yp_image;
		score.author = sheet.yp_author;
		score.playCount = sheet.yp_play_count;
		score.pageCount = sheet.yp_page_count;
		score.pw = sheet.yp_page_width;
		score.ph = sheet.yp_page_height;
		score.key = sheet.yp_key;
		score.keyNote = sheet.yp_key_note;
		score.isYanyin = sheet.yp_is_yanyin;
		score.isDadiao = sheet.yp_is_dadiao;
		score.isFree = sheet.isFree ? 1 : 0;
		return score;
	}
}
