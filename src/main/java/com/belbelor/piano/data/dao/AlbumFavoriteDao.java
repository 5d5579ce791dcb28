/*
 * Maps AlbumFavorite to the ALBUM_FAVORITE table for greenDAO. The key is the caller-supplied
 * collection id string, not a row id. Statement parameters and cursor columns follow the ordinals
 * in Properties: parameter n+1 and column offset+n belong to the property with ordinal n. Title,
 * image and date may be null, and the date goes to the table as epoch milliseconds. The write path
 * goes through bindValues, and the read path through the two readEntity overloads.
 */
package com.belbelor.piano.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALBUM_FAVORITE".
*/
public class AlbumFavoriteDao extends AbstractDao<AlbumFavorite, String> {

    public static final String TABLENAME = "ALBUM_FAVORITE";

    /**
     * Properties of entity AlbumFavorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Ordinals must keep matching the column order in
         * createTable, because binding and reading use positions, not names.
         */
        public final static Property CId = new Property(0, String.class, "cId", true, "C_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property PlayCount = new Property(3, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property CreateDate = new Property(4, Date.class, "createDate", false, "CREATE_DATE");
    }


    public AlbumFavoriteDao(DaoConfig config) {
        super(config);
    }

    public AlbumFavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALBUM_FAVORITE\" (" + //
                "\"C_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cId
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE\" TEXT," + // 2: image
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 3: playCount
                "\"CREATE_DATE\" INTEGER);"); // 4: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALBUM_FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlbumFavorite entity) {
        // Clearing first sets every parameter to NULL. Without it, a parameter skipped for a null
        // field would keep the value from an earlier bind on the same statement.
        stmt.clearBindings();
        // The key is bound without a null check, because the column is declared NOT NULL.
        stmt.bindString(1, entity.getcId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        // The play count is a primitive int, so it is always bound, matching the NOT NULL column.
        stmt.bindLong(4, entity.getPlayCount());

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // The date is stored as milliseconds since the epoch. readEntity turns it back into a
            // Date.
            stmt.bindLong(5, createDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlbumFavorite entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getcId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        stmt.bindLong(4, entity.getPlayCount());

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(5, createDate.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key is always the
        // first of them.
        return cursor.getString(offset + 0);
    }

    @Override
    public AlbumFavorite readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, so a NULL comes back as null rather than
        // an empty string or 0.
        AlbumFavorite entity = new AlbumFavorite( //
            cursor.getString(offset + 0), // cId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.getInt(offset + 3), // playCount
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // createDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlbumFavorite entity, int offset) {
        // Fills an existing instance, reading the same columns in the same order as the overload
        // above.
        entity.setCId(cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlayCount(cursor.getInt(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
     }

    @Override
    protected final String updateKeyAfterInsert(AlbumFavorite entity, long rowId) {
        // The key comes from the entity itself, so the SQLite row id is ignored after an insert.
        return entity.getcId();
    }

    @Override
    public String getKey(AlbumFavorite entity) {
        if(entity != null) {
            return entity.getcId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlbumFavorite entity) {
        // The method throws whenever it is called, so a caller must use getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
