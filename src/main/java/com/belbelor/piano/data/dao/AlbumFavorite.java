/*
 * Entity for one favourite collection, read and written by AlbumFavoriteDao. The collection id is
 * the primary key and must be set by the caller, since the DAO never assigns it. The constructor's
 * argument order matches the column order the DAO reads.
 */
package com.belbelor.piano.data.dao;

import java.util.Date;

/**
 * Entity mapped to table "ALBUM_FAVORITE": a collection kept as a local favourite, keyed by its
 * collection id.
 */
public class AlbumFavorite {

    private String cId;
    private String title;
    private String image;
    private int playCount;
    /**
     * Kept in the table as epoch milliseconds. Null is allowed and is stored as NULL.
     */
    private Date createDate;

    public AlbumFavorite() {
    }

    /**
     * AlbumFavoriteDao.readEntity calls this with the columns in table order: id, title, image,
     * play count, date.
     */
    public AlbumFavorite(String cId, String title, String image, int playCount, Date createDate) {
        this.cId = cId;
        this.title = title;
        this.image = image;
        this.playCount = playCount;
        this.createDate = createDate;
    }

    /**
     * The DAO reads the primary key through this getter and writes it through setCId, so both
     * names must stay as they are.
     */
    public String getcId() {
        return cId;
    }

    public void setCId(String cId) {
        this.cId = cId;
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

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
