/*
 * Converts Profile objects to and from PROFILE rows for greenDAO's AbstractDao, which calls these
 * hooks during inserts, updates and loads. bindValues writes an entity into a prepared statement
 * at 1-based indexes. readEntity either builds a new Profile or refills an existing one from a
 * cursor, starting at a column offset, and readKey reads just the primary key. After an insert,
 * updateKeyAfterInsert copies the SQLite row id back into the entity, so later calls through
 * getKey address the same row. createTable and dropTable are static, so the schema can be set up
 * before any DAO instance exists.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Profile to the PROFILE table, keyed by the Long id in _id.
 * The Properties ordinals, the column order in createTable, the bind indexes (ordinal + 1)
 * and the cursor offsets stay aligned.
 */
public class ProfileDao extends AbstractDao<Profile, Long> {

    /**
     * The table name is given without quotes here, but createTable and dropTable also spell it
     * inline, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "PROFILE";

    /** One property per column; the ordinal is the column's position. */
    public static class Properties {
        /**
         * This is the only property flagged as primary key (fourth argument true). Its column _id
         * is declared INTEGER PRIMARY KEY, so in SQLite it is the row id, and a null value on
         * insert lets the database choose it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the String columns, this uses the primitive int type. That is why bindValues
         * binds it without a null check and createTable declares UID NOT NULL.
         */
        public final static Property Uid = new Property(1, int.class, "uid", false, "UID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property Avatar_path = new Property(5, String.class, "avatar_path", false, "AVATAR_PATH");
        public final static Property Header = new Property(6, String.class, "header", false, "HEADER");
        public final static Property Header_path = new Property(7, String.class, "header_path", false, "HEADER_PATH");
        public final static Property Userpasswd = new Property(8, String.class, "userpasswd", false, "USERPASSWD");
        public final static Property User_email = new Property(9, String.class, "user_email", false, "USER_EMAIL");
        public final static Property User_key = new Property(10, String.class, "user_key", false, "USER_KEY");
        public final static Property Twitter_id = new Property(11, String.class, "twitter_id", false, "TWITTER_ID");
        public final static Property Twitter_username = new Property(12, String.class, "twitter_username", false, "TWITTER_USERNAME");
        public final static Property Twitter_post = new Property(13, String.class, "twitter_post", false, "TWITTER_POST");
        public final static Property Twitter_token = new Property(14, String.class, "twitter_token", false, "TWITTER_TOKEN");
        public final static Property Twitter_secret = new Property(15, String.class, "twitter_secret", false, "TWITTER_SECRET");
        public final static Property Fb_id = new Property(16, String.class, "fb_id", false, "FB_ID");
        public final static Property Fb_post = new Property(17, String.class, "fb_post", false, "FB_POST");
        public final static Property Fb_token = new Property(18, String.class, "fb_token", false, "FB_TOKEN");
        public final static Property Wallpaper = new Property(19, String.class, "wallpaper", false, "WALLPAPER");
        /**
         * This is the second primitive int column besides Uid: it is bound unconditionally at
         * index 21 and read with getInt without an isNull check.
         */
        public final static Property Is_bangsa = new Property(20, int.class, "is_bangsa", false, "IS_BANGSA");
        public final static Property Data_bangsa = new Property(21, String.class, "data_bangsa", false, "DATA_BANGSA");
        public final static Property Groups = new Property(22, String.class, "groups", false, "GROUPS");
        public final static Property Json = new Property(23, String.class, "json", false, "JSON");
        public final static Property Followers = new Property(24, String.class, "followers", false, "FOLLOWERS");
        public final static Property Following = new Property(25, String.class, "following", false, "FOLLOWING");
        public final static Property Streams = new Property(26, String.class, "streams", false, "STREAMS");
        public final static Property Badges = new Property(27, String.class, "badges", false, "BADGES");
        public final static Property Json_data = new Property(28, String.class, "json_data", false, "JSON_DATA");
    }

