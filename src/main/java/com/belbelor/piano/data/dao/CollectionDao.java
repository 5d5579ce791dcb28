/*
 * Maps Collection entities to the COLLECTION table for greenDAO. createTable and dropTable manage
 * the schema, the bindValues pair writes an entity's fields into insert and update statements, and
 * the readEntity pair builds or refills an entity from a cursor row. All of them use the same
 * column order: id, yId, createDate. After an insert the base class passes back the SQLite row id,
 * which updateKeyAfterInsert stores in the entity, and attachEntity gives each cached entity the
 * session it needs for its SimpleScore link.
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
 * DAO for table "COLLECTION".
*/
public class CollectionDao extends AbstractDao<Collection, Long> {

    public static final String TABLENAME = "COLLECTION";

    /**
     * Properties of entity Collection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order read by the cursor methods and, shifted by one,
         * the bind indices in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property YId = new Property(1, String.class, "yId", false, "Y_ID");
        public final static Property CreateDate = new Property(2, Date.class, "createDate", false, "CREATE_DATE");
    }

    /**
     * Stays null when the one-argument constructor is used, so entities attached through such a
     * DAO cannot resolve their SimpleScore.
     */
    private DaoSession daoSession;

    public CollectionDao(DaoConfig config) {
        super(config);
    }

    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite row id, and AUTOINCREMENT keeps ids of deleted rows from being handed
        // out again; CREATE_DATE holds milliseconds since the epoch.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Y_ID\" TEXT," + // 1: yId
                "\"CREATE_DATE\" INTEGER);"); // 2: createDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collection entity) {
        // Clearing first means any field left unbound below goes in as NULL rather than a value
        // left over from the previous entity bound to the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String yId = entity.getYId();
        if (yId != null) {
            stmt.bindString(2, yId);
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            // Dates are stored as epoch milliseconds; readEntity turns them back with new
            // Date(long).
            stmt.bindLong(3, createDate.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collection entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String yId = entity.getYId();
        if (yId != null) {
            stmt.bindString(2, yId);
        }

        Date createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindLong(3, createDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(Collection entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, so with offset 3 the key is read
        // from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first, so empty columns become null fields instead of 0
        // or a Date at the epoch.
        Collection entity = new Collection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // yId
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)) // createDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateDate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
     }

    @Override
    protected final Long updateKeyAfterInsert(Collection entity, long rowId) {
        // The row id equals _id here because _id is the INTEGER PRIMARY KEY; inserting with a null
        // id that SQLite numbers 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Collection entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collection entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update calls against this table.
        return true;
    }

}
