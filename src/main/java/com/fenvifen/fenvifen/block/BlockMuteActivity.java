/*
 * Shows the signed-in user's muted accounts in a list with swipe-to-refresh, load-more paging and
 * a username search box, and lets the user unmute an entry after a confirmation dialog. loadUsers
 * waits for RequestSigner to supply a timestamp and signature, then calls getMutedUser. Its
 * success handler turns each "user_detail" entry into a HashMap row in users, and clears users
 * first when the paging number is 1. Typing in the search box sets filterMode to 1 and swaps in an
 * adapter over filteredUsers. UnmuteConfirmListener reads and changes users, filteredUsers,
 * filterMode, adapter, listView and messageHelper directly, so these fields are state shared
 * between the two classes.
 */
package com.fenvifen.fenvifen.block;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiCallback;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.UserAPI;
import com.fenvifen.fenvifen.base.ErrorDialogActivity;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BlockMuteActivity extends ErrorDialogActivity implements SwipeRefreshLayout.OnRefreshListener {
    ConnectionStateView messageHelper;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    String username, name, avatar;
    /**
     * Scratch values overwritten for each JSON entry in the success loop; each row keeps its own
     * copy in its HashMap.
     */
    int isBlocked, userId, isPrivate, isMuted;
    JSONObject verifiedObject;
    /**
     * Rows keyed "user_id", "username", "name", "is_blocked", "avatar", "is_private", "verified"
     * and "is_muted", with the flags stored as 1 or 0.
     */
    ArrayList<HashMap<String, Object>> users = new ArrayList<>();
    JSONArray userDetails;
    /**
     * Set to true only by the load-more listener and never set back here, so after the first
     * load-more every later 204 reply takes the quiet branch.
     */
    boolean isLoadingMore = false;
    /**
     * Holds the rows from users whose username matches the search text. An unmuted row leaves
     * both lists.
     */
    ArrayList<HashMap<String, Object>> filteredUsers = new ArrayList<>();
    BlockMuteAdapter adapter;
    /**
     * 0 means the adapter shows users and 1 means it shows filteredUsers; UnmuteConfirmListener
     * uses this to decide which list a row position refers to.
     */
    int filterMode = 0;
    /**
     * Chooses between the "search not found" and "no data" messages when the reply status is
     * neither 200 nor 204.
     */
    boolean isSearching = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_blocked_activity);
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.your_mute_user));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //inisiate view:
        messageHelper = new ConnectionStateView(this, 100);
        listView = findViewById(R.id.listViewUserBlock);
        swipeRefresh = findViewById(R.id.ptr_layout);
        ((EditText) findViewById(R.id.txtSearch)).addTextChangedListener(textWatcher);
        listView = findViewById(R.id.listViewUserBlock);

        //set up swipe:
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        //tambah users to list:
        adapter = new BlockMuteAdapter(this, users);
        listView.setAdapter(adapter);

        //register load more:
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Lets a 204 reply tell a page with no more rows apart from an empty first load.
                isLoadingMore = true;
                loadUsers();
            }
        });

        //set paging number 1:
        listView.setPagingNumber(1);

        //load users:
        loadUsers();


        //buat listener untuk back toolbar:
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Shows the full-screen loading view only while the list is empty, so a refresh or a page load
     * keeps the current rows visible. The API call runs only after the signer has produced a
     * timestamp and signature.
     */
    void loadUsers() {
        if (users.size() == 0) {
            //tampilkan dialog loading:
            messageHelper.showLoading();
        }

        RequestSigner requestSigner = new RequestSigner("user");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String timeStamp, String signature) {
                ApiClient client = new ApiClient();
                UserAPI api = client.restAdapter.create(UserAPI.class);
                api.getMutedUser(timeStamp, signature, UserProfile.user_key, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        //close loading if there any:
                        messageHelper.hideLoading();

                        //disable load more:
                        listView.disableLoadmore();
                        listView.shutDownLoadMore();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Stops the refresh spinner and shows a connection-error toast; users
                        // keeps its current rows.
                        super.failure(error);
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void success(String s, Response response) {
                        try {
                            JSONObject result = new JSONObject(s);
                            userDetails = result.optJSONArray("user_detail");
                            int status = result.optInt("status");
                            swipeRefresh.setRefreshing(false);
                            // The status comes from the JSON body: 200 carries rows, 204 means
                            // there is nothing (more) to show, and any other value shows a
                            // message.
                            if (status == 200) {
                                if (listView.getPagingNumber() == 1) {
                                    users.clear();
                                }
                                for (int i = 0; i < userDetails.length(); i++) {
                                    JSONObject object = userDetails.getJSONObject(i);
                                    userId = object.optInt("id");
                                    username = object.optString("username");
                                    name = object.optString("name");
                                    // Flags are stored as ints; for example an "action" of
                                    // {"is_block":true,"is_muted":false} gives is_blocked 1 and
                                    // is_muted 0.
                                    isBlocked = (object.optJSONObject("action").optBoolean("is_block")) ? 1 : 0;
                                    avatar = object.optJSONObject("avatar").optString("small");
                                    isPrivate = (object.optBoolean("is_private") ? 1 : 0);
                                    verifiedObject = object.optJSONObject("verified");
                                    isMuted = object.optJSONObject("action").optBoolean("is_muted") ? 1 : 0;
                                    HashMap<String, Object> hashUser = new HashMap<>();
                                    hashUser.put("user_id", userId);
                                    hashUser.put("username", username);
                                    hashUser.put("name", name);
                                    hashUser.put("is_blocked", isBlocked);
                                    hashUser.put("avatar", avatar);
                                    hashUser.put("is_private", isPrivate);
                                    hashUser.put("verified", verifiedObject);
                                    hashUser.put("is_muted", isMuted);
                                    users.add(hashUser);
                                }
                                // While a search is active, running the watcher again with the
                                // current text passes the new rows through the filter and rebuilds
                                // the filtered adapter. The zero arguments are not read by
                                // onTextChanged.
                                if (filterMode == 1) {
                                    textWatcher.onTextChanged(((EditText) findViewById(R.id.txtSearch)).getText(), 0, 0, 0);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                swipeRefresh.setRefreshing(false);
                                listView.onLoadMoreComplete();
                            } else if (status == 204) {
                                if (isLoadingMore) {
                                    listView.onLoadMoreComplete();
                                    listView.disableLoadmore();
                                    listView.shutDownLoadMore();
                                } else {
                                    messageHelper.showMessage(getString(R.string.data_belum_tersedia), "", false, null);
                                    listView.onLoadMoreComplete();
                                    listView.disableLoadmore();
                                    listView.shutDownLoadMore();
                                }
                            } else {
                                if(isSearching){
                                    messageHelper.showMessage(getString(R.string.pencarian_tidak_ditemukan), "", false, null);
                                }else{
                                    messageHelper.showMessage(getString(R.string.data_belum_tersedia), "", false, null);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Runs after parsing whether or not it threw.
                        super.success(s, response);
                    }
                });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String errorMessage) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets paging to 1 so the reload replaces the list instead of appending to it.
        listView.onLoadMoreComplete();
        listView.setPagingNumber(1);
        loadUsers();
    }

    //ask for confirmation before unmuting the user:
    void showUnmuteDialog(int userId, String username, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getString(R.string.un_mute) + " "
                + getApplicationContext().getString(R.string.account));
        builder.setMessage(getApplicationContext().getString(R.string.un_mute_this_user) + " @" + username + "?");
        builder.setPositiveButton(getString(R.string.yes), new UnmuteConfirmListener(this, userId, position));
        builder.setNegativeButton(getString(R.string.no), new DismissDialogListener(this));
        builder.show();
    }

    //textwatcher for search:
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isSearching = true;
            filteredUsers.clear();
            filterMode = 1;
            String sourceText = s.toString();
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).get("username").toString().toUpperCase().contains(sourceText.toUpperCase())) {
                    filteredUsers.add(users.get(i));
                }
            }
            // A new adapter is built on each change and stored in the field, so later
            // notifyDataSetChanged calls (including those from UnmuteConfirmListener) reach the
            // adapter that is actually shown.
            adapter = new BlockMuteAdapter(BlockMuteActivity.this, filteredUsers);
            listView.setAdapter(adapter);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

}