    /**
     * The two constructors differ only in whether a DaoSession is handed to the base class; the
     * column mapping below is the same either way.
     */
    public ProfileDao(DaoConfig config) {
        super(config);
    }

    public ProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The clause keeps its trailing space. So true yields CREATE TABLE IF NOT EXISTS 'PROFILE'
        // (..., while false yields CREATE TABLE 'PROFILE' (..., which fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order, 0 to 28. Only UID and IS_BANGSA carry NOT NULL,
        // matching the two primitive int properties; every TEXT column accepts NULL, so a null
        // String field round-trips as null.
        db.execSQL("CREATE TABLE " + constraint + "'PROFILE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'UID' INTEGER NOT NULL," + // 1: uid
                "'USERNAME' TEXT," + // 2: username
                "'NAME' TEXT," + // 3: name
                "'AVATAR' TEXT," + // 4: avatar
                "'AVATAR_PATH' TEXT," + // 5: avatar_path
                "'HEADER' TEXT," + // 6: header
                "'HEADER_PATH' TEXT," + // 7: header_path
                "'USERPASSWD' TEXT," + // 8: userpasswd
                "'USER_EMAIL' TEXT," + // 9: user_email
                "'USER_KEY' TEXT," + // 10: user_key
                "'TWITTER_ID' TEXT," + // 11: twitter_id
                "'TWITTER_USERNAME' TEXT," + // 12: twitter_username
                "'TWITTER_POST' TEXT," + // 13: twitter_post
                "'TWITTER_TOKEN' TEXT," + // 14: twitter_token
                "'TWITTER_SECRET' TEXT," + // 15: twitter_secret
                "'FB_ID' TEXT," + // 16: fb_id
                "'FB_POST' TEXT," + // 17: fb_post
                "'FB_TOKEN' TEXT," + // 18: fb_token
                "'WALLPAPER' TEXT," + // 19: wallpaper
                "'IS_BANGSA' INTEGER NOT NULL," + // 20: is_bangsa
                "'DATA_BANGSA' TEXT," + // 21: data_bangsa
                "'GROUPS' TEXT," + // 22: groups
                "'JSON' TEXT," + // 23: json
                "'FOLLOWERS' TEXT," + // 24: followers
                "'FOLLOWING' TEXT," + // 25: following
                "'STREAMS' TEXT," + // 26: streams
                "'BADGES' TEXT," + // 27: badges
                "'JSON_DATA' TEXT);"); // 28: json_data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // This follows the same pattern as createTable: with ifExists false the statement fails
        // when the table is absent, and with true it does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PROFILE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Profile entity) {
        // Every parameter is cleared first so that a field skipped below for being null ends up as
        // NULL, rather than keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();

        // A null id is left unbound. On insert the INTEGER PRIMARY KEY column then receives NULL
        // and SQLite assigns the next row id; a set id targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Bind indexes are 1-based, one above the ordinal: uid has ordinal 1 and is bound at index
        // 2.
        stmt.bindLong(2, entity.getUid());

        // Every String below follows the same rule: it is bound when non-null and otherwise left
        // NULL by clearBindings. For example, a profile with no username stores NULL in USERNAME,
        // which readEntity turns back into null.
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }

        String avatar_path = entity.getAvatar_path();
        if (avatar_path != null) {
            stmt.bindString(6, avatar_path);
        }

        String header = entity.getHeader();
        if (header != null) {
            stmt.bindString(7, header);
        }

        String header_path = entity.getHeader_path();
        if (header_path != null) {
            stmt.bindString(8, header_path);
        }

        String userpasswd = entity.getUserpasswd();
        if (userpasswd != null) {
            stmt.bindString(9, userpasswd);
        }

        String user_email = entity.getUser_email();
        if (user_email != null) {
            stmt.bindString(10, user_email);
        }

        String user_key = entity.getUser_key();
        if (user_key != null) {
            stmt.bindString(11, user_key);
        }

        String twitter_id = entity.getTwitter_id();
        if (twitter_id != null) {
            stmt.bindString(12, twitter_id);
        }

