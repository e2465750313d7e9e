/*
 * Writes the order of the sticker categories to the database on a background thread. It takes the
 * array built by loadCategories: a visible header at index 0, visible categories at
 * 1..categoryCount, a hidden header at categoryCount+1, then the hidden categories. Each visible
 * entry at position i gets order value i, and each hidden entry at position a gets categoryCount -
 * a. Rows are matched by the current user id and category id, and entries with no stored row are
 * skipped.
 */
package com.fenvifen.fenvifen.setting.sticker;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.AsyncTask;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.StickerCategory;
import com.fenvifen.fenvifen.db.StickerCategoryDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

final class StickerManagementActivity$4 extends AsyncTask
{

    /**
     * The cast only works because the caller passes a real JSONArray[]; only the array at index 0
     * is read.
     */
    protected final Object doInBackground(Object[] params) {
        JSONArray[] arrays = (JSONArray[]) params;
        StickerCategoryDao categoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();
        JSONArray array = arrays[0];
        // Starts at 1 to skip the visible header, so the first visible category gets order value
        // 1.
        for (int i = 1; i <= activity.categoryCount; i++)
        {
        	 JSONObject jObjCat = array.optJSONObject(i);
             QueryBuilder<StickerCategory> qb = categoryDao.queryBuilder();
             int id = jObjCat.optInt("category_id");
             qb.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid), StickerCategoryDao.Properties.Category_id.eq(id));
             // qb.list() runs the query again on each call; only the first matching row is
             // updated.
             if (qb.list().size() > 0)
             {
            	 StickerCategory category = qb.list().get(0);
                 category.setUrutan(i);
                 categoryDao.update(category);
             }
        }
        
        // The +2 steps over the hidden header at categoryCount+1.
        int a = activity.categoryCount + 2;

        // Hidden categories get negative order values
        while(a < array.length()){
            JSONObject jObjCat_hidden = array.optJSONObject(a);
            QueryBuilder<StickerCategory> qb_hidden = categoryDao.queryBuilder();
            int id_hidden = jObjCat_hidden.optInt("category_id");
            qb_hidden.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid), StickerCategoryDao.Properties.Category_id.eq(id_hidden));
            if (qb_hidden.list().size() > 0)
            {
                StickerCategory category_hidden = qb_hidden.list().get(0);
                // With categoryCount 3 the hidden entries sit at 5 and 6 and get -2 and -3, so
                // descending order in loadCategories gives back the same sequence.
                category_hidden.setUrutan(-a + activity.categoryCount);
                categoryDao.update(category_hidden);
            }
            a++;
        }
        
        return array;
    }

    protected final void onPostExecute(Object obj){
    	super.onPostExecute((JSONArray)obj);
    }

    StickerManagementActivity$4(StickerManagementActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * categoryCount is read from this activity while the task runs, so it must still match the
     * array passed in.
     */
    private StickerManagementActivity activity;
    
}
