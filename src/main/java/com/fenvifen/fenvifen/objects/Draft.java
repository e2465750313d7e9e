/*
 * Holds one post being composed as static JSON objects (params, files, vars), plus its row id and
 * post type, and mirrors them to greenDAO Draft rows. saveAndSend inserts or updates the row, then
 * broadcasts the row id to FenvifenReceiver. load fills the static fields from one row, while
 * loadAll rebuilds allData from every row of UserProfile.uid. All state is static and shared by
 * every caller. params, files and vars start null, so clear or load must run before insert,
 * updateDraft or the broadcasts read them.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.content.Intent;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.broadcast_receiver.FenvifenReceiver;
import com.fenvifen.fenvifen.db.DraftDao;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Draft {
    /**
     * Cache of the current user's drafts, each an object with id, post_type, params, files and
     * vars; loadAll replaces it wholesale.
     */
    public static JSONArray allData = new JSONArray();
    public static int post_type = 0;
    public static boolean isFromReply = false;
    public static JSONObject params;
    public static JSONObject files;
    public static JSONObject vars;
    /**
     * Row id of the draft being edited. 0 means not yet stored; delete resets it to 0, as does
     * load when no row matches.
     */
    public static long id = 0;
    /**
     * Row count from the last query. getSize treats 0 as not loaded, so with no drafts every call
     * queries again.
     */
    private static int size = 0;

    public static void clear(){
        // Fresh empty objects give the opt lookups in insert, updateDraft and the broadcasts
        // something to read; post_type, id and isFromReply are left as they are.
        params = new JSONObject();
        files = new JSONObject();
        vars = new JSONObject();
    }

    public static int getSize(){
        if(size==0){
            loadAll();
        }
        return size;
    }

    public static void createEditSenggolan(Context context) {
        //isEditMode
        Intent intent = new Intent(context, FenvifenReceiver.class);
        // Sends the current id without saving first; isEdit is true when params holds a post_id
        // above 0.
        intent.putExtra("SEND_DRAFT",true);
        intent.putExtra("isEdit", params.optInt("post_id",0) > 0);
        intent.putExtra("DRAFT_ID", String.valueOf(id));
        context.sendBroadcast(intent);
        return;
    }

    public static void saveAndSend(Context context, boolean isFromReply1800) {
        Draft.isFromReply = isFromReply1800;
        // A positive id means a row already exists and is overwritten; otherwise a new row is
        // inserted and its key becomes the current id.
        if (id > 0) {
            updateDraft(id);
        } else {
            id = insert();

        }

        // insert returns -1 for a draft it treats as empty, which skips the broadcast. The intent
        // carries the row id and flags copied from params, not the draft content itself.
        if (id > 0) {
            Intent intent = new Intent(context, FenvifenReceiver.class);
            intent.putExtra("SEND_DRAFT",true);
            intent.putExtra("isFromReply1800", isFromReply);
            intent.putExtra("isEdit", params.optInt("post_id",0) > 0);
            intent.putExtra("isStatusOnGroupProfile", params.optBoolean("isStatusOnGroupProfile",false));
            intent.putExtra("isFromTanggapanDetail", params.optBoolean("isFromTanggapanDetail",false));
            intent.putExtra("isFromTimeline", params.optBoolean("isFromTimeline",false));
            intent.putExtra("idReshareOri", params.optInt("idReshareOri",0));
            intent.putExtra("shareVia", params.optBoolean("shareVia",false));
            intent.putExtra("DRAFT_ID",String.valueOf(id));
            context.sendBroadcast(intent);
            return;
        }
    }

    public static void delete(long idDraft) {
        delete(idDraft, false);
    }

    /**
     * With removeFile, first deletes any existing files named by imagefile1 to imagefile5 in that
     * row's files JSON, replacing the static files object as it goes.
     */
    public static void delete(long idDraft, boolean removeFile) {
        DraftDao db = FenvifenApplication.getInstance().getDraftDao();
        QueryBuilder<com.fenvifen.fenvifen.db.Draft> qb = db.queryBuilder();
        qb.where(DraftDao.Properties.Id.eq(idDraft));
        List<com.fenvifen.fenvifen.db.Draft> drafts = qb.list();
        size = drafts.size();
        for (com.fenvifen.fenvifen.db.Draft draft : drafts) {
            if (removeFile) {
                try {
                    files = new JSONObject(draft.getFiles());
                    if (!files.optString("imagefile1", "").isEmpty()) {
                        File fil = new File(files.optString("imagefile1", ""));
                        if (fil.exists()) fil.delete();
                    }
                    if (!files.optString("imagefile2", "").isEmpty()) {
                        File fil = new File(files.optString("imagefile2", ""));
                        if (fil.exists()) fil.delete();
                    }
                    if (!files.optString("imagefile3", "").isEmpty()) {
                        File fil = new File(files.optString("imagefile3", ""));
                        if (fil.exists()) fil.delete();
                    }
                    if (!files.optString("imagefile4", "").isEmpty()) {
                        File fil = new File(files.optString("imagefile4", ""));
                        if (fil.exists()) fil.delete();
                    }
                    if (!files.optString("imagefile5", "").isEmpty()) {
                        File fil = new File(files.optString("imagefile5", ""));
                        if (fil.exists()) fil.delete();
                    }
                } catch (JSONException e) {
                    // Unparseable files JSON leaves the images on disk; the row itself is still
                    // deleted below.
                    files = new JSONObject();
                }
            }
            db.delete(draft);
        }
        // Resetting id means the next saveAndSend inserts a new row.
        id = 0;
        loadAll();
    }

    /**
     * Writes the static fields into the row with this id, or deletes that row when nothing worth
     * keeping is set; does nothing when no row matches.
     */
    public static void updateDraft(long id) {
        DraftDao db = FenvifenApplication.getInstance().getDraftDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Draft> qb = db.queryBuilder();
        qb.where(
                DraftDao.Properties.Id.eq(id)
        );

        List<com.fenvifen.fenvifen.db.Draft> drafts = qb.list();
        size = drafts.size();

        if (drafts.size() > 0) {
            // Empty means no text, reshare, sticker, data, audio, first three images or check-in.
            // For example, a draft with only imagefile4 set counts as empty and is deleted.
            boolean empty = (params.optString("post", "").isEmpty() && params.optInt("reshare_id", 0) <= 0 && params.optString("sticker_id", "").isEmpty() && files.optString("datafile", "").isEmpty() && files.optString("audiofile", "").isEmpty() && files.optString("imagefile1", "").isEmpty() && files.optString("imagefile2", "").isEmpty() && files.optString("imagefile3", "").isEmpty() && params.optInt("is_check_in", 0) <= 0);
            if (empty) {
                db.delete(drafts.get(0));
            } else {
                com.fenvifen.fenvifen.db.Draft draftData = drafts.get(0);
                draftData.setUser_id(UserProfile.uid);
                draftData.setPost_type(post_type);
                draftData.setVars(vars.toString());
                draftData.setParams(params.toString());
                draftData.setFiles(files.toString());
                db.update(draftData);
            }
            // loadAll overwrites params, files and vars with the last stored draft, so they are
            // kept here and restored afterwards to leave the draft being edited in memory.
            JSONObject keptParams = params, keptFiles = files, keptVars = vars;
            loadAll();
            params = keptParams;
            files = keptFiles;
            vars = keptVars;
            return;
        }
    }

    public static long insert() {
        // Counts as empty only when all content fields are blank and also post_type is 911, vars
        // has jaga_jaga true and pjj_lat or pjj_long is missing. Any other state, even with no
        // text or images, is inserted. optString without a default returns an empty string for a
        // missing key.
        boolean empty = (params.optString("post", "").isEmpty() && params.optInt("reshare_id", 0) <= 0 && files.optString("audiofile", "").isEmpty() && files.optString("imagefile1", "").isEmpty() && files.optString("imagefile2", "").isEmpty() && files.optString("imagefile3", "").isEmpty() && params.optInt("is_check_in", 0) <= 0 && post_type == 911 && (vars.optBoolean("jaga_jaga") && (params.optString("pjj_lat").isEmpty() || params.optString("pjj_long").isEmpty())));
        if (empty) {
            return -1;
        } else {
            DraftDao db = FenvifenApplication.getInstance().getDraftDao();

            com.fenvifen.fenvifen.db.Draft draftData = new com.fenvifen.fenvifen.db.Draft();
            draftData.setUser_id(UserProfile.uid);
            draftData.setPost_type(post_type);
            draftData.setVars(vars.toString());
            draftData.setParams(params.toString());
            draftData.setFiles(files.toString());
            // greenDAO's insert returns the new row key, which saveAndSend stores as id.
            long insert = db.insert(draftData);

            // The allData entry is built from the static fields, including the static id as it
            // stands before the caller stores this method's return.
            JSONObject draftJson = new JSONObject();
            try {
                draftJson.put("id",id);
                draftJson.put("post_type",post_type);
                draftJson.put("vars",vars);
                draftJson.put("params",params);
                draftJson.put("files",files);
                allData.put(draftJson);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return insert;
        }
    }

    /**
     * Besides rebuilding allData and size for the current user, each pass overwrites the static
     * params, files and vars. Afterwards they hold the last row's values, or stay unchanged when
     * the user has no drafts. This also happens after delete.
     */
    public static void loadAll() {
        DraftDao db = FenvifenApplication.getInstance().getDraftDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Draft> qb = db.queryBuilder();
        qb.where(
                DraftDao.Properties.User_id.eq(UserProfile.uid)
        );

        List<com.fenvifen.fenvifen.db.Draft> drafts = qb.list();
        // size is refreshed to the user's row count, so getSize stops reloading once any draft
        // exists.
        size = drafts.size();
        allData = new JSONArray();
        for (int v = 0; v < drafts.size(); v++) {
            com.fenvifen.fenvifen.db.Draft draft = drafts.get(v);

            JSONObject jsonDraft = new JSONObject();
            try {
                // id and post_type go in before params is parsed, so a row with unparseable params
                // still appears, with empty params.
                jsonDraft.put("id",draft.getId());
                jsonDraft.put("post_type",draft.getPost_type());
                params = new JSONObject(draft.getParams());
            } catch (JSONException e) {
                params = new JSONObject();
            }
            try {
                files = new JSONObject(draft.getFiles());
            } catch (JSONException e) {
                files = new JSONObject();
            }
            try{
                vars = new JSONObject(draft.getVars());
            }catch (JSONException e){
                vars = new JSONObject();
            }
            try{
                jsonDraft.put("params",params);
                jsonDraft.put("files",files);
                jsonDraft.put("vars",vars);
                allData.put(jsonDraft);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the row with this id the current draft, replacing id, post_type, params, files and
     * vars; each unparseable JSON column becomes an empty object.
     */
    public static void load(long idArtikel) {
        DraftDao db = FenvifenApplication.getInstance().getDraftDao();

        QueryBuilder<com.fenvifen.fenvifen.db.Draft> qb = db.queryBuilder();
        qb.where(
                DraftDao.Properties.Id.eq(idArtikel)
        );

        List<com.fenvifen.fenvifen.db.Draft> drafts = qb.list();
        size = drafts.size();

        if (drafts.size() > 0) {
            com.fenvifen.fenvifen.db.Draft draftData = drafts.get(0);
            id = draftData.getId();
            post_type = draftData.getPost_type();
            try {
                params = new JSONObject(draftData.getParams());
            } catch (JSONException e) {
                params = new JSONObject();
            }
            try {
                files = new JSONObject(draftData.getFiles());
            } catch (JSONException e) {
                files = new JSONObject();
            }
            try {
                vars = new JSONObject(draftData.getVars());
            } catch (JSONException e) {
                vars = new JSONObject();
            }
        } else {
            // With no match only id is reset; post_type, params, files and vars keep their
            // previous values.
            id = 0;
        }
    }
}
