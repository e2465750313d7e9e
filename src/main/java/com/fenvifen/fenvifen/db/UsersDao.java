/*
 * Maps Users entities to and from the USERS SQLite table for greenDAO's AbstractDao. The static
 * methods create or drop the table, together with a unique index on USERNAME. bindValues and the
 * two readEntity methods convert each field in the fixed column order 0 to 8 from Properties. The
 * four Boolean fields are stored as INTEGER 1 or 0 and turned back into Boolean when read. After
 * an insert, updateKeyAfterInsert copies the new row id onto the entity so that getKey returns it.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class UsersDao extends AbstractDao<Users, Long> {

    public static final String TABLENAME = "USERS";

    /**
     * The ordinal of each Property is its cursor offset and one less than its bind index in
     * bindValues; the four Boolean properties are held in INTEGER columns.
     */
    public static class Properties {

        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public static final Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property Json = new Property(4, String.class, "json", false, "JSON");
        public static final Property Is_friend = new Property(5, Boolean.class, "is_friend", false, "IS_FRIEND");
        public static final Property Is_follower = new Property(6, Boolean.class, "is_follower", false, "IS_FOLLOWER");
        public static final Property Is_following = new Property(7, Boolean.class, "is_following", false, "IS_FOLLOWING");
        public static final Property Is_jpp = new Property(8, Boolean.class, "is_jpp", false, "IS_JPP");
    }

    public UsersDao(DaoConfig config) {
        super(config);
    }

    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Passing true adds IF NOT EXISTS to both the table and the index statements, so repeat calls
     * on an existing database do not fail.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'USERS' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USERNAME' TEXT," + // 1: username
                "'AVATAR' TEXT," + // 2: avatar
                "'NAME' TEXT," + // 3: name
                "'JSON' TEXT," + // 4: json
                "'IS_FRIEND' INTEGER," + // 5: is_friend
                "'IS_FOLLOWER' INTEGER," + // 6: is_follower
                "'IS_FOLLOWING' INTEGER," + // 7: is_following
                "'IS_JPP' INTEGER);"); // 8: is_jpp
        // The UNIQUE index makes SQLite reject a second row with the same non-null USERNAME; rows
        // with a NULL USERNAME may repeat.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USERS_USERNAME ON USERS (USERNAME);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USERS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Users entity) {
        // After clearBindings, every field that is null below stays unbound and is stored as NULL,
        // not as the previous entity's value.
        stmt.clearBindings();

        // With a null id nothing is bound at index 1, so SQLite picks a fresh rowid for the
        // INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(5, json);
        }

        // Booleans go in as 1 for true and 0 for false; a null Boolean is left unbound and stored
        // as NULL, so the column holds three states.
        Boolean is_friend = entity.getIs_friend();
        if (is_friend != null) {
            stmt.bindLong(6, is_friend ? 1L : 0L);
        }

        Boolean is_follower = entity.getIs_follower();
        if (is_follower != null) {
            stmt.bindLong(7, is_follower ? 1L : 0L);
        }

        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L : 0L);
        }

        Boolean is_jpp = entity.getIs_jpp();
        if (is_jpp != null) {
            stmt.bindLong(9, is_jpp ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id returns a null key; the offset allows this entity's columns to begin later in
        // a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Users readEntity(Cursor cursor, int offset) {
        // Boolean columns are read back with getShort(...) != 0, so a stored 1 becomes true, 0
        // becomes false, any other nonzero number becomes true, and NULL becomes null.
        Users entity = new Users(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // json
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // is_friend
                cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // is_follower
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // is_following
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // is_jpp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Users entity, int offset) {
        // Refills an existing object with the same column-to-field rules as the constructor form
        // above, including the 1/0/NULL Boolean mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_friend(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setIs_follower(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_following(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIs_jpp(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Users entity, long rowId) {
        // Storing the rowid on the entity keeps it tied to its row, so later update or delete
        // calls find it through getKey.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Users entity) {
        // A null entity gives a null key rather than an exception.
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
