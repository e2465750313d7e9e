/*
 * Converts between Activities objects and rows of a one-column table through the greenDAO
 * AbstractDao hooks. The library calls bindValues to fill insert and update statements, readKey
 * and readEntity to turn cursor rows back into objects, and updateKeyAfterInsert to copy the new
 * row id into the entity. DaoMaster drives the static createTable and dropTable.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Activities to the ACTIVITIES table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class ActivitiesDao extends AbstractDao<Activities, Long> {

    public static final String TABLENAME = "ACTIVITIES";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        /**
         * The true flag marks this property as the primary key, so it must stay the _id column
         * that readKey and getKey use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ActivitiesDao(DaoConfig config) {
        super(config);
    }

    public ActivitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ACTIVITIES' (" + //
                "'_id' INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ACTIVITIES'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Activities entity) {
        // Cleared first because the statement may be reused; a null id then leaves parameter 1
        // unbound, so SQLite sees NULL and, for an INTEGER PRIMARY KEY, picks a new row id itself.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activities readEntity(Cursor cursor, int offset) {
        return new Activities(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    public void readEntity(Cursor cursor, Activities entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(Activities entity, long rowId) {
        // Writing rowId back keeps the entity and its row tied; an Activities inserted with id
        // null and stored as row 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activities entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
