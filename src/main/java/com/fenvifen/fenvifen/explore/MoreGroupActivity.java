/*
 * Lists trending groups. onCreate shows a loading state, signs a "browse" request, and then calls
 * BrowseAPI.browseTopGroup. On success the response's "data" array is stored in groups and the
 * adapter is refreshed, while the ConnectionStateView switches to an empty message, an error or a
 * hidden state. Tapping a row opens GroupProfileActivity for that group's name.
 */
package com.fenvifen.fenvifen.explore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.BrowseAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoreGroupActivity extends BaseActivity {
    private ListView listView;
    private Toolbar toolbar;

    ConnectionStateView listState;

    JSONArray groups;
    MoreGroupAdapter groupAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only on first creation.
        FenvifenApplication.getInstance().trackScreen("Komunitas Ngetren");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_trending);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.explore));
        toolbar.setSubtitle(getString(R.string.trending_group));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading is shown before the request starts and is hidden only in the API callback's
        // onFinish.
        listState = new ConnectionStateView(this, 100);
        listState.showLoading();

        /**
         * requesting top groups
         */
        new RequestSigner("browse").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String signature) {
                String _ud;

                // A user with an empty user_key is sent as "0"; otherwise the key itself is sent.
                if(UserProfile.user_key.equals("")) {
                    _ud = "0";
                } else {
                    _ud = UserProfile.user_key;
                }

                RestAdapter restAdapter = new ApiClient().restAdapter;
                BrowseAPI browseAPI = restAdapter.create(BrowseAPI.class);
                browseAPI.browseTopGroup(timestamp, signature, _ud, new ApiCallback<String>(){

                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject respond = new JSONObject(s);
                            // groups is replaced wholesale by the response's data array, and the
                            // adapter is refreshed right after.
                            groups = respond.getJSONArray("data");
                            // The adapter is assigned later in onCreate, after the request is
                            // started, so it has to be set by the time the response arrives.
                            groupAdapter.notifyDataSetChanged();

                            // An empty array is still a success, so this message is shown instead
                            // of the error view.
                            if(groups.length() == 0){
                                listState.showMessage(getString(R.string.there_are_no_trending_groups), "", false, null);
                            }
                        } catch (JSONException e) { }
                        super.success(s, response);
                    }

                    @Override
                    public void onFinish() {
                        listState.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A network or HTTP failure shows the error view before the base
                        // callback's own handling.
                        listState.showError();
                        super.failure(error);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable t, String message) {

            }
        });


        listView = (ListView) findViewById(R.id.ptr_listview);

        groupAdapter = new MoreGroupAdapter(this);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreGroupActivity.this, GroupProfileActivity.class);
                // The list position indexes directly into groups, so rows must keep the array's
                // order; only the group's name is passed on.
                intent.putExtra("groupName", groups.optJSONObject(position).optString("name"));
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no break after finish(), so Home closes the activity and then falls into
        // default; false is returned for every item.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
            default:
                return false;
        }
    }
    @Override
    protected void onConnectivityChanged(boolean connected) {}
}
