/*
 * Converts StickerCategory objects to and from STICKER_CATEGORY rows for greenDAO's AbstractDao.
 * The base class calls bindValues when writing, readKey and readEntity when loading, and
 * updateKeyAfterInsert after an insert. Every column except the key is nullable, so each value is
 * bound only when present and read back through an isNull check. The two readEntity variants
 * either build a new object or refill an existing one.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps StickerCategory to the STICKER_CATEGORY table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class StickerCategoryDao extends AbstractDao<StickerCategory, Long> {

    /**
     * Unquoted name of the table; createTable and dropTable write it out inline as well.
     */
    public static final String TABLENAME = "STICKER_CATEGORY";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Category_id = new Property(2, Integer.class, "category_id", false, "CATEGORY_ID");
        /**
         * Urutan has ordinal 3, so it is bound at index 4 and read at offset + 3; moving it would
         * shift every later column.
         */
        public final static Property Urutan = new Property(3, Integer.class, "urutan", false, "URUTAN");
        public final static Property Category_name = new Property(4, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Url_selector_col = new Property(5, String.class, "url_selector_col", false, "URL_SELECTOR_COL");
        public final static Property Url_selector_bw = new Property(6, String.class, "url_selector_bw", false, "URL_SELECTOR_BW");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        /**
         * This is an Integer, not an int, so DRAWABLE_ID is declared without NOT NULL and a
         * missing value reads back as null.
         */
        public final static Property Drawable_id = new Property(8, Integer.class, "drawable_id", false, "DRAWABLE_ID");
    }

    public StickerCategoryDao(DaoConfig config) {
        super(config);
    }

    public StickerCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The nine columns are in ordinal order. With ifNotExists true the statement starts CREATE
        // TABLE IF NOT EXISTS 'STICKER_CATEGORY', so it does not fail when the table already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "'STICKER_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'CATEGORY_ID' INTEGER," + // 2: category_id
                "'URUTAN' INTEGER," + // 3: urutan
                "'CATEGORY_NAME' TEXT," + // 4: category_name
                "'URL_SELECTOR_COL' TEXT," + // 5: url_selector_col
                "'URL_SELECTOR_BW' TEXT," + // 6: url_selector_bw
                "'PATH' TEXT," + // 7: path
                "'DRAWABLE_ID' INTEGER);"); // 8: drawable_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STICKER_CATEGORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, StickerCategory entity) {
        // Bindings are reset first so that any field left null below is written as NULL, rather
        // than a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            // category_id has ordinal 2 and binds at index 3; a value of 15 is stored as 15 after
            // widening to long.
            stmt.bindLong(3, category_id);
        }

        Integer urutan = entity.getUrutan();
        if (urutan != null) {
            stmt.bindLong(4, urutan);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }

        String url_selector_col = entity.getUrl_selector_col();
        if (url_selector_col != null) {
            stmt.bindString(6, url_selector_col);
        }

        String url_selector_bw = entity.getUrl_selector_bw();
        if (url_selector_bw != null) {
            stmt.bindString(7, url_selector_bw);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }

        Integer drawable_id = entity.getDrawable_id();
        if (drawable_id != null) {
            // Final placeholder, index 9, for the ninth column, DRAWABLE_ID.
            stmt.bindLong(9, drawable_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the first column of this entity's range. The offset lets the entity
        // start after other columns in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StickerCategory readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 8 in ordinal order. With offset 0, path comes from
        // column 7 and drawable_id from column 8. A NULL in any column yields a null field.
        return new StickerCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // category_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // urutan
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url_selector_col
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url_selector_bw
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // drawable_id
        );
    }

    @Override
    public void readEntity(Cursor cursor, StickerCategory entity, int offset) {
        // Overwrites all nine fields of the given entity, so a NULL column clears a value the
        // object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategory_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrutan(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategory_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl_selector_col(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl_selector_bw(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDrawable_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(StickerCategory entity, long rowId) {
        // The insert's row id becomes the entity's key; it is the same number as _id, since that
        // column is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StickerCategory entity) {
        // Returns null both for a null entity and for one whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true allows the base class to update existing STICKER_CATEGORY rows.
        return true;
    }

}
