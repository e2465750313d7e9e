/*
 * Ties the schema's DAO classes to one SQLiteDatabase. The static createAllTables and
 * dropAllTables call each DAO's createTable or dropTable, and the OpenHelper subclasses call them
 * when the platform creates or upgrades the database file. The constructor registers every DAO
 * class so that newSession can build a DaoSession from the shared config map. A new entity needs
 * an entry in all three lists.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Entry point of the local database: knows every DAO class of the schema, creates and drops all
 * tables, and opens sessions (DaoSession) over one SQLiteDatabase.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper as the database version; a file stored with a lower number makes
     * the platform call onUpgrade with the old and new numbers, so any schema change must raise
     * it.
     */
    public static final int SCHEMA_VERSION = 82;

    /** Creates every table of the schema. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DraftDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        SettingsDao.createTable(db, ifNotExists);
        StatusesDao.createTable(db, ifNotExists);
        StreamsDao.createTable(db, ifNotExists);
        UsersDao.createTable(db, ifNotExists);
        DetailsDao.createTable(db, ifNotExists);
        ActivitiesDao.createTable(db, ifNotExists);
        GroupsDao.createTable(db, ifNotExists);
        TrendingDao.createTable(db, ifNotExists);
        CustomStreamDao.createTable(db, ifNotExists);
        RecentEmotDao.createTable(db, ifNotExists);
        StickerDao.createTable(db, ifNotExists);
        StickerCategoryDao.createTable(db, ifNotExists);
        TimelineFragmentInfoDao.createTable(db, ifNotExists);
    }

    /** Drops every table of the schema. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DraftDao.dropTable(db, ifExists);
        ProfileDao.dropTable(db, ifExists);
        SettingsDao.dropTable(db, ifExists);
        StatusesDao.dropTable(db, ifExists);
        StreamsDao.dropTable(db, ifExists);
        UsersDao.dropTable(db, ifExists);
        DetailsDao.dropTable(db, ifExists);
        ActivitiesDao.dropTable(db, ifExists);
        GroupsDao.dropTable(db, ifExists);
        TrendingDao.dropTable(db, ifExists);
        CustomStreamDao.dropTable(db, ifExists);
        RecentEmotDao.dropTable(db, ifExists);
        StickerDao.dropTable(db, ifExists);
        StickerCategoryDao.dropTable(db, ifExists);
        TimelineFragmentInfoDao.dropTable(db, ifExists);
    }

    /** Creates the tables on a new database; subclasses decide how to upgrade. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // ifNotExists is false because onCreate runs only on a new, empty file where no table
            // exists yet; a leftover table would make CREATE TABLE throw.
            createAllTables(db, false);
        }
    }

    /** Upgrades by dropping every table and creating them again, so stored rows are lost. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // ifExists is true so that a table missing from the old version does not stop the
            // drop; onCreate then rebuilds with ifNotExists false, which works because every table
            // was just removed.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // The version is handed to AbstractDaoMaster, and each registerDaoClass call adds that
        // DAO's config to daoConfigMap, which every session built by newSession draws on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(DraftDao.class);
        registerDaoClass(ProfileDao.class);
        registerDaoClass(SettingsDao.class);
        registerDaoClass(StatusesDao.class);
        registerDaoClass(StreamsDao.class);
        registerDaoClass(UsersDao.class);
        registerDaoClass(DetailsDao.class);
        registerDaoClass(ActivitiesDao.class);
        registerDaoClass(GroupsDao.class);
        registerDaoClass(TrendingDao.class);
        registerDaoClass(CustomStreamDao.class);
        registerDaoClass(RecentEmotDao.class);
        registerDaoClass(StickerDao.class);
        registerDaoClass(StickerCategoryDao.class);
        registerDaoClass(TimelineFragmentInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default Session scope makes each DaoSession keep one object per key while it lives,
        // so two loads of the same row through one session return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
