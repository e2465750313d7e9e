/*
 * Static helpers over the greenDAO status cache: each method gets a DAO from the application
 * instance, queries by status, group or author key, and deletes or rewrites the matching rows. The
 * three deletes keyed by status id also remove a Details row matched on UserProfile.uid, so the
 * current uid decides which Details row goes. Nothing here touches anything but the two DAOs.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Details;
import com.fenvifen.fenvifen.db.DetailsDao;
import com.fenvifen.fenvifen.db.StatusesDao;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.List;

import org.json.JSONArray;

public class Statuses {
    public static JSONArray json;

    public static void clear() {
        // Empties the whole statuses table; Details rows are left as they are.
        FenvifenApplication.getInstance().getStatusesDao().deleteAll();
    }

    public static void deleteByGroupId(int groupId) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        QueryBuilder queryBuilder = statusesDao.queryBuilder();
        queryBuilder.where(StatusesDao.Properties.Id_group.eq(groupId));
        // All matches are loaded first, then each is deleted by primary key in its own call; no
        // match means no deletes.
        List list = queryBuilder.list();
        for (int index = 0; index < list.size(); index++) {
            statusesDao.deleteByKey(((com.fenvifen.fenvifen.db.Statuses) list.get(index)).getId());
        }
    }

    public static void deleteByAuthorId(int authorId) {
        int index = 0;
        StringBuilder stringBuilder = new StringBuilder("deleteByAuthorId:");
        stringBuilder.append(authorId);
        AppUtils.noop();
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        AppUtils.noop();
        QueryBuilder queryBuilder = statusesDao.queryBuilder();
        AppUtils.noop();
        WhereCondition condition = StatusesDao.Properties.Author_id.eq(authorId);
        queryBuilder.where(condition);
        AppUtils.noop();
        // Same pattern as deleteByGroupId but keyed on Author_id; every matching row is removed by
        // its primary key.
        List list = queryBuilder.list();
        stringBuilder = new StringBuilder("deleteByAuthorId:4:");
        stringBuilder.append(list.size());
        AppUtils.noop();
        while (index < list.size()) {
            com.fenvifen.fenvifen.db.Statuses statuses = (com.fenvifen.fenvifen.db.Statuses) list.get(index);
            stringBuilder = new StringBuilder("deleteByAuthorId:");
            stringBuilder.append(statuses.getText());
            AppUtils.noop();
            statusesDao.deleteByKey(statuses.getId());
            index++;
        }
    }

    public static void delete(Long statusId) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        QueryBuilder queryBuilder = statusesDao.queryBuilder();
        queryBuilder.where(StatusesDao.Properties.Status_id.eq(statusId));
        List statusesList = queryBuilder.list();
        // Each loop removes at most the first matching row.
        int next = 0;
        while (true) {
            int current = next;
            // With next starting at 0, the first pass deletes element 0 if any row matched and
            // sets next to 1, and the second pass moves on to Details. An empty list goes there
            // straight away.
            if (statusesList.size() <= 0 || current > 0) {
                DetailsDao detailsDao = FenvifenApplication.getInstance().getDetailsDao();
                QueryBuilder detailsQueryBuilder = detailsDao.queryBuilder();
                // greenDAO joins the two conditions with AND, so only the current user's Details
                // row for this status qualifies.
                detailsQueryBuilder.where(DetailsDao.Properties.User_id.eq(UserProfile.uid), DetailsDao.Properties.Status_id.eq(statusId));
                List detailsList = detailsQueryBuilder.list();
                next = 0;
                while (true) {
                    current = next;
                    if (detailsList.size() <= 0 || current > 0) {
                        // The method's only exit, reached after one Details row is deleted or when
                        // none matched.
                        return;
                    }
                    detailsDao.delete((Details) detailsList.get(0));
                    next = current + 1;
                }
            } else {
                statusesDao.delete((com.fenvifen.fenvifen.db.Statuses) statusesList.get(0));
                next = current + 1;
            }
        }
    }

    public static void update(String json, int statusId, int createdOn) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        QueryBuilder queryBuilder = statusesDao.queryBuilder();
        queryBuilder.where(StatusesDao.Properties.Status_id.eq(statusId));
        // Ordering by the filtered column leaves every match tied, so the order has no effect;
        // each matching row gets the new json and created_on.
        queryBuilder.orderDesc(StatusesDao.Properties.Status_id);
        List list = queryBuilder.list();
        for (int index = 0; index < list.size(); index++) {
            com.fenvifen.fenvifen.db.Statuses statuses = (com.fenvifen.fenvifen.db.Statuses) list.get(index);
            statuses.setJson(json);
            statuses.setCreated_on(createdOn);
            statusesDao.update(statuses);
        }
    }

    public static void deleteStatuses(JSONArray array) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        DetailsDao detailsDao = FenvifenApplication.getInstance().getDetailsDao();
        for (int index = 0; index < array.length(); index++) {
            // optInt gives 0 for an element without an id, so that element queries status id 0.
            int statusId = array.optJSONObject(index).optInt("id");
            // limit(1) caps the work at one status row and one Details row per id, the same as
            // deleteStatus does for a single id.
            List statusesList = statusesDao.queryBuilder().where(StatusesDao.Properties.Status_id.eq(statusId)).limit(1).list();
            if (statusesList.size() > 0) {
                statusesDao.delete((com.fenvifen.fenvifen.db.Statuses) statusesList.get(0));
            }
            List detailsList = detailsDao.queryBuilder().where(DetailsDao.Properties.User_id.eq(UserProfile.uid), DetailsDao.Properties.Status_id.eq(statusId)).limit(1).list();
            if (detailsList.size() > 0) {
                detailsDao.delete((Details) detailsList.get(0));
            }
        }
    }

    public static void deleteStatus(int statusId) {
        StatusesDao statusesDao = FenvifenApplication.getInstance().getStatusesDao();
        DetailsDao detailsDao = FenvifenApplication.getInstance().getDetailsDao();
        List statusesList = statusesDao.queryBuilder().where(StatusesDao.Properties.Status_id.eq(statusId)).limit(1).list();
        if (statusesList.size() > 0) {
            statusesDao.delete((com.fenvifen.fenvifen.db.Statuses) statusesList.get(0));
        }
        List detailsList = detailsDao.queryBuilder().where(DetailsDao.Properties.User_id.eq(UserProfile.uid), DetailsDao.Properties.Status_id.eq(statusId)).limit(1).list();
        if (detailsList.size() > 0) {
            detailsDao.delete((Details) detailsList.get(0));
        }
    }
}
