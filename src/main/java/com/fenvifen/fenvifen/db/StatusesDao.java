/*
 * Maps Statuses objects to and from the STATUSES SQLite table for the greenDAO AbstractDao base
 * class. createTable and dropTable manage the schema, and bindValues copies an entity's fields
 * into a prepared statement. The readEntity and readKey methods turn a cursor row back into
 * objects. All of them rely on one fixed column order, 0 to 19, shared by Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets. Adding or moving a column therefore means
 * changing all of these places together.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "STATUSES".
*/
public class StatusesDao extends AbstractDao<com.fenvifen.fenvifen.db.Statuses, Long> {

    /**
     * The CREATE, DROP and index statements below write this name literally, so renaming the table
     * means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "STATUSES";

    /**
     * Properties of entity Statuses, one per column.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It matches the cursor offset in readEntity and
         * is one less than the bind index in bindValues. Id is the only property marked as primary
         * key, and it maps to the _id column rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status_id = new Property(1, Integer.class, "status_id", false, "STATUS_ID");
        public final static Property Tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property User_id = new Property(3, Integer.class, "user_id", false, "USER_ID");
        public final static Property Parent_id = new Property(4, Integer.class, "parent_id", false, "PARENT_ID");
        public final static Property Spot_id = new Property(5, Integer.class, "spot_id", false, "SPOT_ID");
        public final static Property Stream_ids = new Property(6, String.class, "stream_ids", false, "STREAM_IDS");
        public final static Property Json = new Property(7, String.class, "json", false, "JSON");
        public final static Property Text = new Property(8, String.class, "text", false, "TEXT");
        public final static Property Is_read = new Property(9, Integer.class, "is_read", false, "IS_READ");
        public final static Property Created_on = new Property(10, Integer.class, "created_on", false, "CREATED_ON");
        public final static Property Is_911 = new Property(11, Integer.class, "is_911", false, "IS_911");
        public final static Property Id_kategori = new Property(12, Integer.class, "id_kategori", false, "ID_KATEGORI");
        public final static Property Id_group = new Property(13, Integer.class, "id_group", false, "ID_GROUP");
        public final static Property Id_room = new Property(14, Integer.class, "id_room", false, "ID_ROOM");
        public final static Property Id_stream = new Property(15, Integer.class, "id_stream", false, "ID_STREAM");
        public final static Property Bookmark_id = new Property(16, Integer.class, "bookmark_id", false, "BOOKMARK_ID");
        public final static Property Is_sticky = new Property(17, Integer.class, "is_sticky", false, "IS_STICKY");
        public final static Property Is_event = new Property(18, Integer.class, "is_event", false, "IS_EVENT");
        /**
         * Author_id is ordinal 19, the last column. A full row therefore spans offset through
         * offset+19, and the bound statement has 20 parameters.
         */
        public final static Property Author_id = new Property(19, Integer.class, "author_id", false, "AUTHOR_ID");
    }


    public StatusesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, passes the session on to AbstractDao.
     */
    public StatusesDao(DaoConfig config, com.fenvifen.fenvifen.db.DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the unique index. With ifNotExists
        // true, the method can run on a database that already has both without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid, so
        // a row inserted with a null id gets a fresh number from the database. The unique index
        // created next on (STATUS_ID, TAG) rejects a second row with the same pair. SQLite treats
        // NULLs as distinct in such an index, so rows with a null status_id or tag are not blocked
        // by it.
        db.execSQL("CREATE TABLE " + constraint + "'STATUSES' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'STATUS_ID' INTEGER," + // 1: status_id
                "'TAG' TEXT," + // 2: tag
                "'USER_ID' INTEGER," + // 3: user_id
                "'PARENT_ID' INTEGER," + // 4: parent_id
                "'SPOT_ID' INTEGER," + // 5: spot_id
                "'STREAM_IDS' TEXT," + // 6: stream_ids
                "'JSON' TEXT," + // 7: json
                "'TEXT' TEXT," + // 8: text
                "'IS_READ' INTEGER," + // 9: is_read
                "'CREATED_ON' INTEGER," + // 10: created_on
                "'IS_911' INTEGER," + // 11: is_911
                "'ID_KATEGORI' INTEGER," + // 12: id_kategori
                "'ID_GROUP' INTEGER," + // 13: id_group
                "'ID_ROOM' INTEGER," + // 14: id_room
                "'ID_STREAM' INTEGER," + // 15: id_stream
                "'BOOKMARK_ID' INTEGER," + // 16: bookmark_id
                "'IS_STICKY' INTEGER," + // 17: is_sticky
                "'IS_EVENT' INTEGER," + // 18: is_event
                "'AUTHOR_ID' INTEGER);"); // 19: author_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STATUSES_STATUS_ID_TAG ON STATUSES" +
                " (STATUS_ID,TAG);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Only the table is named, and SQLite removes the table's indexes with it, including
        // IDX_STATUSES_STATUS_ID_TAG. With ifExists false, the call fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STATUSES'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Statuses entity) {
        // Clearing first means any position skipped below for a null field is bound as NULL.
        // Without it, the position could keep a value left from an earlier use of the same
        // statement object.
        stmt.clearBindings();
 
        // Bind positions are 1-based, so each field goes to its Properties ordinal plus one. For
        // example, tag is ordinal 2 and is bound at position 3. A null id leaves position 1 NULL,
        // which lets the database choose the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer status_id = entity.getStatus_id();
        if (status_id != null) {
            // bindLong takes a long, so the Integer is unboxed and widened. The null check above
            // is what keeps this unboxing from throwing NullPointerException.
            stmt.bindLong(2, status_id);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(3, tag);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(4, user_id);
        }
 
        Integer parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(5, parent_id);
        }
 
        Integer spot_id = entity.getSpot_id();
        if (spot_id != null) {
            stmt.bindLong(6, spot_id);
        }
 
        String stream_ids = entity.getStream_ids();
        if (stream_ids != null) {
            stmt.bindString(7, stream_ids);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(8, json);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(9, text);
        }
 
        Integer is_read = entity.getIs_read();
        if (is_read != null) {
            stmt.bindLong(10, is_read);
        }
 
        Integer created_on = entity.getCreated_on();
        if (created_on != null) {
            stmt.bindLong(11, created_on);
        }
 
        Integer is_911 = entity.getIs_911();
        if (is_911 != null) {
            stmt.bindLong(12, is_911);
        }
 
        Integer id_kategori = entity.getId_kategori();
        if (id_kategori != null) {
            stmt.bindLong(13, id_kategori);
        }
 
        Integer id_group = entity.getId_group();
        if (id_group != null) {
            stmt.bindLong(14, id_group);
        }
 
        Integer id_room = entity.getId_room();
        if (id_room != null) {
            stmt.bindLong(15, id_room);
        }
 
        Integer id_stream = entity.getId_stream();
        if (id_stream != null) {
            stmt.bindLong(16, id_stream);
        }
 
        Integer bookmark_id = entity.getBookmark_id();
        if (bookmark_id != null) {
            stmt.bindLong(17, bookmark_id);
        }
 
        Integer is_sticky = entity.getIs_sticky();
        if (is_sticky != null) {
            stmt.bindLong(18, is_sticky);
        }
 
        Integer is_event = entity.getIs_event();
        if (is_event != null) {
            stmt.bindLong(19, is_event);
        }
 
        Integer author_id = entity.getAuthor_id();
        if (author_id != null) {
            // author_id is bound at position 20, so the statement used here must declare 20
            // parameters in the table's column order.
            stmt.bindLong(20, author_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is the index of this entity's first column within the
        // cursor row, so the entity's columns can start after other columns; with offset 3, the
        // key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Statuses readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, because getInt and getLong cannot
        // return null. Offsets are relative: with offset 0 the tag comes from column 2, and with
        // offset 5 from column 7.
        Statuses entity = new Statuses( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tag
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // user_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // parent_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // spot_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // stream_ids
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // json
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // text
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // is_read
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // created_on
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // is_911
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // id_kategori
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // id_group
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // id_room
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // id_stream
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // bookmark_id
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // is_sticky
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // is_event
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // author_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Statuses entity, int offset) {
        // Overwrites every field of an existing instance, setting null where the column is NULL,
        // so nothing from the object's previous contents survives the refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParent_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSpot_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStream_ids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_read(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCreated_on(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIs_911(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setId_kategori(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setId_group(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setId_room(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setId_stream(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBookmark_id(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setIs_sticky(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setIs_event(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setAuthor_id(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Statuses entity, long rowId) {
        // rowId is the SQLite rowid of the new row. It equals _id because that column is INTEGER
        // PRIMARY KEY, and storing it gives the entity a non-null key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Statuses entity) {
        // A null entity and an entity not yet inserted both yield null, so the result alone cannot
        // tell the two cases apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing rows of this entity may be updated in
        // place.
        return true;
    }
    
}
