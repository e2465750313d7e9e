/*
 * onCreate sets up the toolbar, the loading state view and the list adapter, then calls
 * loadFriends once. loadFriends first obtains a timestamp and seal from RequestSigner, and only
 * inside that callback sends the signed social-friends request. A successful reply replaces
 * pendingUsers, shows or hides the empty view and refreshes the list. A signing or network failure
 * switches the loading view to its error state. The options menu gets its search entry through
 * FriendSearchListener.
 */
package com.fenvifen.fenvifen.importcontact;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The Facebook twin of TwitterPager: the user's Facebook friends who have an account here
 * ("follow_user" of facebook_friends, each with its "user_detail"), as rows with a follow button
 * (UserListAdapter). "is_bangsa" comes from the contact chooser.
 */
public class FacebookPager extends BaseActivity {

    /** The friends shown, each holding "user_detail". */
    JSONArray pendingUsers = new JSONArray();
    UserListAdapter adapter;
    ConnectionStateView loader;
    View emptyView;
    boolean isBangsa;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        isBangsa = getIntent().getBooleanExtra("is_bangsa", false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.find_friends));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loader = new ConnectionStateView(this, 100);
        emptyView = findViewById(R.id.pagerEmpty);
        // Attached before the first request, so notifyDataSetChanged later refreshes a list
        // already on screen.
        adapter = new UserListAdapter(this);
        ((ListView) findViewById(R.id.listviewCariImport)).setAdapter(adapter);
        loadFriends();
    }

    /** Asks for the friends with an account (req_type 1). */
    final void loadFriends() {
        loader.showLoading();
        // The signature comes back asynchronously; the API call is built only once the timestamp
        // and seal exist.
        new RequestSigner("user").prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timestamp, String seal) {
                // "facebook_friends" names the list here and is also the key read back from the
                // reply.
                new ApiClient().restAdapter.create(UserAPI.class).getSocialFriends(timestamp, seal, UserProfile.user_key,
                        "facebook_friends", "1", "0", new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        loader.hideLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // super runs first, so ApiCallback's own failure handling happens before
                        // the error state shows.
                        super.failure(error);
                        loader.showError();
                    }

                    @Override
                    public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                            // Expected shape: {"facebook_friends":{"follow_user":[...]}}; a
                            // missing key or bad JSON leaves an empty list, so the empty view
                            // shows instead of old rows.
                            JSONObject friends = new JSONObject(s).getJSONObject("facebook_friends");
                            pendingUsers = friends.getJSONArray("follow_user");
                        } catch (JSONException e) {
                            pendingUsers = new JSONArray();
                        }
                        // Rechecked on every reply: zero rows shows the empty view, any row hides
                        // it.
                        emptyView.setVisibility(pendingUsers.length() == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable e, String response) {
                // A signing failure ends in the same error state as a failed request.
                loader.showError();
            }
        });
    }

    /**
     * Left empty: regaining the connection does not reload, so after an error the list stays as it
     * is until the screen is created again.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // SearchFbAcitivity is the class passed for the search entry; returning true makes the
        // menu appear.
        FriendSearchListener.addTo(this, menu, SearchFbAcitivity.class);
        return true;
    }
}
