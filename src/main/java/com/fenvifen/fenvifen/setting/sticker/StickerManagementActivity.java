/*
 * Shows the current user's sticker categories in a drag-and-drop list split into a visible and a
 * hidden section, and opens a detail screen for a tapped category. On create, if the database
 * holds no category row for the user, it fetches the categories with a signed request and stores
 * the reply through StickerCache before building the list. Otherwise it builds the list straight
 * from the database. loadCategories rebuilds both categories and categoryCount, which the click
 * handler and the save task read together, because the header positions depend on the count. The
 * update menu item fetches again and reloads only when the server sends more categories than are
 * shown.
 */
package com.fenvifen.fenvifen.setting.sticker;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.db.StickerCategory;
import com.fenvifen.fenvifen.db.StickerCategoryDao;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.terlici.dragndroplist.DragNDropListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class StickerManagementActivity extends StartupActivity {

    private DragNDropListView stickerList;
    private ProgressBar loadingIndicator;

    /**
     * Null until loadCategories first runs; its layout is described above loadCategories.
     */
    JSONArray categories;
    /**
     * Number of visible categories; the hidden header sits at index categoryCount+1.
     */
    int categoryCount = 0;

    /**
     * Category id taken from the launching intent, 0 when the extra is absent; used only to set
     * is_new.
     */
    private int newStickerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management);
        newStickerId = getIntent().getIntExtra("id_new_sticker", 0);

        stickerList = (DragNDropListView)findViewById(R.id.lstStickers);
        loadingIndicator = (ProgressBar)findViewById(R.id.progressBar);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-zero item id opens the detail screen; the id is passed on as a long
                // under id_category.
                if(id!=0){
                    JSONArray visibleSticker = new JSONArray();
                    // Example with 3 visible and 2 hidden categories: length 7, visible ids from 1
                    // to 3, header at 4, hidden ids from 5 to 6.
                    for(int i=1;i<=categoryCount;i++){
                        visibleSticker.put(categories.optJSONObject(i).optInt("category_id"));
                    }
                    JSONArray hiddenSticker = new JSONArray();
                    for(int i=categoryCount+2;i<categories.length();i++){
                        hiddenSticker.put(categories.optJSONObject(i).optInt("category_id"));
                    }
                    Intent intent = new Intent(StickerManagementActivity.this, StickerManagementDetailActivity.class);
                    intent.putExtra("id_category",id);
                    intent.putExtra("visible_stickers", visibleSticker.toString());
                    intent.putExtra("hidden_stickers", hiddenSticker.toString());
                    // onActivityResult does not check the request code 999; any RESULT_OK reply
                    // reloads the list.
                    startActivityForResult(intent,999);
                }
            }
        });

        QueryBuilder<StickerCategory> qb = FenvifenApplication.getInstance().getStickerCategoryDao().queryBuilder();
        qb.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid));
        // With limit 1 the count is only 0 or at least one row, so the fetch runs only when
        // nothing is stored for this user.
        qb.limit(1);
        if(qb.count()==0){
            RequestSigner requestSigner = new RequestSigner("user");
            // The API call is made only once onRequestPrepared supplies the timestamp and
            // signature; the failure callback does nothing, so the list is not built then.
            requestSigner.prepareRequest(new RequestCallback() {
                @Override
                public void onRequestPrepared(final String timestamp, String signature) {
                    UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
                    api.getStickerCategory(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                        @Override
                        public void success(String responseString, Response response) {
                            super.success(responseString, response);
                            try {
                                JSONObject jRespon = new JSONObject(responseString);
                                // Replies whose status is not 200, and any parse error, leave
                                // loadCategories uncalled.
                                if(jRespon.optInt("status",0)==200){
                                    StickerCache.getInstance().saveCategories(jRespon);
                                    // loadCategories then reads the categories back from the
                                    // database rather than from the reply.
                                    loadCategories();
                                }
                            }catch (Exception e){

                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void onRequestFailed(Throwable error, String errorMsg) {

                }
            });
        }else{
            loadCategories();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.sticker_management));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        // Runs on every stop, so StickerCache re-reads the categories after anything changed
        // here.
        StickerCache.getInstance().loadCategories(true);
        super.onStop();
    }

    // Layout of categories: index 0 is the visible header, then the visible
    // categories, then the hidden header, then the hidden categories.
    void loadCategories(){
        StickerCategoryDao categoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();
        QueryBuilder<StickerCategory> qb = categoryDao.queryBuilder();
        // Order values above zero are visible and sorted ascending; a row with order value 0
        // matches neither this query nor the hidden one, so it shows in no section.
        qb.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),StickerCategoryDao.Properties.Urutan.gt(0));
        qb.orderAsc(StickerCategoryDao.Properties.Urutan);
        List<StickerCategory> visibleCategories = qb.list();
        // Set before the array is built; the hidden header index depends on it.
        categoryCount = visibleCategories.size();

        categories = new JSONArray();
        // Empty object stands in for the visible section header at index 0.
        categories.put(new JSONObject());
        for(int i=0;i<visibleCategories.size();i++){
            StickerCategory category = visibleCategories.get(i);
            JSONObject oCat = new JSONObject();
            try {
                oCat.put("category_id", category.getCategory_id());
                oCat.put("category_name", category.getCategory_name());
                oCat.put("file_name_col", category.getUrl_selector_col());
                oCat.put("file_name_bw", category.getUrl_selector_bw());
                // Marks only the category whose id equals the one passed as id_new_sticker.
                oCat.put("is_new", category.getCategory_id()==newStickerId);
            }catch (JSONException e){

            }
            categories.put(oCat);
        }

        QueryBuilder<StickerCategory> qbHidden = categoryDao.queryBuilder();
        qbHidden.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),StickerCategoryDao.Properties.Urutan.lt(0));
        // Descending order puts the value nearest zero first, matching the save task, which gives
        // later hidden positions more negative values.
        qbHidden.orderDesc(StickerCategoryDao.Properties.Urutan);
        List<StickerCategory> hiddenCategories = qbHidden.list();
        // Hidden header lands at index categoryCount+1.
        categories.put(new JSONObject());
        for(int i=0;i<hiddenCategories.size();i++){
            StickerCategory category = hiddenCategories.get(i);
            JSONObject oCat = new JSONObject();
            try {
                oCat.put("category_id", category.getCategory_id());
                oCat.put("category_name", category.getCategory_name());
                oCat.put("file_name_col", category.getUrl_selector_col());
                oCat.put("file_name_bw", category.getUrl_selector_bw());
                oCat.put("is_new", category.getCategory_id()==newStickerId);
            }catch (JSONException e){

            }
            categories.put(oCat);
        }

        // A fresh adapter is set on every reload; this is the only place the list is shown and the
        // progress bar hidden.
        StickerManagementAdapter adapter = new StickerManagementAdapter(this);
        stickerList.setDragNDropAdapter(adapter);
        stickerList.setVisibility(View.VISIBLE);
        loadingIndicator.setVisibility(View.GONE);
    }

    // Persists the current order of the categories in the background.
    void saveCategoryOrder(){
        // Passes the live array, not a copy, wrapped in a JSONArray[] so the task's cast succeeds.
        new StickerManagementActivity$4(this).execute(new JSONArray[]{categories});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code leaves the current list as it is.
        if(resultCode == RESULT_OK){
            loadCategories();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.header_menu_sticker_management, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_update:
                RequestSigner requestSigner = new RequestSigner("user");
                requestSigner.prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(final String timestamp, String signature) {
                        UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
                        api.getStickerCategory(timestamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                            @Override
                            public void success(String responseString, Response response) {
                                super.success(responseString, response);
                                try {
                                    JSONObject jRespon = new JSONObject(responseString);
                                    if(jRespon.optInt("status",0)==200){
                                        JSONArray categoryDetails = jRespon.optJSONArray("category_details");
                                        // categories.length() already counts the two headers. With
                                        // 5 stored categories it is 7, so the update runs when
                                        // the server sends more than 5. A reply without
                                        // "category_details" throws here and is swallowed, and no
                                        // toast is shown.
                                        if(categoryDetails.length() > categories.length() - 2){
                                            // The reply is stored, then loadCategories rebuilds
                                            // the list from the database.
                                            StickerCache.getInstance().saveCategories(jRespon);
                                            loadCategories();
                                            // Refreshes StickerCache at once, not only when the
                                            // screen stops.
                                            StickerCache.getInstance().loadCategories(true);
                                            // The toast uses the activity as context and runs from
                                            // the API callback.
                                            Toast.makeText(StickerManagementActivity.this, getString(R.string.sticker_is_updated), Toast.LENGTH_LONG).show();
                                        }else{
                                            // Also shown when the server sends the same number of
                                            // categories or fewer, even if their contents differ.
                                            Toast.makeText(StickerManagementActivity.this, getString(R.string.sticker_is_uptodate), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable error, String errorMsg) {

                    }
                });
                break;
            case android.R.id.home:
                // The up arrow simply closes this screen.
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returns false after handling update or home; only unmatched items reach the superclass.
        return false;
    }
}
