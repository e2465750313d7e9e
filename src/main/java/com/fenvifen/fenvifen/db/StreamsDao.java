/*
 * Converts Streams objects to and from rows of the three-column STREAMS table for greenDAO's
 * AbstractDao. bindValues fills its insert and update statements, and readKey and readEntity
 * rebuild objects from cursor rows. updateKeyAfterInsert copies the row id SQLite assigned back
 * into the entity. Null fields and SQL NULL map to each other in both directions.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Streams to the STREAMS table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class StreamsDao extends AbstractDao<Streams, Long> {

    public static final String TABLENAME = "STREAMS";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }

    public StreamsDao(DaoConfig config) {
        super(config);
    }

    public StreamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table; with false, it makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so inserting with a null id lets SQLite
        // pick it.
        db.execSQL("CREATE TABLE " + constraint + "'STREAMS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'JSON' TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STREAMS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Streams entity) {
        // Clearing first stops a null name or json from inheriting the previous entity's binding
        // on the reused statement; it binds NULL instead.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are ordinal + 1 because SQLite counts parameters from 1.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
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
    public Streams readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal; offset shifts all three when this entity's columns
        // do not start the cursor row.
        return new Streams( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
    }

    @Override
    public void readEntity(Cursor cursor, Streams entity, int offset) {
        // Must read the same columns as the constructor path above, so that a refreshed entity
        // matches a newly loaded one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Streams entity, long rowId) {
        // For example, an entity inserted with a null id and given rowid 3 then returns 3 from
        // getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Streams entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
