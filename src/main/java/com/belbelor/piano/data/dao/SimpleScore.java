/*
 * Holds the score fields kept for the local lists, with a getter and setter for each, and rebuilds
 * a full Score from them with toScore. Score.toSimpleScore fills it through the ten-argument
 * constructor, so together they carry a score into and back out of these lists.
 */
package com.belbelor.piano.data.dao;

import com.belbelor.piano.model.Score;

/**
 * Entity mapped to table "SIMPLE_SCORE": the part of a score kept for the local lists.
 */
public class SimpleScore {

    private String yId;
    private String title;
    private String image;
    private int pw;
    private int ph;
    private String author;
    /**
     * Kept as the same int that Score holds (1 = free), so toScore copies it unchanged, with no
     * boolean conversion.
     */
    private int isFree;
    private int collect;
    private int playCount;
    private String authorImage;

    public SimpleScore() {
    }

    /**
     * Score.toSimpleScore passes these arguments by position; pw and ph are both int, and author
     * and authorImage are both String, so swapping either pair would still compile.
     */
    public SimpleScore(String yId, String title, String image, int pw, int ph, String author, int isFree, int collect, int playCount, String authorImage) {
        this.yId = yId;
        this.title = title;
        this.image = image;
        this.pw = pw;
        this.ph = ph;
        this.author = author;
        this.isFree = isFree;
        this.collect = collect;
        this.playCount = playCount;
        this.authorImage = authorImage;
    }

    public String getYId() {
        return yId;
    }

    public void setYId(String yId) {
        this.yId = yId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public void setAuthorImage(String authorImage) {
        this.authorImage = authorImage;
    }

    /**
     * Only these ten fields come back. Page count, key, key note and the other score fields stay
     * at 0 or null, and getFile() returns null. So a Score rebuilt from a list row has pageCount
     * 0.
     */
    public Score toScore() {
        Score score = new Score();
        score.setyId(yId);
        score.setTitle(title);
        score.setImage(image);
        score.setPw(pw);
        score.setPh(ph);
        score.setAuthor(author);
        // Assigned to the public field because Score offers only a boolean getter for it and no
        // int setter.
        score.isFree = isFree;
        score.setCollect(collect);
        score.setPlayCount(playCount);
        score.setAuthorImage(authorImage);
        return score;
    }
}
