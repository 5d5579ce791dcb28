/*
 * Maps SimpleScore entities to rows of the SIMPLE_SCORE table for greenDAO's AbstractDao, keyed by
 * the text column Y_ID. createTable and dropTable manage the schema. The bindValues overloads
 * write an entity's ten fields into a prepared statement, and readKey and readEntity rebuild keys
 * or entities from a cursor. Four things share one column order: the schema, the Properties
 * ordinals, the bind indices and the cursor offsets, so they must change together.
 */
package com.belbelor.piano.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIMPLE_SCORE".
*/
public class SimpleScoreDao extends AbstractDao<SimpleScore, String> {

    public static final String TABLENAME = "SIMPLE_SCORE";

    /**
     * Properties of entity SimpleScore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and column
         * name. Ordinal 0 is the only key column. The ordinal equals the cursor offset, and the
         * bind index is the ordinal plus one.
         */
        public final static Property YId = new Property(0, String.class, "yId", true, "Y_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Pw = new Property(3, int.class, "pw", false, "PW");
        public final static Property Ph = new Property(4, int.class, "ph", false, "PH");
        public final static Property Author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property IsFree = new Property(6, int.class, "isFree", false, "IS_FREE");
        public final static Property Collect = new Property(7, int.class, "collect", false, "COLLECT");
        public final static Property PlayCount = new Property(8, int.class, "playCount", false, "PLAY_COUNT");
        public final static Property AuthorImage = new Property(9, String.class, "authorImage", false, "AUTHOR_IMAGE");
    }


    public SimpleScoreDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it does not fail
        // when the table is already there. AUTHOR and AUTHOR_IMAGE are the only columns that may
        // hold NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_SCORE\" (" + //
                "\"Y_ID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: yId
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"IMAGE\" TEXT NOT NULL ," + // 2: image
                "\"PW\" INTEGER NOT NULL ," + // 3: pw
                "\"PH\" INTEGER NOT NULL ," + // 4: ph
                "\"AUTHOR\" TEXT," + // 5: author
                "\"IS_FREE\" INTEGER NOT NULL ," + // 6: isFree
                "\"COLLECT\" INTEGER NOT NULL ," + // 7: collect
                "\"PLAY_COUNT\" INTEGER NOT NULL ," + // 8: playCount
                "\"AUTHOR_IMAGE\" TEXT);"); // 9: authorImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_SCORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleScore entity) {
        // greenDAO reuses prepared statements, so the bindings are cleared first. A null author or
        // authorImage is skipped below, and without clearing, that slot would keep the previous
        // entity's value instead of NULL.
        stmt.clearBindings();
 
        // Bind indices are one-based: yId, with ordinal 0, goes to index 1, and authorImage, with
        // ordinal 9, goes to index 10. yId, title and image must be non-null to fill their NOT
        // NULL columns.
        stmt.bindString(1, entity.getYId());
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getImage());
        stmt.bindLong(4, entity.getPw());
        stmt.bindLong(5, entity.getPh());
 
        // Only the two nullable columns are checked; an index left unbound after clearBindings
        // stores NULL.
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getCollect());
        stmt.bindLong(9, entity.getPlayCount());
 
        String authorImage = entity.getAuthorImage();
        if (authorImage != null) {
            stmt.bindString(10, authorImage);
        }
    }

    /**
     * Same binding as the overload above, but against Android's SQLiteStatement, whose bindString
     * rejects null.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleScore entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getYId());
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getImage());
        stmt.bindLong(4, entity.getPw());
        stmt.bindLong(5, entity.getPh());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
        stmt.bindLong(7, entity.getIsFree());
        stmt.bindLong(8, entity.getCollect());
        stmt.bindLong(9, entity.getPlayCount());
 
        String authorImage = entity.getAuthorImage();
        if (authorImage != null) {
            stmt.bindString(10, authorImage);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's span; offset lets that span start partway
        // through a wider cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimpleScore readEntity(Cursor cursor, int offset) {
        // isNull is checked only for author and authorImage, the nullable columns. The others are
        // NOT NULL and are read directly.
        SimpleScore entity = new SimpleScore( //
            cursor.getString(offset + 0), // yId
            cursor.getString(offset + 1), // title
            cursor.getString(offset + 2), // image
            cursor.getInt(offset + 3), // pw
            cursor.getInt(offset + 4), // ph
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.getInt(offset + 6), // isFree
            cursor.getInt(offset + 7), // collect
            cursor.getInt(offset + 8), // playCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // authorImage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimpleScore entity, int offset) {
        // Refills an existing instance in place using the same offsets, overwriting every field
        // including the key.
        entity.setYId(cursor.getString(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setImage(cursor.getString(offset + 2));
        entity.setPw(cursor.getInt(offset + 3));
        entity.setPh(cursor.getInt(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFree(cursor.getInt(offset + 6));
        entity.setCollect(cursor.getInt(offset + 7));
        entity.setPlayCount(cursor.getInt(offset + 8));
        entity.setAuthorImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SimpleScore entity, long rowId) {
        // The key is the entity's own yId, not the SQLite rowId, so rowId is ignored.
        return entity.getYId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SimpleScore entity) {
        if(entity != null) {
            return entity.getYId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SimpleScore entity) {
        // Any call throws, so the key has to be read through getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
