/*
 * Converts RecentEmot objects to and from RECENT_EMOT rows through the AbstractDao hooks, and
 * creates or drops that table statically. All four columns are nullable, so every value, including
 * user_id and count, is bound only when non-null and read back through an isNull check.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps RecentEmot to the RECENT_EMOT table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class RecentEmotDao extends AbstractDao<RecentEmot, Long> {

    public static final String TABLENAME = "RECENT_EMOT";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is a boxed Integer, not an int, so the column is nullable and has no NOT NULL
         * constraint; the same holds for Count.
         */
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Count = new Property(3, Integer.class, "count", false, "COUNT");
    }

    public RecentEmotDao(DaoConfig config) {
        super(config);
    }

    public RecentEmotDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column has a NOT NULL or UNIQUE constraint, so nothing in the schema stops two rows
        // having the same USER_ID and CODE.
        db.execSQL("CREATE TABLE " + constraint + "'RECENT_EMOT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'CODE' TEXT," + // 2: code
                "'COUNT' INTEGER);"); // 3: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RECENT_EMOT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecentEmot entity) {
        // Bindings are cleared first so a null field of this entity is stored as NULL, rather than
        // inheriting a value bound on an earlier use of the statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }

        Integer count = entity.getCount();
        if (count != null) {
            // count has ordinal 3 and binds at index 4. The Integer unboxes and widens to long, so
            // 12 becomes 12L, and readEntity reads it back with getInt.
            stmt.bindLong(4, count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecentEmot readEntity(Cursor cursor, int offset) {
        // Reads four columns starting at offset. A NULL COUNT becomes a null Integer, not 0, so
        // callers must handle a missing count.
        return new RecentEmot( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // user_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // count
        );
    }

    @Override
    public void readEntity(Cursor cursor, RecentEmot entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(RecentEmot entity, long rowId) {
        // Stores the insert's row id as the key; it equals _id because that column is an INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecentEmot entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
