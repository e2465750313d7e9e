/*
 * Keeps a local database cache of groups through greenDAO's GroupsDao and exposes it as two static
 * tables of id, name and avatar strings. load rebuilds both tables from the database. groups holds
 * every row with a name, sorted by name, and own_groups holds only those rows whose own_group is
 * 1. Both save methods write rows whose primary key equals the group id. delete, deleteByName and
 * clearGroups call load after deleting so the tables follow the database.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.GroupsDao;

import java.util.List;

import org.json.JSONObject;

public class Groups {

    /**
     * Each row is {group id as text, name, avatar}, and load rebuilds it.
     */
    public static String[][] groups;
    public static String[][] own_groups;


    public static void load() {

        int count = 0;
        QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb = FenvifenApplication.getInstance().getGroupsDao().queryBuilder();
        qb.orderAsc(GroupsDao.Properties.Name);
        qb.where(GroupsDao.Properties.Name.isNotNull());
        try {
            List<com.fenvifen.fenvifen.db.Groups> groupsBd = qb.list();
            count = groupsBd.size();
            // The table is sized from the query result, so an empty result gives a zero-length
            // array.
            groups = new String[count][3];
            for (int i = 0; i < groupsBd.size(); i++) {
                com.fenvifen.fenvifen.db.Groups group = groupsBd.get(i);
                groups[i][0] = String.valueOf(group.getGroup_id());
                groups[i][1] = group.getName();
                groups[i][2] = group.getAvatar();
            }
        } catch (IllegalStateException error) {
            ThrowableExtension.printStackTrace(error);
        }


        QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb_ij = FenvifenApplication.getInstance().getGroupsDao().queryBuilder();
        // No ordering is set here, so own_groups follows the database order, unlike groups.
        qb_ij.where(GroupsDao.Properties.Name.isNotNull(), GroupsDao.Properties.Own_group.eq(1));

        List<com.fenvifen.fenvifen.db.Groups> groupsBd_ij = qb_ij.list();
        count = groupsBd_ij.size();
        own_groups = new String[count][3];
        for (int i = 0; i < groupsBd_ij.size(); i++) {
            com.fenvifen.fenvifen.db.Groups group = groupsBd_ij.get(i);
            own_groups[i][0] = String.valueOf(group.getGroup_id());
            own_groups[i][1] = group.getName();
            own_groups[i][2] = group.getAvatar();
        }

    }

    /**
     * Maps one server group object to a row, with the avatar column taking the medium size. Both
     * id and group_id come from "id", so insertOrReplace overwrites that group's row. For example,
     * saving id 42 twice leaves one row holding the second call's data.
     */
    public static void save(JSONObject json, int own) {
        com.fenvifen.fenvifen.db.Groups groups_db = new com.fenvifen.fenvifen.db.Groups();

        groups_db.setAvatar(json.optJSONObject("avatar").optString("medium"));
        groups_db.setName(json.optString("name"));
        groups_db.setDescription(json.optString("description"));
        groups_db.setGroup_id(json.optInt("id"));
        groups_db.setId(json.optLong("id"));
        groups_db.setJson(json.toString());
        groups_db.setOwn_group(own);

        GroupsDao dao = FenvifenApplication.getInstance().getDaoSession().getGroupsDao();

        try {
            dao.insertOrReplace(groups_db);
        } catch (SQLiteDatabaseLockedException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Builds a row from separate values and keys it by id, as the JSON variant does.
     */
    public static void save(int id, String name, String avatar, String desc, String json, int own) {
        GroupsDao group_db = FenvifenApplication.getInstance().getGroupsDao();

        // only insert when no row with this id and name exists yet
        QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb = group_db.queryBuilder();
        qb.where(GroupsDao.Properties.Group_id.eq(id), GroupsDao.Properties.Name.like(name));

        if (qb.count() == 0) {
            com.fenvifen.fenvifen.db.Groups g = new com.fenvifen.fenvifen.db.Groups();
            g.setId((long) id);
            g.setGroup_id(id);
            g.setName(name);
            g.setAvatar(avatar);
            g.setDescription(desc);
            g.setJson(json);
            g.setOwn_group(own);

            try {
                group_db.insertOrReplace(g);
            } catch (SQLiteDatabaseLockedException e) {
            }
        }
    }

    public static void delete(int group_id) {
        GroupsDao kontak = FenvifenApplication.getInstance().getGroupsDao();
        com.fenvifen.fenvifen.db.Groups qb_dt;

        QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb = kontak.queryBuilder();
        qb.where(GroupsDao.Properties.Group_id.eq(group_id));

        // Only the first matching row is deleted. With no match the database is unchanged, but
        // load still runs.
        if (qb.count() > 0) {
            qb_dt = qb.list().get(0);
            kontak.delete(qb_dt);
        }

        load();
    }

    public static void clearGroups() {
        GroupsDao kontak = FenvifenApplication.getInstance().getGroupsDao();

        try {
            kontak.deleteAll();
        } catch (SQLiteException e) {

        }
        load();
    }

    /**
     * Returns "" when no named row has this group id or when the query throws.
     */
    public static String getJson(int id) {
        String json = "";
        try {
            QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb = FenvifenApplication.getInstance().getGroupsDao().queryBuilder();
            qb.where(GroupsDao.Properties.Name.isNotNull(), GroupsDao.Properties.Group_id.eq(id));
            List<com.fenvifen.fenvifen.db.Groups> groupsBd = qb.list();

            if (groupsBd.size() > 0) {
                json = groupsBd.get(0).getJson();
            }
        } catch (Exception e) {

        }

        return json;
    }

    public static void deleteByName(String nm) {
        GroupsDao kontak = FenvifenApplication.getInstance().getGroupsDao();
        com.fenvifen.fenvifen.db.Groups qb_dt;

        QueryBuilder<com.fenvifen.fenvifen.db.Groups> qb = kontak.queryBuilder();
        // The name acts as a LIKE pattern, so % or _ in nm can match other names too. Only the
        // first match is removed.
        qb.where(GroupsDao.Properties.Name.like(nm));

        if (qb.count() > 0) {
            qb_dt = qb.list().get(0);
            if(qb_dt != null){
                kontak.delete(qb_dt);
            }
        }

        load();
    }
}
