/*
 * Maps Trending entities to and from the TRENDING SQLite table for greenDAO's AbstractDao base
 * class. The static createTable and dropTable methods manage the schema, including a unique index
 * on TRENDING_ID. bindValues writes an entity into an insert or update statement, and the two
 * readEntity methods read one cursor row back. Both use column order 0 to 4 from Properties. After
 * an insert the base class hands the new row id to updateKeyAfterInsert, which stores it on the
 * entity so later getKey calls return it.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class TrendingDao extends AbstractDao<Trending, Long> {

    public static final String TABLENAME = "TRENDING";

    /**
     * Column metadata: each ordinal equals the cursor offset used in readEntity and is one less
     * than the bind position in bindValues, so a column added here must be added at the same index
     * in all three places.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Trending_id = new Property(1, Integer.class, "trending_id", false, "TRENDING_ID");
        public static final Property Data_type = new Property(2, String.class, "data_type", false, "DATA_TYPE");
        public static final Property Point = new Property(3, Integer.class, "point", false, "POINT");
        public static final Property Json = new Property(4, String.class, "json", false, "JSON");
    }

    public TrendingDao(DaoConfig config) {
        super(config);
    }

    public TrendingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so calling
     * this again on an existing schema does not fail.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TRENDING' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TRENDING_ID' INTEGER," + // 1: trending_id
                "'DATA_TYPE' TEXT," + // 2: data_type
                "'POINT' INTEGER," + // 3: point
                "'JSON' TEXT);"); // 4: json
        // Because the index is UNIQUE, SQLite rejects a second row with the same non-null
        // TRENDING_ID, while rows whose TRENDING_ID is NULL may repeat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TRENDING_TRENDING_ID ON TRENDING (TRENDING_ID);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRENDING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Trending entity) {
        // Clearing first makes every column left unbound below go in as NULL, instead of keeping a
        // value from the entity bound before.
        stmt.clearBindings();

        // A null id leaves _id unbound, so SQLite's INTEGER PRIMARY KEY assigns the next rowid on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer trending_id = entity.getTrending_id();
        if (trending_id != null) {
            stmt.bindLong(2, trending_id);
        }

        String data_type = entity.getData_type();
        if (data_type != null) {
            stmt.bindString(3, data_type);
        }

        Integer point = entity.getPoint();
        if (point != null) {
            stmt.bindLong(4, point);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider cursor; a NULL _id yields
        // a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Trending readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null wrapper rather than 0 or an empty string, so a stored
        // NULL point reads back as null.
        Trending entity = new Trending(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // trending_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data_type
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // point
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // json
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Trending entity, int offset) {
        // Same column mapping as the constructor form, but overwrites the fields of an existing
        // object instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrending_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setData_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPoint(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Trending entity, long rowId) {
        // Writing the rowid back makes the in-memory object match its stored row, so a later
        // update or delete through getKey targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Trending entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
