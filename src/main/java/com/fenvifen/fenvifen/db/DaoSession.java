/*
 * Builds and holds one data-access object per stored entity type, all working on the database
 * handed to the constructor. The constructor runs in three passes. First it copies each table's
 * DaoConfig from the shared map and gives the copy an identity scope of the requested type. Then
 * it builds each DAO on its own copy and links it to this session. Last, it registers each DAO
 * under its entity class so the generic AbstractDaoSession methods can find it. Because every DAO
 * works through a copied config, the identity scopes (entity caches keyed by id) belong to this
 * session, and clear() empties all of them at once.
 */
package com.fenvifen.fenvifen.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each one carries the identity scope that clear()
     * empties.
     */
    private final DaoConfig draftDaoConfig;
    private final DaoConfig profileDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig statusesDaoConfig;
    private final DaoConfig streamsDaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig detailsDaoConfig;
    private final DaoConfig activitiesDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig trendingDaoConfig;
    private final DaoConfig customStreamDaoConfig;
    private final DaoConfig recentEmotDaoConfig;
    private final DaoConfig stickerDaoConfig;
    private final DaoConfig stickerCategoryDaoConfig;
    private final DaoConfig timelineFragmentInfoDaoConfig;

    /**
     * One DAO per table, each bound to the matching config above and to this session; the final
     * fields never change after construction.
     */
    private final DraftDao draftDao;
    private final ProfileDao profileDao;
    private final SettingsDao settingsDao;
    private final StatusesDao statusesDao;
    private final StreamsDao streamsDao;
    private final UsersDao usersDao;
    private final DetailsDao detailsDao;
    private final ActivitiesDao activitiesDao;
    private final GroupsDao groupsDao;
    private final TrendingDao trendingDao;
    private final CustomStreamDao customStreamDao;
    private final RecentEmotDao recentEmotDao;
    private final StickerDao stickerDao;
    private final StickerCategoryDao stickerCategoryDao;
    private final TimelineFragmentInfoDao timelineFragmentInfoDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the fifteen DAO classes used
     * below. A missing one makes get return null, and the clone call then throws
     * NullPointerException. identityScopeType decides how each copied config caches loaded
     * entities.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the shared map's config untouched. initIdentityScope then gives this copy
        // its own cache, so loaded entities are not shared with other sessions built from the same
        // map.
        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(identityScopeType);

        profileDaoConfig = daoConfigMap.get(ProfileDao.class).clone();
        profileDaoConfig.initIdentityScope(identityScopeType);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(identityScopeType);

        statusesDaoConfig = daoConfigMap.get(StatusesDao.class).clone();
        statusesDaoConfig.initIdentityScope(identityScopeType);

        streamsDaoConfig = daoConfigMap.get(StreamsDao.class).clone();
        streamsDaoConfig.initIdentityScope(identityScopeType);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(identityScopeType);

        detailsDaoConfig = daoConfigMap.get(DetailsDao.class).clone();
        detailsDaoConfig.initIdentityScope(identityScopeType);

        activitiesDaoConfig = daoConfigMap.get(ActivitiesDao.class).clone();
        activitiesDaoConfig.initIdentityScope(identityScopeType);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(identityScopeType);

        trendingDaoConfig = daoConfigMap.get(TrendingDao.class).clone();
        trendingDaoConfig.initIdentityScope(identityScopeType);

        customStreamDaoConfig = daoConfigMap.get(CustomStreamDao.class).clone();
        customStreamDaoConfig.initIdentityScope(identityScopeType);

        recentEmotDaoConfig = daoConfigMap.get(RecentEmotDao.class).clone();
        recentEmotDaoConfig.initIdentityScope(identityScopeType);

        stickerDaoConfig = daoConfigMap.get(StickerDao.class).clone();
        stickerDaoConfig.initIdentityScope(identityScopeType);

        stickerCategoryDaoConfig = daoConfigMap.get(StickerCategoryDao.class).clone();
        stickerCategoryDaoConfig.initIdentityScope(identityScopeType);

        timelineFragmentInfoDaoConfig = daoConfigMap.get(TimelineFragmentInfoDao.class).clone();
        timelineFragmentInfoDaoConfig.initIdentityScope(identityScopeType);

        // DAOs are built only after every config is cloned and scoped, since each constructor
        // takes its config. Passing this links each DAO back to the session.
        draftDao = new DraftDao(draftDaoConfig, this);
        profileDao = new ProfileDao(profileDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        statusesDao = new StatusesDao(statusesDaoConfig, this);
        streamsDao = new StreamsDao(streamsDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        detailsDao = new DetailsDao(detailsDaoConfig, this);
        activitiesDao = new ActivitiesDao(activitiesDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        trendingDao = new TrendingDao(trendingDaoConfig, this);
        customStreamDao = new CustomStreamDao(customStreamDaoConfig, this);
        recentEmotDao = new RecentEmotDao(recentEmotDaoConfig, this);
        stickerDao = new StickerDao(stickerDaoConfig, this);
        stickerCategoryDao = new StickerCategoryDao(stickerCategoryDaoConfig, this);
        timelineFragmentInfoDao = new TimelineFragmentInfoDao(timelineFragmentInfoDaoConfig, this);

        // Registration maps each entity class to its DAO. Session-level calls that take only an
        // entity object, such as insert or delete, are routed by that object's class to the right
        // table.
        registerDao(Draft.class, draftDao);
        registerDao(Profile.class, profileDao);
        registerDao(Settings.class, settingsDao);
        registerDao(Statuses.class, statusesDao);
        registerDao(Streams.class, streamsDao);
        registerDao(Users.class, usersDao);
        registerDao(Details.class, detailsDao);
        registerDao(Activities.class, activitiesDao);
        registerDao(Groups.class, groupsDao);
        registerDao(Trending.class, trendingDao);
        registerDao(CustomStream.class, customStreamDao);
        registerDao(RecentEmot.class, recentEmotDao);
        registerDao(Sticker.class, stickerDao);
        registerDao(StickerCategory.class, stickerCategoryDao);
        registerDao(TimelineFragmentInfo.class, timelineFragmentInfoDao);
    }

    /**
     * Empties all fifteen identity scopes without touching any database row, so later loads build
     * fresh objects from the stored data. Objects already handed out keep their values but are no
     * longer the cached instance for their id.
     */
    public void clear() {
        draftDaoConfig.getIdentityScope().clear();
        profileDaoConfig.getIdentityScope().clear();
        settingsDaoConfig.getIdentityScope().clear();
        statusesDaoConfig.getIdentityScope().clear();
        streamsDaoConfig.getIdentityScope().clear();
        usersDaoConfig.getIdentityScope().clear();
        detailsDaoConfig.getIdentityScope().clear();
        activitiesDaoConfig.getIdentityScope().clear();
        groupsDaoConfig.getIdentityScope().clear();
        trendingDaoConfig.getIdentityScope().clear();
        customStreamDaoConfig.getIdentityScope().clear();
        recentEmotDaoConfig.getIdentityScope().clear();
        stickerDaoConfig.getIdentityScope().clear();
        stickerCategoryDaoConfig.getIdentityScope().clear();
        timelineFragmentInfoDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session, because the
     * fields are final and set once in the constructor.
     */
    public DraftDao getDraftDao() {
        return draftDao;
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

    public StatusesDao getStatusesDao() {
        return statusesDao;
    }

    public StreamsDao getStreamsDao() {
        return streamsDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public DetailsDao getDetailsDao() {
        return detailsDao;
    }

    public ActivitiesDao getActivitiesDao() {
        return activitiesDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public TrendingDao getTrendingDao() {
        return trendingDao;
    }

    public CustomStreamDao getCustomStreamDao() {
        return customStreamDao;
    }

    public RecentEmotDao getRecentEmotDao() {
        return recentEmotDao;
    }

    public StickerDao getStickerDao() {
        return stickerDao;
    }

    public StickerCategoryDao getStickerCategoryDao() {
        return stickerCategoryDao;
    }

    public TimelineFragmentInfoDao getTimelineFragmentInfoDao() {
        return timelineFragmentInfoDao;
    }

}
