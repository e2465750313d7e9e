/*
 * Shows one sticker category, chosen by the id_category extra, with its stickers in a grid and a
 * button that moves the category between the visible and hidden sets. The category's stored urutan
 * decides its state: above zero means visible. Stickers come from the local database, but when
 * none are stored they are fetched from the API and upserted first, and then loadStickers fills
 * the grid. The toggle sends the prior state to the server. Only after a 200 status does it give
 * the row a new urutan at the end of the other set, update the button, and set RESULT_OK if the
 * state now differs from the one on entry.
 */
package com.fenvifen.fenvifen.setting.sticker;

import de.greenrobot.dao.query.QueryBuilder;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.StartupActivity;
import com.fenvifen.fenvifen.db.Sticker;
import com.fenvifen.fenvifen.db.StickerCategory;
import com.fenvifen.fenvifen.db.StickerCategoryDao;
import com.fenvifen.fenvifen.db.StickerDao;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.helpers.StickerCache;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class StickerManagementDetailActivity extends StartupActivity
{
    private GridView stickerGrid;
    private ProgressBar progressBar;

    /**
     * Assigned only in loadStickers and read by StickerGridAdapter on every call, so it is null
     * until the grid is built.
     */
    List<Sticker> stickers;

    Button toggleButton;

    /**
     * Taken from the id_category extra, defaulting to 0, and used as the filter in every category
     * and sticker query here.
     */
    long categoryId;
    /**
     * True when the stored urutan is above zero; the toggle flips it only after the server answers
     * with status 200.
     */
    boolean isVisibleCategory;
    /**
     * Parsed from the visible_stickers and hidden_stickers extras; the toggle moves categoryId
     * from one list to the other.
     */
    ArrayList<Long> visibleIds;
    ArrayList<Long> hiddenIds;

    /**
     * State on entry, compared with the current state to choose the result code.
     */
    boolean initiallyVisible;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_management_detail);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        categoryId = getIntent().getLongExtra("id_category", 0);

        // A parse failure skips the rest of this block, leaving that list and any list after it
        // null.
        try
        {
            JSONArray visibleStickers = new JSONArray(getIntent().getStringExtra("visible_stickers"));

            visibleIds = new ArrayList<Long>();

            for (int i = 0; i < visibleStickers.length(); i++)
            {
                // Inserting at index i appends, because i always equals the list's current size,
                // so the extra's order is kept.
                visibleIds.add(i, visibleStickers.getLong(i));
            }

            JSONArray hiddenStickers = new JSONArray(getIntent().getStringExtra("hidden_stickers"));

            hiddenIds = new ArrayList<Long>();

            for (int i = 0; i < hiddenStickers.length(); i++)
            {
                hiddenIds.add(i, hiddenStickers.getLong(i));
            }
        }
        catch (JSONException e)
        {

        }

        ImageView iconView = (ImageView)findViewById(R.id.imgIcon);
        TextView labelText = (TextView)findViewById(R.id.txtTitle);
        TextView descriptionText = (TextView)findViewById(R.id.txtDescription);
        stickerGrid = (GridView)findViewById(R.id.gridSticker);
        toggleButton = (Button)findViewById(R.id.btnShowHide);

        StickerCategoryDao stickerCategoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();

        QueryBuilder<StickerCategory> stickerCategoryQueryBuilder = stickerCategoryDao.queryBuilder();
        stickerCategoryQueryBuilder.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                StickerCategoryDao.Properties.Category_id.eq(categoryId));
        stickerCategoryQueryBuilder.limit(1);

        // A row for this user and category must already be stored: list().get(0) has no fallback
        // when the query returns nothing.
        StickerCategory stickerCategory = stickerCategoryQueryBuilder.list().get(0);

        // Hidden rows carry negative urutan values (see the toggle below), so zero or below counts
        // as hidden.
        isVisibleCategory = stickerCategory.getUrutan() > 0;

        initiallyVisible = isVisibleCategory;

        toggleButton.setText(getString( isVisibleCategory ? R.string.hide : R.string.show ));

        ImageLoader.display(StickerManagementDetailActivity.this,
                stickerCategory.getUrl_selector_col(), iconView);
        labelText.setText(stickerCategory.getCategory_name());
        descriptionText.setText("");

        StickerDao stickerDao = FenvifenApplication.getInstance().getStickerDao();

        QueryBuilder<Sticker> stickerQueryBuilder = stickerDao.queryBuilder();
        stickerQueryBuilder.where(StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Category_id.eq(categoryId));

        // The network is used only when no sticker rows are stored for this user and category;
        // otherwise the grid is built from the database right away.
        if (stickerQueryBuilder.count() == 0)
        {
            RequestSigner rs = new RequestSigner("user");

            rs.prepareRequest(new RequestCallback()
            {
                @Override
                public void onRequestPrepared(String timeStamp, String signature)
                {
                    ApiClient client = new ApiClient();
                    UserAPI restApi = client.restAdapter.create(UserAPI.class);
                    restApi.getStickers(timeStamp, signature, UserProfile.user_key,
                            String.valueOf(categoryId), new ApiCallback<String>()
                            {
                                @Override
                                public void success(String returnedValue, Response response)
                                {
                                    super.success(returnedValue, response);

                                    try
                                    {
                                        // The sticker URL is file_name, then this number, then
                                        // file_extension, joined as text.
                                        int iconSize = AppUtils.iconSize;

                                        JSONObject data = new JSONObject(returnedValue);

                                        if (data.optJSONArray("data_sticker").length() > 0)
                                        {
                                            StickerDao stickerDao = FenvifenApplication.getInstance().getStickerDao();

                                            for (int i = 0; i < data.optJSONArray("data_sticker").length(); i++)
                                            {
                                                JSONObject stickerObject = data.optJSONArray("data_sticker").optJSONObject(i);

                                                // Looks up an existing row for the same user,
                                                // category and sticker so that its entity, with its
                                                // key, is reused for insertOrReplace.
                                                QueryBuilder<Sticker> stickerQueryBuilder = stickerDao.queryBuilder();
                                                int stickerId = stickerObject.optInt("sticker_id");
                                                stickerQueryBuilder.where(StickerDao.Properties.User_id.eq(UserProfile.uid),
                                                        StickerDao.Properties.Category_id.eq(categoryId),
                                                        StickerDao.Properties.Sticker_id.eq(stickerId));

                                                // A fresh entity is used when there is no match or
                                                // the lookup throws.
                                                Sticker sticker = new Sticker();

                                                try
                                                {
                                                    if (stickerQueryBuilder.count() > 0)
                                                    {
                                                        sticker = stickerQueryBuilder.list().get(0);
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                                sticker.setUser_id(UserProfile.uid);
                                                sticker.setCategory_id((int) categoryId);
                                                sticker.setCategory_name(stickerObject.optString("label"));
                                                sticker.setSticker_id(stickerObject.optInt("sticker_id"));
                                                sticker.setUrl(stickerObject.optString("file_name") + iconSize
                                                        + stickerObject.optString("file_extension"));
                                                sticker.setUrutan(stickerObject.optInt("urutan"));

                                                try
                                                {
                                                    // A failed write skips only this sticker, and the
                                                    // loop continues with the next.
                                                    stickerDao.insertOrReplace(sticker);
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }
                                        }

                                        // The sticker cache is refreshed after the upserts and
                                        // before the grid is built.
                                        StickerCache.getInstance().loadStickerUrls();

                                        // Builds the grid by querying the database again, not from
                                        // the parsed JSON.
                                        loadStickers();
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }

                                @Override
                                public void onFinish()
                                {
                                }
                            });
                }

                @Override
                public void onRequestFailed(Throwable throwable, String message)
                {
                }
            });
        }
        else
        {
            loadStickers();
        }

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_top);
        mToolbar.setTitle(getString(R.string.sticker_management));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toggleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The id lists change at once, while isVisibleCategory changes only after the
                // server confirms.
                if (isVisibleCategory)
                {
                    if (visibleIds.contains(categoryId))
                    {
                        // categoryId is a long, so this resolves to remove(Object) and deletes the
                        // value, not an index.
                        visibleIds.remove(categoryId);
                        hiddenIds.add(categoryId);
                    }
                }
                else
                {
                    if (hiddenIds.contains(categoryId))
                    {
                        hiddenIds.remove(categoryId);
                        visibleIds.add(categoryId);
                    }
                }

                // Captures the state at click time so both callbacks act on the state the request
                // was sent with.
                final boolean wasVisible = isVisibleCategory;
                RequestSigner rs = new RequestSigner("user");
                rs.prepareRequest(new RequestCallback()
                {
                    @Override
                    public void onRequestPrepared(String timeStamp, String signature)
                    {
                        ApiClient client = new ApiClient();
                        UserAPI restApi = client.restAdapter.create(UserAPI.class);
                        // Sends "1" when the category was visible at the click and "0" when it was
                        // hidden.
                        restApi.showHideSticker(timeStamp, signature, UserProfile.user_key,
                                wasVisible ? "1" : "0" , String.valueOf(categoryId),
                                new ApiCallback<String>()
                        {
                            @Override
                            public void success(String returnedValue, retrofit.client.Response response)
                            {
                                try
                                {
                                    JSONObject data = new JSONObject(returnedValue);

                                    // Local changes happen only for a status of 200; any other
                                    // status, or a body that isn't JSON, changes nothing.
                                    if (data.optInt("status", 0) == 200)
                                    {
                                        if (wasVisible)
                                        {
                                            StickerCategoryDao stickerCategoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();

                                            QueryBuilder<StickerCategory> stickerCategoryQueryBuilder = stickerCategoryDao.queryBuilder();
                                            stickerCategoryQueryBuilder.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                                                    StickerCategoryDao.Properties.Category_id.eq(categoryId));
                                            stickerCategoryQueryBuilder.limit(1);

                                            StickerCategory stickerCategory = stickerCategoryQueryBuilder.list().get(0);

                                            // Hidden rows have negative urutan, so ascending order
                                            // with limit 1 picks the lowest. The category goes one
                                            // below it: -3 gives -4, and with no hidden rows it
                                            // gets -1.
                                            QueryBuilder<StickerCategory> hiddenStickerCategoryQueryBuilder = stickerCategoryDao.queryBuilder();
                                            hiddenStickerCategoryQueryBuilder.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                                                    StickerCategoryDao.Properties.Urutan.lt(0));
                                            hiddenStickerCategoryQueryBuilder.orderAsc(StickerCategoryDao.Properties.Urutan);
                                            hiddenStickerCategoryQueryBuilder.limit(1);

                                            if (hiddenStickerCategoryQueryBuilder.count() == 0)
                                            {
                                                stickerCategory.setUrutan(-1);
                                            }
                                            else
                                            {
                                                StickerCategory c = hiddenStickerCategoryQueryBuilder.list().get(0);
                                                stickerCategory.setUrutan(c.getUrutan() - 1);
                                            }

                                            stickerCategoryDao.update(stickerCategory);

                                            isVisibleCategory = false;
                                            toggleButton.setText(getString(R.string.show));
                                        }
                                        else
                                        {
                                            StickerCategoryDao stickerCategoryDao = FenvifenApplication.getInstance().getStickerCategoryDao();

                                            QueryBuilder<StickerCategory> stickerCategoryQueryBuilder = stickerCategoryDao.queryBuilder();
                                            stickerCategoryQueryBuilder.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                                                    StickerCategoryDao.Properties.Category_id.eq(categoryId));
                                            stickerCategoryQueryBuilder.limit(1);

                                            StickerCategory stickerCategory = stickerCategoryQueryBuilder.list().get(0);

                                            // Visible rows have positive urutan, so descending
                                            // order picks the highest and the category goes one
                                            // above it: 5 gives 6, and with none it gets 1.
                                            QueryBuilder<StickerCategory> visibleStickerCategoryQueryBuilder = stickerCategoryDao.queryBuilder();
                                            visibleStickerCategoryQueryBuilder.where(StickerCategoryDao.Properties.User_id.eq(UserProfile.uid),
                                                    StickerCategoryDao.Properties.Urutan.gt(0));
                                            visibleStickerCategoryQueryBuilder.orderDesc(StickerCategoryDao.Properties.Urutan);
                                            visibleStickerCategoryQueryBuilder.limit(1);

                                            if (visibleStickerCategoryQueryBuilder.count() == 0)
                                            {
                                                stickerCategory.setUrutan(1);
                                            }
                                            else
                                            {
                                                StickerCategory c = visibleStickerCategoryQueryBuilder.list().get(0);
                                                stickerCategory.setUrutan(c.getUrutan() + 1);
                                            }

                                            stickerCategoryDao.insertOrReplace(stickerCategory);

                                            isVisibleCategory = true;
                                            toggleButton.setText(getString(R.string.hide));
                                        }

                                        // The result reflects the net change since entry, so
                                        // hiding and then showing again reports RESULT_CANCELED.
                                        if (isVisibleCategory != initiallyVisible)
                                        {
                                            setResult(RESULT_OK);
                                        }
                                        else
                                        {
                                            setResult(RESULT_CANCELED);
                                        }
                                    }
                                }
                                catch (JSONException e)
                                {

                                }
                            }

                            @Override
                            public void onFinish()
                            {

                            }
                        });
                    }

                    @Override
                    public void onRequestFailed(Throwable t, String message)
                    {

                    }
                });
            }
        });
    }

    /**
     * Must run after onCreate has assigned stickerGrid and progressBar. It is called from onCreate
     * directly or from the network success callback.
     */
    void loadStickers()
    {
        StickerDao stickerDao = FenvifenApplication.getInstance().getStickerDao();

        QueryBuilder<Sticker> stickerQueryBuilder = stickerDao.queryBuilder();
        stickerQueryBuilder.where(StickerDao.Properties.User_id.eq(UserProfile.uid),
                StickerDao.Properties.Category_id.eq(categoryId));

        // Assigned before the adapter is created, because the adapter reads this list on every
        // call.
        stickers = stickerQueryBuilder.list();

        StickerGridAdapter adapter = new StickerGridAdapter(StickerManagementDetailActivity.this);
        stickerGrid.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);
        stickerGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up closes the activity and hands back whatever result the toggle last set.
                finish();
                return false;
        }

        return super.onOptionsItemSelected(item);
    }
}
