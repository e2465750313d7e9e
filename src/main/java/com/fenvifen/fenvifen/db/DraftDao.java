/*
 * Maps Draft objects to rows of the DRAFT table through greenDAO's AbstractDao, keyed by the Long
 * _id column. The six Properties ordinals 0 to 5 fix the order used everywhere: the CREATE TABLE
 * column list, statement parameter n+1 in bindValues, and cursor column offset+n in both readers.
 * Unlike DETAILS, this table has no unique index, so any number of rows may share a user_id or
 * post_type.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DraftDao extends AbstractDao<Draft, Long> {

    public static final String TABLENAME = "DRAFT";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Post_type = new Property(2, Integer.class, "post_type", false, "POST_TYPE");
        public final static Property Params = new Property(3, String.class, "params", false, "PARAMS");
        public final static Property Files = new Property(4, String.class, "files", false, "FILES");
        public final static Property Vars = new Property(5, String.class, "vars", false, "VARS");
    }


    public DraftDao(DaoConfig config) {
        super(config);
    }

    public DraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The optional prefix makes creation do nothing when the table already exists, rather than
        // making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'DRAFT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'POST_TYPE' INTEGER," + // 2: post_type
                "'PARAMS' TEXT," + // 3: params
                "'FILES' TEXT," + // 4: files
                "'VARS' TEXT);"); // 5: vars
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DRAFT'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Draft entity) {
        // Cleared first because the compiled statement is reused; fields that are null stay
        // unbound and are stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so SQLite assigns the row id on insert and updateKeyAfterInsert
        // copies it back into the draft.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Integer post_type = entity.getPost_type();
        if (post_type != null) {
            stmt.bindLong(3, post_type);
        }

        String params = entity.getParams();
        if (params != null) {
            stmt.bindString(4, params);
        }

        String files = entity.getFiles();
        if (files != null) {
            stmt.bindString(5, files);
        }

        String vars = entity.getVars();
        if (vars != null) {
            stmt.bindString(6, vars);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor, at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Draft readEntity(Cursor cursor, int offset) {
        // Argument order must match the Draft constructor. Each column is tested for NULL so that
        // a NULL yields null rather than a number.
        Draft entity = new Draft( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // post_type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // params
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // files
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // vars
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Draft entity, int offset) {
        // Overwrites every field of an existing Draft, setting a field to null when its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPost_type(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParams(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFiles(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVars(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Draft entity, long rowId) {
        // For example, a draft inserted with a null id and stored as row 5 gets id 5 here, and 5
        // is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Draft entity) {
        // A null entity gives a null key rather than an exception, as does a draft that has not
        // been inserted yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // True because Draft has setters, which lets AbstractDao store the generated key on the
        // entity after insert.
        return true;
    }

}
