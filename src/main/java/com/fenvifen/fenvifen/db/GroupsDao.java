/*
 * Converts between Groups objects and rows of GROUPS through the greenDAO AbstractDao hooks.
 * bindValues turns an entity into statement parameters 1 to 7, and readKey and the readEntity
 * overloads turn cursor columns back into values. updateKeyAfterInsert copies the SQLite row id
 * into the entity after an insert. DaoMaster calls the static createTable and dropTable.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Groups to the GROUPS table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class GroupsDao extends AbstractDao<Groups, Long> {

    public static final String TABLENAME = "GROUPS";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        /**
         * Only Id passes true, marking it as the primary key; the third argument is the Java field
         * name and the last is the column name that queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, Integer.class, "group_id", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Json = new Property(5, String.class, "json", false, "JSON");
        public final static Property Own_group = new Property(6, Integer.class, "own_group", false, "OWN_GROUP");
    }

    public GroupsDao(DaoConfig config) {
        super(config);
    }

    public GroupsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id carries a constraint; GROUP_ID is not unique, so saving the same group twice
        // with id null yields two rows.
        db.execSQL("CREATE TABLE " + constraint + "'GROUPS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'GROUP_ID' INTEGER," + // 1: group_id
                "'NAME' TEXT," + // 2: name
                "'AVATAR' TEXT," + // 3: avatar
                "'DESCRIPTION' TEXT," + // 4: description
                "'JSON' TEXT," + // 5: json
                "'OWN_GROUP' INTEGER);"); // 6: own_group
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUPS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Groups entity) {
        // Clearing first matters because the statement may be reused: a field that is null here is
        // then bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id to the INTEGER PRIMARY
        // KEY; a set id is used as that row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindLong(2, group_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(6, json);
        }

        // own_group is an Integer widened by bindLong; a group with own_group 1 stores 1, and one
        // with null stores NULL.
        Integer own_group = entity.getOwn_group();
        if (own_group != null) {
            stmt.bindLong(7, own_group);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset + 0, so the key can be found without building a Groups.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Each column maps to its field, with NULL turned into null; with offset 0, a row (5, 42,
        // 'a', NULL, ...) gives id 5, group_id 42, name a and avatar null.
        return new Groups( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // group_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // json
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // own_group
        );
    }

    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Overwrites every field of an existing object, so a field whose column is NULL becomes
        // null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwn_group(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Groups entity, long rowId) {
        // The row id SQLite returns replaces id, so an entity inserted with id null and stored as
        // row 12 ends up with id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Groups entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
