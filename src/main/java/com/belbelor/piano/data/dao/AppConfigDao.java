/*
 * Maps AppConfig to the APP_CONFIG table for greenDAO, keyed by an autoincrement Long id. Each row
 * holds a first key, a second key and a value, all nullable text. A new entity may have a null id:
 * bindValues then leaves the id parameter NULL, SQLite picks the row id, and updateKeyAfterInsert
 * writes that id back into the entity. Parameters and cursor columns follow the ordinals in
 * Properties, starting at 1 and at offset.
 */
package com.belbelor.piano.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belbelor.piano.model.AppConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "APP_CONFIG".
*/
public class AppConfigDao extends AbstractDao<AppConfig, Long> {

    public static final String TABLENAME = "APP_CONFIG";

    /**
     * Properties of entity AppConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id, not ID. The other column names are the field names in upper
         * snake case.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FirstKey = new Property(1, String.class, "firstKey", false, "FIRST_KEY");
        public final static Property SecondKey = new Property(2, String.class, "secondKey", false, "SECOND_KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    }


    public AppConfigDao(DaoConfig config) {
        super(config);
    }

    public AppConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT gives each new row an id higher than any the table has used, so ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FIRST_KEY\" TEXT," + // 1: firstKey
                "\"SECOND_KEY\" TEXT," + // 2: secondKey
                "\"VALUE\" TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfig entity) {
        // Clearing first means every field skipped below because it is null is bound as NULL, not
        // left over from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When the id is null, parameter 1 stays NULL. On insert, SQLite then assigns the next
            // row id.
            stmt.bindLong(1, id);
        }

        String firstKey = entity.getFirstKey();
        if (firstKey != null) {
            stmt.bindString(2, firstKey);
        }

        String secondKey = entity.getSecondKey();
        if (secondKey != null) {
            stmt.bindString(3, secondKey);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfig entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String firstKey = entity.getFirstKey();
        if (firstKey != null) {
            stmt.bindString(2, firstKey);
        }

        String secondKey = entity.getSecondKey();
        if (secondKey != null) {
            stmt.bindString(3, secondKey);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column is returned as null, not as 0, so "no key" stays distinguishable from
        // a real id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppConfig readEntity(Cursor cursor, int offset) {
        // Each column is read as null when it is NULL. The constructor arguments follow the table
        // order: id, firstKey, secondKey, value.
        AppConfig entity = new AppConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // secondKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // value
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppConfig entity, int offset) {
        // Overwrites every field of the given instance, including nulls, so no value from its
        // previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSecondKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(AppConfig entity, long rowId) {
        // Stores the row id SQLite assigned on the entity itself. For example, the first insert
        // into an empty table gets row id 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppConfig entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppConfig entity) {
        // An entity that has not been inserted yet has a null id, so this returns false until
        // updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
