/*
 * Shows the blocked accounts for UserProfile.user_key page by page, with pull to refresh,
 * load-more paging, a username filter and a confirm-then-unblock flow. loadBlockedUsers signs a
 * request through RequestSigner, fetches the page number held by listView and turns each result
 * into a map that BlockUserAdapter displays from users. Typing in txtSearch copies matches into
 * filteredUsers and swaps in a new adapter over that list, and later page loads are filtered the
 * same way. unblockUser receives a row's position, which must match the list on screen, and
 * removes that row after the server confirms.
 */
package com.fenvifen.fenvifen.block;

import android.content.DialogInterface;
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
import com.fenvifen.fenvifen.base.StartupActivity;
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

public class BlockUserActivity extends StartupActivity implements
        SwipeRefreshLayout.OnRefreshListener {
   /**
    * Id, username, name, avatar,and private status.
    */
   int userId, isPrivate;
   /**
    * The search watcher sets this to 1. From then on, unblockUser finds the row in filteredUsers
    * and removes it from both lists, and a loaded page is filtered again.
    */
   int searching = 0;
   /**
    * isBlocked, username, name, avatar, userId, isPrivate and verified are scratch values
    * overwritten for each result while a page is parsed; the map built for each row keeps its own
    * values.
    */
   int isBlocked;
   String username, name, avatar;
   JSONObject verified = null;

   /**
    * users holds every loaded row in server order and backs the first adapter; filteredUsers holds
    * the same map objects that match the search text.
    */
   ArrayList<HashMap<String, Object>> users = new ArrayList<>();
   ArrayList<HashMap<String, Object>> filteredUsers = new ArrayList<>();
   BlockUserAdapter adapter;

   private Toolbar toolbar;
   boolean isSearching = false;
   LoadMoreListView listView;
   JSONArray results;
   ConnectionStateView statusHelper;
   SwipeRefreshLayout swipeRefresh;
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.user_blocked_activity);

      toolbar = (Toolbar) findViewById(R.id.toolbar_top);
      toolbar.setTitle(getString(R.string.your_block_user));
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      this.statusHelper = new ConnectionStateView(this, 100);
      this.swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.ptr_layout);
      listView = (LoadMoreListView) findViewById(R.id.listViewUserBlock);
      ((EditText) findViewById(R.id.txtSearch)).addTextChangedListener(inputSearch);
      swipeRefresh.setOnRefreshListener(this);
      swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

      // Create adapter.
      adapter = new BlockUserAdapter(this, users);
      this.listView.setAdapter(adapter);
      // Load-more sets isLoadingMore before fetching, which makes a later 204 reply end paging
      // instead of showing the empty message.
      listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
         @Override
         public void onLoadMore() {
            BlockUserActivity.this.isLoadingMore = true;
            BlockUserActivity.this.loadBlockedUsers();
         }
      });
      // Paging starts at 1; this class only resets the number to 1 and reads it when building the
      // request.
      listView.setPagingNumber(1);

      loadBlockedUsers();
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
   }

   boolean isLoadingMore = false;

   // Loads the current page of blocked users into the list.
   final void loadBlockedUsers() {
      // The full-screen loading state appears only for an empty list, so refresh and load-more
      // keep the existing rows visible; onFinish hides it again.
      if (users.size() == 0) this.statusHelper.showLoading();
      new RequestSigner("user").prepareRequest(new RequestCallback() {
         @Override
         public void onRequestPrepared(String timeStamp, String signature) {
            UserAPI userAPI = new ApiClient().restAdapter.create(UserAPI.class);
            userAPI.getBlockedUser(timeStamp, signature,
                    UserProfile.user_key, String.valueOf(listView.getPagingNumber()),
                    new ApiCallback<String>() {
                       @Override
                       public void success(String s, Response response) {
                          super.success(s, response);
                          try {
                             JSONObject result = new JSONObject(s);
                             // results is kept in a field, and a status of 200 is required before
                             // any of its rows are added.
                             results = result.optJSONArray("result");
                             int stat = result.getInt("status");
                             if (stat == 200) {
                                // A first page replaces the list, so a pull to refresh does not
                                // duplicate rows; later pages are appended.
                                if (listView.getPagingNumber() == 1) {
                                   users.clear();
                                }
                                for (int i = 0; i < results.length(); i++) {
                                   JSONObject c = results.getJSONObject(i);
                                    userId = c.optInt("id");
                                    username = c.optString("username");
                                    name = c.optString("name");
                                    // action and avatar must be objects in each result; the
                                    // is_block and is_private booleans are stored as 1 or 0 for
                                    // the adapter.
                                    isBlocked = c.optJSONObject("action").optBoolean("is_block") ? 1 : 0;
                                    avatar = c.optJSONObject("avatar").optString("small");
                                    isPrivate = c.optBoolean("is_private") ? 1 : 0;
                                   verified = c.optJSONObject("verified");
                                   HashMap<String, Object> user = new HashMap<>();
                                   user.put("user_id", userId);
                                   user.put("username", username);
                                   user.put("name", name);
                                   user.put("is_blocked", isBlocked);
                                   user.put("avatar", avatar);
                                   user.put("is_private", isPrivate);
                                   user.put("verified", verified);
                                   users.add(user);
                                }

                                adapter.notifyDataSetChanged();
                                // While searching, the filter runs again on the current text, so
                                // new rows reach filteredUsers and a fresh adapter replaces the
                                // one just notified.
                                if (searching == 1) {
                                   inputSearch.onTextChanged(((EditText) findViewById(R.id.txtSearch)).getText(), 0, 0, 0);
                                }
                                // Both the pull-to-refresh spinner and the load-more footer are
                                // released after a successful page.
                                swipeRefresh.setRefreshing(false);
                                listView.onLoadMoreComplete();

                             } else if (stat == 204) {

                                // A 204 status stops paging when it answered a load-more, and
                                // otherwise shows the no-data message.
                                swipeRefresh.setRefreshing(false);
                                if (isLoadingMore) {
                                   listView.onLoadMoreComplete();
                                   listView.disableLoadmore();
                                   listView.shutDownLoadMore();
                                } else {
                                   statusHelper.showMessage(getString(R.string.data_belum_tersedia), "",
                                           false, null);
                                }
                             } else {
                                // Any other status shows the no-results text if a search has been
                                // typed, or the no-data text otherwise.
                                swipeRefresh.setRefreshing(false);
                                if (!isSearching) {
                                   statusHelper.showMessage(getString(R.string.data_belum_tersedia), "",
                                           false, null);
                                } else {
                                   statusHelper.showMessage(getString(R.string.pencarian_tidak_ditemukan),
                                           "", false, null);
                                }
                             }
                          } catch (JSONException e) {
                             // A reply that is not valid JSON or lacks status is only logged, and
                             // the list stays unchanged.
                             e.printStackTrace();
                          }
                       }

                       @Override
                       public void failure(RetrofitError error) {
                          super.failure(error);
                          // On a network failure both progress indicators stop, and the loaded
                          // rows are left as they were.
                          swipeRefresh.setRefreshing(false);
                          listView.onLoadMoreComplete();
                          Toast.makeText(getApplicationContext(), getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                       }

                       @Override
                       public void onFinish() {
                          statusHelper.hideLoading();
                       }
                    });
         }

         @Override
         public void onRequestFailed(Throwable e, String message) {

         }
      });


   }

   @Override
   public void onRefresh() {
      // Finishing any pending load-more and resetting to page 1 makes the next reply clear users
      // before adding rows.
      this.listView.onLoadMoreComplete();
      this.listView.setPagingNumber(1);
      this.loadBlockedUsers();
   }


   // Filters the loaded users by username.
   TextWatcher inputSearch = new TextWatcher() {
      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
         isSearching = true;
         // Matching is case-insensitive on username; for example, typing ann keeps JoAnna because
         // JOANNA contains ANN. Empty text keeps every row.
         String inputText = s.toString();
         filteredUsers.clear();
         searching = 1;
         for (int i = 0; i < users.size(); i++) {
            String dataString = users.get(i).get("username")
                    .toString();
            dataString = dataString.toUpperCase();
            if (dataString.contains((inputText.toUpperCase()))) {
               filteredUsers.add(users.get(i));
            }
         }

         // Each keystroke builds a new adapter over filteredUsers, so afterwards activity.adapter
         // refers to the filtered list.
         adapter = new BlockUserAdapter(BlockUserActivity.this, filteredUsers);
         listView.setAdapter(adapter);
      }
   };

   // Asks for confirmation, then unblocks the user and removes it from the list.
   void unblockUser(final int userId, final String username, final int position) {
      // The outer activity is captured so the nested callbacks below can reach its lists, adapter
      // and helpers.
      final BlockUserActivity activity = this;
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(activity.getApplicationContext().getString(R.string.block) + " " + activity.getApplicationContext().getString(R.string.account));
      builder.setMessage(activity.getApplicationContext().getString(R.string.unblock) + " @" + username + "?");
      builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which)
         {
            // The request starts and the dialog closes right away; the list changes only in the
            // success callback.
            new RequestSigner("user").prepareRequest(new RequestCallback() {
               @Override
               public void onRequestPrepared(String timeStamp, String signature) {
                  UserAPI api = new ApiClient().restAdapter.create(UserAPI.class);
                  api.unblockUser(timeStamp, signature, UserProfile.user_key, String.valueOf(userId), new ApiCallback<String>() {
                     @Override
                     public void success(String s, Response response) {
                        super.success(s, response);
                        try {
                           JSONObject jsonResult = new JSONObject(s);
                           // optInt yields 0 when status is absent, which falls through to the
                           // failure toast.
                           int status = jsonResult.optInt("status");
                           if(status == 200) {
                              // position indexes whichever list is currently shown, and searching
                              // picks that list. A row found in filteredUsers leaves users too.
                              if(activity.getApplicationContext() != null){
                                 // User to unblocked will be removed from the list.
                                 if (activity.searching == 0) {
                                    // The int overload removes by index from users, which matches
                                    // the screen only while users is the list shown.
                                    activity.users.remove(position);
                                 } else {
                                    // filteredUsers.remove returns the removed map, and
                                    // users.remove(Object) then drops the first equal map; for
                                    // example, position 1 in [A, C] removes C from both lists.
                                    activity.users.remove(activity.filteredUsers.remove(position));
                                 }
                              }
                              // Refreshing list to show changes.
                              activity.listView.invalidate();
                              // activity.adapter is whichever adapter was set last, so this
                              // refreshes the list actually shown.
                              activity.adapter.notifyDataSetChanged();
                              Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.success_to_unblock), Toast.LENGTH_SHORT).show();

                              // Removing the last shown row shows the no-blocked-users message.
                              if (activity.adapter.getCount() == 0) {
                                 activity.statusHelper.showMessage(activity.getString(R.string.there_is_no_data_block), "", false, null);
                              }
                           }else{
                              // A non-200 status shows a failure toast and leaves both lists
                              // untouched.
                              if(activity.getApplicationContext() != null){
                                 Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.failed_to_unblock), Toast.LENGTH_SHORT).show();
                              }
                           }
                        } catch (Exception e) {}
                     }

                     @Override
                     public void failure(RetrofitError error) {
                        if(activity.getApplicationContext() != null){
                           Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                        }
                        super.failure(error);
                     }

                     @Override
                     public void onFinish() {

                     }
                  });
               }

               @Override
               public void onRequestFailed(Throwable e, String message) {

               }
            });

            dialog.dismiss();
         }
      });
      builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int which)
         {
            dialog.dismiss();
         }
      });
      builder.show();
   }
}
