/*
 * Converts Sticker objects to and from rows of one SQLite table for greenDAO's AbstractDao, which
 * calls the methods here. createTable and dropTable manage the schema. bindValues fills insert and
 * update statements, and readKey and the two readEntity methods turn cursor rows back into
 * objects. updateKeyAfterInsert writes the row id SQLite chose back into the entity. Every column
 * is nullable, and each method maps a null field to SQL NULL and back.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Sticker to the STICKER table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class StickerDao extends AbstractDao<Sticker, Long> {

    /**
     * Must equal the quoted table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "STICKER";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set to true; its column is _id, while the others use
         * the upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Category_id = new Property(2, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property Sticker_id = new Property(3, Integer.class, "sticker_id", false, "STICKER_ID");
        public final static Property Category_name = new Property(4, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Urutan = new Property(6, Integer.class, "urutan", false, "URUTAN");
    }

    public StickerDao(DaoConfig config) {
        super(config);
    }

    public StickerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves the existing table alone; with false,
        // creating it a second time makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with no id gets the
        // next rowid, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "'STICKER' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'CATEGORY_ID' INTEGER," + // 2: category_id
                "'STICKER_ID' INTEGER," + // 3: sticker_id
                "'CATEGORY_NAME' TEXT," + // 4: category_name
                "'URL' TEXT," + // 5: url
                "'URUTAN' INTEGER);"); // 6: urutan
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STICKER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Sticker entity) {
        // The statement is reused across entities; clearing it first makes a null field below bind
        // NULL instead of keeping the value the previous entity bound at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite counts parameters from 1, so ordinal 0 binds at 1. A null id leaves _id NULL,
            // and SQLite then assigns one on insert.
            stmt.bindLong(1, id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            // Integer values widen to long for bindLong; for example, user_id 42 binds as 42L.
            stmt.bindLong(2, user_id);
        }

        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(3, category_id);
        }

        Integer sticker_id = entity.getSticker_id();
        if (sticker_id != null) {
            stmt.bindLong(4, sticker_id);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        Integer urutan = entity.getUrutan();
        if (urutan != null) {
            stmt.bindLong(7, urutan);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at offset + 0; offset is where this entity's columns begin in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Sticker readEntity(Cursor cursor, int offset) {
        // Reads the columns in property order; each isNull check turns SQL NULL into a null field
        // instead of the 0 a numeric getter would return.
        return new Sticker( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // category_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sticker_id
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // urutan
        );
    }

    @Override
    public void readEntity(Cursor cursor, Sticker entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // path, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSticker_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategory_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrutan(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Sticker entity, long rowId) {
        // rowId is the id SQLite gave the new row; for example, a Sticker inserted with a null id
        // and given rowid 7 then returns 7 from getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Sticker entity) {
        // Null for a null entity or for one whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets the base class set the key on the entity after an insert, through
        // updateKeyAfterInsert.
        return true;
    }

}
