/*
 * Converts between CustomStream objects and rows of CUSTOM_STREAM through the greenDAO AbstractDao
 * hooks. bindValues fills insert and update statements, and the readKey and readEntity methods
 * rebuild values from cursor rows. updateKeyAfterInsert copies the new row id into the entity, and
 * DaoMaster calls the static createTable and dropTable.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps CustomStream to the CUSTOM_STREAM table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class CustomStreamDao extends AbstractDao<CustomStream, Long> {

    public static final String TABLENAME = "CUSTOM_STREAM";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared Integer, so bindValues widens it with bindLong and readEntity reads it back
         * with getInt.
         */
        public final static Property Custom_stream_id = new Property(1, Integer.class, "custom_stream_id", false, "CUSTOM_STREAM_ID");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public CustomStreamDao(DaoConfig config) {
        super(config);
    }

    public CustomStreamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS, so calling this on an existing table does nothing
        // instead of throwing; with false the statement is a plain CREATE TABLE.
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOM_STREAM' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CUSTOM_STREAM_ID' INTEGER," + // 1: custom_stream_id
                "'JSON' TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOM_STREAM'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomStream entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable field is bound only when it is set. A skipped index stays NULL after
        // clearBindings, so a CustomStream with json null stores NULL in JSON rather than a value
        // left over from an earlier entity.
        Integer custom_stream_id = entity.getCustom_stream_id();
        if (custom_stream_id != null) {
            stmt.bindLong(2, custom_stream_id);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomStream readEntity(Cursor cursor, int offset) {
        // offset is the position of _id in the cursor, so with offset 4 the json column is read
        // from index 6; a NULL column becomes a null field instead of 0 or an empty string.
        return new CustomStream( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // custom_stream_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
    }

    @Override
    public void readEntity(Cursor cursor, CustomStream entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the overload that
        // constructs one, so both must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustom_stream_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(CustomStream entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomStream entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