        String twitter_username = entity.getTwitter_username();
        if (twitter_username != null) {
            stmt.bindString(13, twitter_username);
        }

        String twitter_post = entity.getTwitter_post();
        if (twitter_post != null) {
            stmt.bindString(14, twitter_post);
        }

        String twitter_token = entity.getTwitter_token();
        if (twitter_token != null) {
            stmt.bindString(15, twitter_token);
        }

        String twitter_secret = entity.getTwitter_secret();
        if (twitter_secret != null) {
            stmt.bindString(16, twitter_secret);
        }

        String fb_id = entity.getFb_id();
        if (fb_id != null) {
            stmt.bindString(17, fb_id);
        }

        String fb_post = entity.getFb_post();
        if (fb_post != null) {
            stmt.bindString(18, fb_post);
        }

        String fb_token = entity.getFb_token();
        if (fb_token != null) {
            stmt.bindString(19, fb_token);
        }

        String wallpaper = entity.getWallpaper();
        if (wallpaper != null) {
            stmt.bindString(20, wallpaper);
        }

        // is_bangsa has ordinal 20 and binds at index 21. There is no null check because the
        // property is a primitive int.
        stmt.bindLong(21, entity.getIs_bangsa());

        String data_bangsa = entity.getData_bangsa();
        if (data_bangsa != null) {
            stmt.bindString(22, data_bangsa);
        }

        String groups = entity.getGroups();
        if (groups != null) {
            stmt.bindString(23, groups);
        }

        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(24, json);
        }

        String followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(25, followers);
        }

        String following = entity.getFollowing();
        if (following != null) {
            stmt.bindString(26, following);
        }

        String streams = entity.getStreams();
        if (streams != null) {
            stmt.bindString(27, streams);
        }

        String badges = entity.getBadges();
        if (badges != null) {
            stmt.bindString(28, badges);
        }

        // The last property, ordinal 28, binds at index 29. So a statement passed here must have
        // 29 parameters in the column order of createTable; a shifted index would silently put
        // strings into the wrong column.
        String json_data = entity.getJson_data();
        if (json_data != null) {
            stmt.bindString(29, json_data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset, which is the index of this entity's first column
        // in the cursor row. A NULL _id gives null, not a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order, and each column is read at offset plus its
        // ordinal. With offset 3, uid comes from cursor column 4 and json_data from column 31.
        // Nullable columns are checked with isNull first so NULL stays null; uid and is_bangsa
        // rely on their NOT NULL constraint instead.
        return new Profile( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar_path
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // header
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // header_path
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userpasswd
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // user_email
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // user_key
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // twitter_id
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // twitter_username
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // twitter_post
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // twitter_token
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // twitter_secret
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fb_id
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fb_post
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // fb_token
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // wallpaper
                cursor.getInt(offset + 20), // is_bangsa
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // data_bangsa
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // groups
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // json
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // followers
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // following
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // streams
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // badges
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // json_data
        );
    }

    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        // Refills an existing Profile in place rather than allocating one, using the same offsets
        // and null handling as the constructor-based readEntity. Every setter is called, so a NULL
        // column overwrites an earlier value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getInt(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeader(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeader_path(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserpasswd(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser_email(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUser_key(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTwitter_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTwitter_username(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTwitter_post(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTwitter_token(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTwitter_secret(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFb_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFb_post(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFb_token(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWallpaper(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIs_bangsa(cursor.getInt(offset + 20));
        entity.setData_bangsa(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setGroups(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setJson(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setFollowers(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setFollowing(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setStreams(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBadges(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setJson_data(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected Long updateKeyAfterInsert(Profile entity, long rowId) {
        // rowId comes from the executed insert, and because _id is an INTEGER PRIMARY KEY it
        // equals the stored _id. For example, a profile inserted with a null id that SQLite
        // numbers 7 gets id 7 here, and 7 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Profile entity) {
        // Null-safe: a null entity, or one not yet inserted that still holds a null id, yields
        // null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Profile rows may be changed after insert, so
        // its update operations are allowed for this type.
        return true;
    }

}
