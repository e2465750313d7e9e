/*
 * Caches the signed-in user's sticker categories and sticker image URLs, read from the local
 * greenDAO tables and filled from the server when no visible categories are stored. Building an
 * instance, normally through getInstance, starts a signed category request; a status-200 answer
 * goes to saveCategories, which stores the rows, rebuilds the category arrays and notifies the
 * listener with true. loadCategories must run before loadStickerUrls, which builds one URL row per
 * entry of categoryIds and notifies with false. Every query filters on UserProfile.uid as read at
 * query time.
 */
package com.fenvifen.fenvifen.helpers;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.db.Sticker;
import com.fenvifen.fenvifen.db.StickerCategory;
import com.fenvifen.fenvifen.db.StickerCategoryDao;
import com.fenvifen.fenvifen.db.StickerDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class StickerCache {

    /**
     * Guards fetchCategories: while true, further calls send nothing; each callback path and
     * loadStickerUrls clear it.
     */
    boolean loading = false;

    /* --------------------------------------------
		VARIABLES
	 -------------------------------------------- */

    private int categoryCount = 0;
    /**
     * Rows follow categoryIds; loadStickerUrls resizes each row to its category's sticker count,
     * so stickerUrls[i][j] is the j-th sticker URL by Urutan. saveCategories resets it to
     * null-filled rows, which getCategoryUrl takes as a cue to reload.
     */
    private String[][] stickerUrls;
    private int selectedStickerId = 0;
    /**
     * Density value from AppUtils, placed before the extension in every selector URL
     * saveCategories builds.
     */
    private int sizeCode = 0;

    // internal
    private int[] categoryIds;
    /**
     * Single listener; setListener replaces it and null stops notifications.
     */
    private DataChangeListener listener;
    private static StickerCache instance;

    /* --------------------------------------------
		PUBLIC VARIABLES AND CONSTRUCTOR
	 -------------------------------------------- */

    public StickerCache() {
        this.sizeCode = AppUtils.getDensityMargin();
        fetchCategories();
    }

    public static StickerCache getInstance() {
        if (instance == null) {
            instance = new StickerCache();
        }
        return instance;
    }

    /* --------------------------------------------
        GET INFO FUNCTIONS
     -------------------------------------------- */

    public String getCategoryUrl(int pos, int state) {
        // Fallback when pos matches no id: the third category's row is read, and with fewer than
        // three categories the index is out of range and the catch returns "".
        int CATEGORY_INDEX = 2;

        // pos is matched against category ids, not positions: with categoryIds {5, 9, 12}, pos 9
        // gives index 1 and pos 7 falls back to index 2.
        for (int i = 0; i < categoryIds.length; i++) {
            if (categoryIds[i] == pos) {
                CATEGORY_INDEX = i;
                break;
            }
        }

        // load jika ternyata stickerUrls tidak berisi tapi databasenya berisi
        try {
            // state selects the sticker within the row, so in that example [1][3] is the fourth
            // sticker of category 9.
            String urlStr = stickerUrls[CATEGORY_INDEX][state];
            if (urlStr == null) {
                // A null entry means saveCategories reset the rows; reloading rebuilds all of them
                // and notifies the listener.
                loadStickerUrls();
                urlStr = stickerUrls[CATEGORY_INDEX][state];
            }
            return urlStr;
        } catch (Exception e) {
            return "";
        }
    }

    public String getStickerUrl(int stickerId) {
        QueryBuilder<Sticker> sQuery = newStickerQuery();
        sQuery.where(
                StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Sticker_id.eq(stickerId)
        );
        if (sQuery.list().size() > 0) {
            Sticker sticker = sQuery.list().get(0);
            return sticker.getUrl();
        } else {
            return "";
        }
    }

    /**
     * Counts categories with a negative Urutan, which saveCategories writes only for
     * category_hidden entries; a Urutan of 0 is counted neither here nor by loadCategories.
     */
    public long countOrderedCategories() {
        QueryBuilder<StickerCategory> cQuery = newCategoryQuery();
        cQuery.where(
                StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                StickerCategoryDao.Properties.Urutan.lt(0)
        );

        return cQuery.count();
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    /**
     * Returns one row per category with Urutan above zero, ascending, holding the colour selector
     * URL at 0 and the black-and-white one at 1, and rebuilds categoryIds and categoryCount to
     * match, even when the result is empty.
     */
    public String[][] loadCategories(boolean reloadStickers) {
        QueryBuilder<StickerCategory> cQuery = newCategoryQuery();
        cQuery.where(
                StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                StickerCategoryDao.Properties.Urutan.gt(0)
        );
        cQuery.orderAsc(StickerCategoryDao.Properties.Urutan);
        int catSize = cQuery.list().size();
        String[][] url = new String[catSize][2];

        categoryCount = url.length;

        categoryIds = new int[catSize];

        // jika string dalam array masih belum ada isinya (kosong), load string satu persatu dari database
        if (catSize > 0) {
            if (url[catSize - 1][1] == null || url[catSize - 1][1].isEmpty()) {
                for (int i = 0; i < catSize; i++) {
                    StickerCategory category = cQuery.list().get(i);
                    url[i][0] = category.getUrl_selector_col(); // stiker warna
                    url[i][1] = category.getUrl_selector_bw(); // stiker bw
                    categoryIds[i] = category.getCategory_id();
                }
            }

            // True rebuilds stickerUrls now; saveCategories passes false and resets stickerUrls
            // for a lazy reload instead.
            if (reloadStickers) {
                loadStickerUrls();
            }
        } else {
            // The empty array is returned at once; the listener fires later, when the fetched
            // categories are saved.
            fetchCategories();
        }
        return url;
    }

    /**
     * Needs categoryIds from a loadCategories call that found at least one category; with an empty
     * array the check below reads index -1 and throws.
     */
    public void loadStickerUrls() {
        stickerUrls = new String[categoryIds.length][2];

        // jika string dalam array masih belum ada isinya, load string satu persatu
        if (stickerUrls[categoryIds.length - 1][0] == null || stickerUrls[categoryIds.length - 1][1].isEmpty()) {
            for (int i = 0; i < categoryIds.length; i++) {
                QueryBuilder<Sticker> sQuery = newStickerQuery();
                sQuery.where(
                        StickerDao.Properties.User_id.eq(UserProfile.uid),
                        StickerDao.Properties.Category_id.eq(categoryIds[i])
                );
                sQuery.orderAsc(StickerDao.Properties.Urutan);
                int stickCount = sQuery.list().size();
                stickerUrls[i] = new String[stickCount];
                for (int j = 0; j < stickCount; j++) {
                    Sticker stick = sQuery.list().get(j);
                    stickerUrls[i][j] = stick.getUrl();
                }
            }
        }

        loading = false;

        if (listener != null) {
            listener.onDataChanged(false);
        }
    }

    /**
     * sticker_order is a zero-based index into the category's stickers sorted by Urutan; an empty
     * category gives 0 and an index past the end throws IndexOutOfBoundsException.
     */
    public int getStickerId(int category_id, int sticker_order) {
        QueryBuilder<Sticker> sQuery = newStickerQuery();
        sQuery.where(
                StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Category_id.eq(category_id)
        );
        sQuery.orderAsc(StickerDao.Properties.Urutan);
        if (sQuery.list().size() > 0) {
            return sQuery.list().get(sticker_order).getSticker_id();
        } else {
            return 0;
        }
    }

    public int countStickers(int categoryId) {
        QueryBuilder<Sticker> sQuery = newStickerQuery();
        sQuery.where(
                StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Category_id.eq(categoryId)
        );
        return sQuery.list().size();
    }

    /**
     * Returns the selected sticker's category index in categoryIds plus 2: with categoryIds {5, 9,
     * 12} and a sticker in category 12 the result is 4. If no row has selectedStickerId, such as 0
     * after clearSelectedStickerId when no sticker has id 0, get(0) throws
     * IndexOutOfBoundsException.
     */
    public int getSelectedCategoryPosition() {
        QueryBuilder<Sticker> sQuery = newStickerQuery();
        sQuery.where(
                StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Sticker_id.eq(selectedStickerId)
        );

        Sticker sticker = sQuery.list().get(0);
        int cat_id = sticker.getCategory_id();

        for (int i = 0; i < categoryIds.length; i++) {
            if (categoryIds[i] == cat_id) {
                return i + 2;
            }
        }
        // An unknown category also yields 2, the same value as the first category.
        return 2;
    }

    /**
     * Same offset mapping without a query; getCategoryId(getCategoryPosition(id) - 2) returns id
     * for any loaded id.
     */
    public int getCategoryPosition(int category_id) {
        for (int i = 0; i < categoryIds.length; i++) {
            if (categoryIds[i] == category_id) {
                return i + 2;
            }
        }
        return 2;
    }

    /* --------------------------------------------
        SET INFO FUNCTIONS
     -------------------------------------------- */

    public int getCategoryId(int pos) {
        return categoryIds[pos];
    }

    public void setSelectedStickerId(int stickerId) {
        this.selectedStickerId = stickerId;
    }

    public int getSelectedStickerId() {
        return selectedStickerId;
    }

    public void clearSelectedStickerId() {
        this.selectedStickerId = 0;
    }


    /* --------------------------------------------
        DATABASE MAINTENANCES
     -------------------------------------------- */

    private static QueryBuilder<Sticker> newStickerQuery() {
        FenvifenApplication fenvifenApplication = FenvifenApplication.getInstance();
        StickerDao stickerDao = fenvifenApplication.getStickerDao();
        return stickerDao.queryBuilder();
    }

    private static QueryBuilder<StickerCategory> newCategoryQuery() {
        FenvifenApplication fenvifenApplication = FenvifenApplication.getInstance();
        StickerCategoryDao categoryDao = fenvifenApplication.getStickerCategoryDao();
        return categoryDao.queryBuilder();
    }

    /**
     * Upserts each category by user and category_id, with selector URLs built as file_name +
     * sizeCode + file_extension and file_name + "bw" + sizeCode + file_extension; e.g. "cat_", 2
     * and ".png" give "cat_2.png" and "cat_bw2.png". Entries of category_hidden get their urutan
     * negated so loadCategories skips them. A missing array makes optJSONArray return null and the
     * loop throw.
     */
    public void saveCategories(JSONObject json) {
        JSONArray stickerCategories = json.optJSONArray("category_details");
        StickerCategoryDao categoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();
        JSONObject oStickCat;

        QueryBuilder<StickerCategory> cQuery;
        StickerCategory cat;
        for (int i = 0; i < stickerCategories.length(); i++) {
            oStickCat = stickerCategories.optJSONObject(i);

            // save to database
            cQuery = categoryDao.queryBuilder();
            cQuery.where(
                    StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                    StickerCategoryDao.Properties.Category_id.eq(oStickCat.optInt("category_id"))
            );
            cat = new StickerCategory();
            // Reusing the stored row keeps its key, so insertOrReplace overwrites it rather than
            // adding a second row for the category.
            if (cQuery.list().size() != 0) {
                cat = cQuery.list().get(0);
            }

            cat.setUser_id(UserProfile.uid);
            cat.setCategory_id(oStickCat.optInt("category_id"));
            cat.setCategory_name(oStickCat.optString("category_name"));

            String fileName = oStickCat.optString("file_name");
            String fileExt = oStickCat.optString("file_extension");

            String urlColor = fileName + sizeCode + fileExt;
            String urlBw = fileName + "bw" + sizeCode + fileExt;

            cat.setUrl_selector_col(urlColor);
            cat.setUrl_selector_bw(urlBw);
            cat.setUrutan(oStickCat.optInt("urutan"));
            categoryDao.insertOrReplace(cat);

            // Only after the last visible entry is stored are the arrays rebuilt and the listener
            // told with true; an empty category_details sends no notification, and hidden entries
            // are written after it.
            if (i == stickerCategories.length() - 1) {
                loadCategories(false);

                if (listener != null) {
                    listener.onDataChanged(true);
                }

                stickerUrls = new String[categoryIds.length][2];
            }
        }

        JSONArray categoryHiddens = json.optJSONArray("category_hidden");
        for (int i = 0; i < categoryHiddens.length(); i++) {
            oStickCat = categoryHiddens.optJSONObject(i);

            // save to database
            cQuery = categoryDao.queryBuilder();
            cQuery.where(
                    StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                    StickerCategoryDao.Properties.Category_id.eq(oStickCat.optInt("category_id"))
            );
            cat = new StickerCategory();
            if (cQuery.list().size() != 0) {
                cat = cQuery.list().get(0);
            }

            cat.setUser_id(UserProfile.uid);
            cat.setCategory_id(oStickCat.optInt("category_id"));
            cat.setCategory_name(oStickCat.optString("category_name"));

            String fileName = oStickCat.optString("file_name");
            String fileExt = oStickCat.optString("file_extension");

            String urlColor = fileName + sizeCode + fileExt;
            String urlBw = fileName + "bw" + sizeCode + fileExt;

            cat.setUrl_selector_col(urlColor);
            cat.setUrl_selector_bw(urlBw);

            // hidden categories are stored with a negated order
            cat.setUrutan(-oStickCat.optInt("urutan"));
            categoryDao.insertOrReplace(cat);
        }
    }

    /* --------------------------------------------
        LISTENER MAINTENANCES
     -------------------------------------------- */

    public void setListener(DataChangeListener listener) {
        this.listener = listener;
    }

    /* --------------------------------------------
        API MAINTENANCES
     -------------------------------------------- */

    private void fetchCategories() {
        if (!loading) {
            loading = true;

            new RequestSigner("user").prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(String timestamp, String signature) {
                    RestAdapter restAdapter = new ApiClient().restAdapter;
                    UserAPI userAPI = restAdapter.create(UserAPI.class);
                    userAPI.getStickerCategory(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                        @Override
                        public void onFinish() {
                            // Cleared on every answer, so the next signed-in user's empty
                            // category table starts its own fetch.
                            loading = false;
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            loading = false;
                            super.failure(retrofitError);
                        }

                        @Override
                        public void success(String json, Response response) {
                            super.success(json, response);

                            try {
                                JSONObject object = new JSONObject(json);
                                int status = object.optInt("status", 0);

                                // Other statuses leave the tables untouched; parse or save errors,
                                // including a missing array, are swallowed by the catch below.
                                if (status == 200) {
                                    saveCategories(object);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    });
                }

                @Override
                public void onRequestFailed(Throwable throwable, String errorMessage) {
                    loading = false;
                }
            });
        }
    }
}
