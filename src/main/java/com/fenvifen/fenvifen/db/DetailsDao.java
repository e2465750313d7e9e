/*
 * Maps Details objects to rows of the DETAILS table and back for greenDAO's AbstractDao, keyed by
 * the Long _id column. Properties lists the eight columns with ordinals 0 to 7, and every method
 * keeps that order. createTable declares the columns in it, bindValues binds field n to statement
 * parameter n+1, and both readEntity methods read column offset+n. AbstractDao calls bindValues
 * when writing and the readers when loading, while updateKeyAfterInsert and getKey keep the
 * entity's id in step with its row.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DetailsDao extends AbstractDao<Details, Long> {

    public static final String TABLENAME = "DETAILS";

    /**
     * Column metadata for building queries: the first argument is the column position, and only Id
     * is flagged as the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status_id = new Property(1, Integer.class, "status_id", false, "STATUS_ID");
        public final static Property User_id = new Property(2, Integer.class, "user_id", false, "USER_ID");
        public final static Property Replies_top_count = new Property(3, Integer.class, "replies_top_count", false, "REPLIES_TOP_COUNT");
        public final static Property Replies_top = new Property(4, String.class, "replies_top", false, "REPLIES_TOP");
        public final static Property Replies_bottom_count = new Property(5, Integer.class, "replies_bottom_count", false, "REPLIES_BOTTOM_COUNT");
        public final static Property Replies_bottom = new Property(6, String.class, "replies_bottom", false, "REPLIES_BOTTOM");
        public final static Property Post = new Property(7, String.class, "post", false, "POST");
    }


    public DetailsDao(DaoConfig config) {
        super(config);
    }

    public DetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same optional prefix goes on both the table and the index, so with ifNotExists true,
        // running this on an existing schema changes nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Besides the table, this creates a unique index on STATUS_ID. Inserting a second row with
        // status_id 7 when one already has 7 is rejected by SQLite, while rows whose status_id is
        // null do not collide with each other.
        db.execSQL("CREATE TABLE " + constraint + "'DETAILS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATUS_ID' INTEGER," + // 1: status_id
                "'USER_ID' INTEGER," + // 2: user_id
                "'REPLIES_TOP_COUNT' INTEGER," + // 3: replies_top_count
                "'REPLIES_TOP' TEXT," + // 4: replies_top
                "'REPLIES_BOTTOM_COUNT' INTEGER," + // 5: replies_bottom_count
                "'REPLIES_BOTTOM' TEXT," + // 6: replies_bottom
                "'POST' TEXT);"); // 7: post
        // Creates unique indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DETAILS_STATUS_ID ON DETAILS" +
                " (STATUS_ID);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DETAILS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Details entity) {
        // The compiled statement is reused across entities, so old bindings are cleared first. Any
        // parameter left unbound afterwards is written as NULL, which is how null fields are
        // stored.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite gives the INTEGER PRIMARY KEY a new row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer status_id = entity.getStatus_id();
        if (status_id != null) {
            stmt.bindLong(2, status_id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(3, user_id);
        }

        Integer replies_top_count = entity.getReplies_top_count();
        if (replies_top_count != null) {
            stmt.bindLong(4, replies_top_count);
        }

        String replies_top = entity.getReplies_top();
        if (replies_top != null) {
            stmt.bindString(5, replies_top);
        }

        Integer replies_bottom_count = entity.getReplies_bottom_count();
        if (replies_bottom_count != null) {
            stmt.bindLong(6, replies_bottom_count);
        }

        String replies_bottom = entity.getReplies_bottom();
        if (replies_bottom != null) {
            stmt.bindString(7, replies_bottom);
        }

        String post = entity.getPost();
        if (post != null) {
            stmt.bindString(8, post);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, 0 for a plain query,
        // and the key is always that first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Details readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order, with column offset+n for property n. Each column
        // is checked for NULL first so that a NULL comes back as null rather than as a number.
        Details entity = new Details( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // user_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // replies_top_count
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // replies_top
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // replies_bottom_count
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // replies_bottom
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // post
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Details entity, int offset) {
        // Fills an existing object in place with the same column mapping, so an instance callers
        // already hold takes on the row's current values. A NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setReplies_top_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setReplies_top(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReplies_bottom_count(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setReplies_bottom(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPost(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Details entity, long rowId) {
        // Writes the generated key back. An entity inserted with a null id and stored as row 42
        // leaves here with id 42, and 42 is also the returned key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Details entity) {
        // Returns null for a null entity instead of throwing; a non-null entity that was never
        // inserted also yields null.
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
        // True because Details has setters, which lets AbstractDao store the generated key on the
        // entity after insert.
        return true;
    }

}
