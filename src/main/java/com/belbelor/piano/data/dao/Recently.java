/*
 * Recently rows store a score id (yId) and a creation date under an auto-assigned numeric id, and
 * RecentlyDao maps them to the RECENTLY table. RecentlyDao sets the session on each entity it
 * attaches. getSimpleScore depends on that session to load the SimpleScore whose key is yId and
 * keeps it cached. Calling it on an entity that was never loaded or inserted throws, because no
 * session is set.
 */
package com.belbelor.piano.data.dao;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RECENTLY": a recently played score, joined to its SimpleScore by yId.
 */
public class Recently {

    private Long id;
    private String yId;
    private Date createDate;

    /**
     * Cached linked score, used again as long as simpleScore__resolvedKey is the current yId
     * reference.
     */
    private SimpleScore simpleScore;
    private transient String simpleScore__resolvedKey;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Recently() {
    }

    public Recently(Long id, String yId, Date createDate) {
        this.id = id;
        this.yId = yId;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYId() {
        return yId;
    }

    public void setYId(String yId) {
        this.yId = yId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /** To-one relationship, resolved on first access. */
    public SimpleScore getSimpleScore() {
        String __key = this.yId;
        // Goes to the database on the first call and again after yId has been replaced, such as by
        // setYId; otherwise the cached score is returned.
        if (simpleScore__resolvedKey == null || simpleScore__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SimpleScore simpleScoreNew = daoSession.getSimpleScoreDao().load(__key);
            // Both fields change inside one lock so they always describe the same lookup.
            synchronized (this) {
                simpleScore = simpleScoreNew;
                simpleScore__resolvedKey = __key;
            }
        }
        return simpleScore;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
