/*
 * Converts TimelineFragmentInfo objects to and from rows of a nine-column SQLite table for
 * greenDAO's AbstractDao. The base class calls bindValues for inserts and updates, readKey and
 * readEntity for query results, and updateKeyAfterInsert once SQLite assigns a row id. All columns
 * are nullable and nulls pass through both ways. The Boolean used is the one field whose Java and
 * SQL types differ; it is stored as INTEGER 1 or 0.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps TimelineFragmentInfo to the TIMELINE_FRAGMENT_INFO table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class TimelineFragmentInfoDao extends AbstractDao<TimelineFragmentInfo, Long> {

    /**
     * Must equal the quoted table name in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "TIMELINE_FRAGMENT_INFO";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fragment_id = new Property(1, Integer.class, "fragment_id", false, "FRAGMENT_ID");
        /**
         * ORDER is an SQL keyword; the single quotes around it in createTable's SQL are what let
         * it serve as a column name.
         */
        public final static Property Order = new Property(2, Integer.class, "order", false, "ORDER");
        public final static Property Parent_id = new Property(3, Integer.class, "parent_id", false, "PARENT_ID");
        public final static Property MODE = new Property(4, Integer.class, "MODE", false, "MODE");
        public final static Property TAG = new Property(5, String.class, "TAG", false, "TAG");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Title_array_index = new Property(7, Integer.class, "title_array_index", false, "TITLE_ARRAY_INDEX");
        public final static Property Used = new Property(8, Boolean.class, "used", false, "USED");
    }

    public TimelineFragmentInfoDao(DaoConfig config) {
        super(config);
    }

    public TimelineFragmentInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call leaves the existing table; with false, it makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so a row inserted with a null id gets one
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'TIMELINE_FRAGMENT_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'FRAGMENT_ID' INTEGER," + // 1: fragment_id
                "'ORDER' INTEGER," + // 2: order
                "'PARENT_ID' INTEGER," + // 3: parent_id
                "'MODE' INTEGER," + // 4: MODE
                "'TAG' TEXT," + // 5: TAG
                "'TITLE' TEXT," + // 6: title
                "'TITLE_ARRAY_INDEX' INTEGER," + // 7: title_array_index
                "'USED' INTEGER);"); // 8: used
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIMELINE_FRAGMENT_INFO'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TimelineFragmentInfo entity) {
        // The statement is reused across entities; clearing it first makes every null field below
        // bind NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameters count from 1, so each bind index is the property ordinal + 1, from 1 for
            // id up to 9 for used.
            stmt.bindLong(1, id);
        }

        Integer fragment_id = entity.getFragment_id();
        if (fragment_id != null) {
            stmt.bindLong(2, fragment_id);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(3, order);
        }

        Integer parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(4, parent_id);
        }

        Integer MODE = entity.getMODE();
        if (MODE != null) {
            stmt.bindLong(5, MODE);
        }

        String TAG = entity.getTAG();
        if (TAG != null) {
            stmt.bindString(6, TAG);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        Integer title_array_index = entity.getTitle_array_index();
        if (title_array_index != null) {
            stmt.bindLong(8, title_array_index);
        }

        Boolean used = entity.getUsed();
        if (used != null) {
            // true binds 1L and false binds 0L; null leaves the column NULL.
            stmt.bindLong(9, used ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the id at offset + 0; offset is where this entity's columns begin in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimelineFragmentInfo readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 8 in property order; isNull turns SQL NULL into
        // null rather than the 0 a numeric getter returns.
        return new TimelineFragmentInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // fragment_id
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // order
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // parent_id
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // MODE
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // TAG
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // title_array_index
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // used
        );
    }

    @Override
    public void readEntity(Cursor cursor, TimelineFragmentInfo entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor path, so the
        // two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFragment_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParent_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMODE(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTAG(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle_array_index(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false; NULL stays
        // null rather than false.
        entity.setUsed(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(TimelineFragmentInfo entity, long rowId) {
        // For example, an entity inserted with a null id and given rowid 5 then returns 5 from
        // getId().
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimelineFragmentInfo entity) {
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
