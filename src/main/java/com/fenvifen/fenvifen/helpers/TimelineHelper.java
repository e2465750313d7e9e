/*
 * Reads and seeds the timeline fragment rows kept in the TimelineFragmentInfo table through the
 * application's DaoSession. Each helper builds a new query, so the methods share no state beyond
 * the table itself. The two title methods select used rows under parent id 3 or 6 in ascending
 * Order and join them into one comma-separated line, returning null rather than an empty string
 * when nothing matches.
 */
package com.fenvifen.fenvifen.helpers;

import android.content.Context;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.DaoSession;
import com.fenvifen.fenvifen.db.TimelineFragmentInfo;
import com.fenvifen.fenvifen.db.TimelineFragmentInfoDao;

import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

public final class TimelineHelper {

    /**
     * Seeds one used row with id 1 and a localized title only when the table holds no rows at all;
     * any existing row, used or not, skips the insert.
     */
    public static void insertDefaultFragment(Context context) {
        FenvifenApplication application = FenvifenApplication.getInstance();
        DaoSession daoSession = application.getDaoSession();
        TimelineFragmentInfoDao dao = daoSession.getTimelineFragmentInfoDao();
        QueryBuilder<TimelineFragmentInfo> query = dao.queryBuilder();
        List<TimelineFragmentInfo> list = query.list();

        if (list.size() == 0) {
            TimelineFragmentInfo info = new TimelineFragmentInfo();
            info.setId(1l);
            info.setFragment_id(1);
            info.setOrder(2);
            info.setMODE(100);
            info.setTAG("$home");
            info.setParent_id(0);
            info.setUsed(true);
            info.setTitle(context.getString(R.string.follower));
            dao.insert(info);
        }
    }

    /**
     * Counts used rows other than ids 2, 3 and 6, the latter two being the parent ids the title
     * methods read; the Order sort does not change the count.
     */
    public static int countUsedFragments() {
        FenvifenApplication application = FenvifenApplication.getInstance();
        DaoSession daoSession = application.getDaoSession();
        TimelineFragmentInfoDao dao = daoSession.getTimelineFragmentInfoDao();
        QueryBuilder<TimelineFragmentInfo> query = dao.queryBuilder();
        query.where(
                TimelineFragmentInfoDao.Properties.Used.eq(true),
                TimelineFragmentInfoDao.Properties.Id.notEq(2),
                TimelineFragmentInfoDao.Properties.Id.notEq(3),
                TimelineFragmentInfoDao.Properties.Id.notEq(6)
        );
        query.orderAsc(TimelineFragmentInfoDao.Properties.Order);
        List<TimelineFragmentInfo> list = query.list();

        int size = list.size();
        new StringBuilder().append("=> " + size);
        AppUtils.noopAlt();

        return size;
    }

    /**
     * Row 7 is shown as the localized all_group label without a prefix and every other title gets
     * a leading plus; e.g. row 7 followed by a row titled Family yields the all_group text, then
     * ", +Family".
     */
    public static String getGroupTitles(Context context) {
        FenvifenApplication application = FenvifenApplication.getInstance();
        DaoSession daoSession = application.getDaoSession();
        TimelineFragmentInfoDao dao = daoSession.getTimelineFragmentInfoDao();
        QueryBuilder<TimelineFragmentInfo> query = dao.queryBuilder();
        query.where(TimelineFragmentInfoDao.Properties.Parent_id.eq(3),
                TimelineFragmentInfoDao.Properties.Used.eq(true)
        );
        query.orderAsc(TimelineFragmentInfoDao.Properties.Order);
        List<TimelineFragmentInfo> list = query.list();
        StringBuilder finalText = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            TimelineFragmentInfo info = list.get(i);
            String title = info.getTitle();

            if (info.getId().equals(7l)) {
                finalText.append(context.getString(R.string.all_group));
            } else {
                finalText.append("+" + title);
            }

            // The separator is left off after the last entry, so no trailing comma remains.
            finalText.append((i < list.size() - 1 ? ", " : ""));
        }

        if (finalText.toString().isEmpty()) {
            return null;
        } else {
            return finalText.toString();
        }
    }

    /**
     * Prefixes each title with #: titles news and sport give "#news, #sport"; a null title is
     * joined as "#null" by string concatenation.
     */
    public static String getHashtagTitles() {
        FenvifenApplication application = FenvifenApplication.getInstance();
        DaoSession daoSession = application.getDaoSession();
        TimelineFragmentInfoDao dao = daoSession.getTimelineFragmentInfoDao();
        QueryBuilder<TimelineFragmentInfo> query = dao.queryBuilder();
        query.where(TimelineFragmentInfoDao.Properties.Parent_id.eq(6),
                TimelineFragmentInfoDao.Properties.Used.eq(true)
        );
        query.orderAsc(TimelineFragmentInfoDao.Properties.Order);
        List<TimelineFragmentInfo> list = query.list();
        StringBuilder finalText = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            TimelineFragmentInfo info = list.get(i);
            finalText.append("#" + info.getTitle() + (i < list.size() - 1 ? ", " : ""));
        }

        if (finalText.toString().isEmpty()) {
            return null;
        } else {
            return finalText.toString();
        }
    }
}
