/*
 * Screen listing the users banned from a group. onCreate reads the group id, name and role flags
 * from the intent, wires pull-to-refresh, load-more and back navigation, then requests the first
 * page. loadMembers goes through RequestSigner, and the response handler appends rows with
 * addBannedUsers; removeBannedUser drops one row. Code that changes users then calls
 * notifyDataSetChanged, unless parsing stops partway in addBannedUsers.
 */
package com.fenvifen.fenvifen.group;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.customviews.QuickReturnBuilder;
import com.fenvifen.fenvifen.customviews.ScrollConfig;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.view.custom.CommunityFabController;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberBannedActivity extends BaseActivity {
   MemberBannedAdapter adapter;
   private CommunityFabController fabHelper;
   ConnectionStateView loadingHelper;
   LoadMoreListView listView;
   GroupAPI groupApi;
   String groupName = "";
   /**
    * Zero when the intent carries no id_group extra; it is sent as text with each page request.
    */
   int groupId = 0;
   boolean isAdmin = false;
   boolean isOwner = false;
   SwipeRefreshLayout swipeRefresh;
   private Toolbar toolbar;
   /**
    * Rows behind the banned list: appended by addBannedUsers, emptied on pull-to-refresh, and
    * indexed by position in removeBannedUser.
    */
   ArrayList<User> users = new ArrayList<>();
   private ApiClient apiClient;
   private RequestSigner requestHelper;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_banned_member_group);
      this.toolbar = (Toolbar)this.findViewById(R.id.toolbar_top);
      this.fabHelper = new CommunityFabController(this, R.id.fab);
      this.listView = (LoadMoreListView)this.findViewById(R.id.ptr_listview);
      this.swipeRefresh = (SwipeRefreshLayout)this.findViewById(R.id.ptr_layout);
      this.loadingHelper = new ConnectionStateView(this, 100);
      this.isAdmin = this.getIntent().getBooleanExtra("is_admin", false);
      this.isOwner = this.getIntent().getBooleanExtra("is_owner", false);
      this.toolbar.setTitle(this.getString(R.string.account_banned));
      this.setSupportActionBar(this.toolbar);
      if(this.getSupportActionBar() != null) {
         this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      this.requestHelper = new RequestSigner("group");
      this.apiClient = new ApiClient();
      this.groupApi = this.apiClient.restAdapter.create(GroupAPI.class);
      new AlertDialog.Builder(this.getApplicationContext());
      this.groupId = this.getIntent().getIntExtra("id_group", 0);
      // getStringExtra returns null when the extra is missing, replacing the "" default.
      this.groupName = this.getIntent().getStringExtra("group_name");
      this.getIntent().getStringExtra("group_room");
      this.adapter = new MemberBannedAdapter(this);
      this.listView.setAdapter(this.adapter);
      this.swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
      this.swipeRefresh.setOnRefreshListener(new MemberBannedActivity$1(this));
      this.listView.setOnLoadMoreListener(new MemberBannedActivity$2(this));
      this.toolbar.setNavigationOnClickListener(new MemberBannedActivity$3(this));
      // The first page is requested before the scroll listener below is attached; both are set up
      // within onCreate.
      this.loadMembers(false);
      int footerHeight = this.getResources().getDimensionPixelSize(R.dimen.fab_bottom_scroll);
      // The fab is attached as a footer-mode quick-return view, using the fab_bottom_scroll height
      // and auto-hide.
      this.listView.setOnScrollListener((new QuickReturnBuilder(ScrollConfig.FOOTER)).setFooterHeight(footerHeight).setFooterView(this.fabHelper.fab).setAutoHide(true).build());
   }

   @Override
   protected final void onConnectivityChanged(boolean loading) {
   }

   /**
    * The loading view appears only while the list is empty, so a load-more keeps existing rows
    * visible. The flag reaches the response handler as its refresh value.
    */
   final void loadMembers(boolean loadMore) {
      if(this.adapter.getCount() == 0) {
         this.loadingHelper.showLoading();
      }

      this.requestHelper.prepareRequest(new MemberBannedActivity$4(this, loadMore));
   }

   // Adds every banned user from the response to the list
   static void addBannedUsers(MemberBannedActivity activity, JSONObject data) {
      try {
         JSONArray results = data.getJSONArray("results");

         // Users are added one by one. If a required key is missing, getInt or getString throws
         // and the loop stops, so earlier users stay in the list and notifyDataSetChanged is
         // skipped.
         for(int i = 0; i < results.length(); ++i) {
            JSONObject item = results.getJSONObject(i);
            User user = new User();
            user.setUser_id(item.getInt("id"));
            user.setUsername(item.getString("username"));
            user.setRealname(item.getString("name"));
            user.setAvatarUrl(item.getJSONObject("avatar").getString("small"));
            // A missing is_private reads as false and is stored as 0.
            user.setIsPrivate(item.optBoolean("is_private")?1:0);
            String verifiedUrl = "";
            // length counts the keys of the verified object, so a URL is kept only when it has
            // more than two. For example, {"file_url":"x"} alone leaves the URL as "".
            if(item.optJSONObject("verified") != null && item.optJSONObject("verified").length() > 2) {
               verifiedUrl = item.optJSONObject("verified").optString("file_url");
            }

            user.setUrl_verified(verifiedUrl);
            activity.users.add(user);
         }

         activity.adapter.notifyDataSetChanged();
      } catch (JSONException e) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
   }

   static void removeBannedUser(MemberBannedActivity activity, int position) {
      // A position outside the list throws IndexOutOfBoundsException before the adapter is
      // notified.
      activity.users.remove(position);
      activity.adapter.notifyDataSetChanged();
   }
}
