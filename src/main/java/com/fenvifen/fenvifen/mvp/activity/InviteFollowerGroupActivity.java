/*
 * Shows the signed-in user's followers who can be invited to one group, lets some of them be
 * picked, and sends every pick in a single invite request. Followers arrive page by page from a
 * signed request (RequestSigner, then a Retrofit service read through RxJava), and each page is
 * appended to both displayedFollowers and allFollowers. Tapping a row toggles the follower's
 * checked flag, adds or removes a chip tagged with the username in mentionBar, and updates
 * selectedFollowers; the chip count decides whether the invite menu item and the invite bar are
 * on. Typing in the search view restarts a delayed reload from page 1. After a successful invite,
 * the invited ids are marked in allFollowers and dropped from the shown list.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerList;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerPojo;
import com.fenvifen.fenvifen.mvp.model.entities.UserInvite;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.AutoCompleteItem;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own swipe-refresh listener, and shares its view fields and follower lists between
 * the row-click handler, the network callbacks and the invite flow.
 */
public class InviteFollowerGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private Toolbar toolbar;
    ConnectionStateView helper;
    LoadMoreListView listView;
    private SwipeRefreshLayout swipeRefresh;
    SearchView searchView;
    MenuItem inviteMenuItem;
    LinearLayout overlayLayout, mentionBar;
    RelativeLayout rootLayout, inviteLayout, emptyView;
    /**
     * currentPage is set to 1 once the first request starts, and each page answered with status
     * 200 adds one to it. After an invite it is used to reset the list's paging number. groupId is
     * 0 when the extra is missing, and isNewGroup equal to 1 sends the user on to
     * GroupProfileActivity.
     */
    int currentPage, groupId, isNewGroup;
    String groupName;
    /**
     * canInvite stays false until a page comes back with status 200, so the invite menu item does
     * nothing before the first load succeeds. isAdminOwner only chooses which success message
     * follows an invite.
     */
    boolean canInvite, isAdminOwner;
    InviteFollowerGroupAdapter adapter;
    Handler handler;
    /**
     * Row positions from the list view are looked up in displayedFollowers. allFollowers keeps
     * every follower loaded so far, so the shown list can be rebuilt after an invite.
     * selectedFollowers holds the picked followers in the order they were tapped.
     */
    List<FollowerPojo> displayedFollowers, allFollowers, selectedFollowers;
    /**
     * Search debounce in milliseconds, and the time of the latest keystroke that typingRunnable
     * compares against.
     */
    long typingDelay = 1000L, lastTypingTime = 0L;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_member);

        groupId = getIntent().getIntExtra("id_group", 0);
        groupName = getIntent().getStringExtra("groupname");
        isNewGroup = getIntent().getIntExtra("is_new_group", 0);
        isAdminOwner = getIntent().getBooleanExtra("isAdminOwner",false);
        // Created on the main thread inside onCreate, so the posted typingRunnable also runs on
        // the main thread and can touch the views.
        handler = new Handler();

        canInvite = false;

        // The flag keeps the value read from the is_new_group extra for the GroupProfileActivity
        // branches below.
        currentPage = 0;

        allFollowers = new ArrayList<>();
        displayedFollowers = new ArrayList<>();
        selectedFollowers = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.invite_members_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitleTextAppearance(this, R.style.toolbarTitleText);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        overlayLayout = findViewById(R.id.bgOverlayHitam);
        inviteLayout = findViewById(R.id.layUserInvite);
        rootLayout = findViewById(R.id.layRoot);

        mentionBar = findViewById(R.id.mention_bar);

        searchView = findViewById(R.id.edtCari);
        // The search plate and its text field are framework-internal views found by resource name.
        // getIdentifier gives 0 when the name is unknown, so both lookups are null-checked before
        // styling.
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(id);
        if (searchPlate != null){
            searchPlate.setBackgroundColor(getResources().getColor(R.color.abu_lay_invite_member));
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = searchPlate.findViewById(searchTextId);

            if (searchText != null)
            {
                searchText.setHintTextColor(Color.WHITE);
                searchText.setTextSize(15);
                searchText.setPadding(0,10,0,0);
            }
        }
        // A tap anywhere on the search view expands it and moves focus into it, instead of needing
        // a tap on the search icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconifiedByDefault(true);
                searchView.setFocusable(true);
                searchView.setIconified(false);
                searchView.requestFocusFromTouch();

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {

                helper.showLoading();
                handler.removeCallbacks(typingRunnable); // Remove prev so the handler uses the updated txt
                // Every keystroke removes the pending run and posts a new one, so the reload fires
                // once typing pauses. For example, keys at t=0 and t=600 ms lead to a single run
                // at about t=1600 ms.
                lastTypingTime = System.currentTimeMillis();
                handler.postDelayed(typingRunnable, typingDelay);
                return true;
            }
            // Submitting only closes the keyboard; the search itself runs from the text-change
            // timer above.
            public boolean onQueryTextSubmit(String query) {
                hideKeyboard();
                return true;
            }
        });

        // Built before the first loadFollowers call, which uses it to show the loading state for
        // page 1.
        helper = new ConnectionStateView(this, 100);
        emptyView = findViewById(R.id.emptyView);
        listView = findViewById(R.id.ptr_listview);
        swipeRefresh = findViewById(R.id.ptr_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);


        // The request is asynchronous, and its results come back through the main-thread
        // scheduler. They are therefore handled after onCreate has set the adapter below.
        loadFollowers(1);
        currentPage = 1;
        adapter = new InviteFollowerGroupAdapter(this, this, R.layout.item_invite_group );
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page number held by the list view; a successful response
                // stores the page it loaded there through setPagingNumber.
                loadFollowers(listView.getPagingNumber());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    // The username serves as the chip's label and as its tag, and every chip
                    // lookup in this class matches on that tag.
                    String usernameSelected = displayedFollowers.get(position).username;
                    // Any chip already tagged with this username is removed first. Re-adding it in
                    // the unchecked branch below therefore leaves at most one chip per user.
                    for (int i = 0; i < mentionBar.getChildCount(); i++) {
                        if (mentionBar.getChildAt(i).getTag().equals(usernameSelected)) {
                            mentionBar.removeViewAt(i);
                            break;
                        }
                    }

                    // If no chip remains, the menu item and the bar are switched off. The branches
                    // below can switch them back on.
                    if (mentionBar.getChildCount()==0){
                        inviteMenuItem.setEnabled(false);
                        inviteLayout.setVisibility(View.GONE);
                    }

                    if (displayedFollowers.size() > 0) {
                        final AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.chkInvite);
                        // Followers who have already joined, have already been invited or are
                        // banned cannot be picked; returning here keeps the state set above.
                        if (displayedFollowers.get(position).isJoin == 1 || displayedFollowers.get(position).isInvite == 1 || displayedFollowers.get(position).isBanned) {
                            return;
                        } else {
                            inviteMenuItem.setEnabled(true);
                        }

                        // Untick: clear the flag and the checkbox, drop the chip, and remove every
                        // entry in selectedFollowers with the same id.
                        if (displayedFollowers.get(position).isChecked()) {
                            displayedFollowers.get(position).setChecked(false);
                            checkBox.setChecked(false);

                            for (int i = 0; i < mentionBar.getChildCount(); i++) {
                                if (mentionBar.getChildAt(i).getTag().equals(usernameSelected)) {
                                    mentionBar.removeViewAt(i);
                                    break;
                                }
                            }

                            if (mentionBar.getChildCount()==0){
                                inviteMenuItem.setEnabled(false);
                                inviteLayout.setVisibility(View.GONE);
                            }

                            if (mentionBar.getChildCount()==0){
                                inviteLayout.setVisibility(View.GONE);
                            }

                            for (int i = 0; i < selectedFollowers.size(); i++) {
                                if (selectedFollowers.get(i).id == displayedFollowers.get(position).id) {
                                    selectedFollowers.remove(i);
                                }
                            }
                        } else {
                            // Tick: check the row, show the bar, and add a chip with the medium
                            // avatar and the username, which can be tapped to undo the pick.
                            displayedFollowers.get(position).setChecked(true);
                            checkBox.setChecked(true);
                            if (inviteLayout.getVisibility() == View.GONE)
                                inviteLayout.setVisibility(View.VISIBLE);
                            final AutoCompleteItem item = new AutoCompleteItem(getApplicationContext());
                            item.setAvatar(displayedFollowers.get(position).avatar.medium);
                            item.setUsingCross(true);
                            item.setLabel(usernameSelected);
                            item.setTag(usernameSelected);
                            mentionBar.addView(item);
                            // The follower object and its id are captured for the chip's listener.
                            // That listener can run after a search reload has moved the positions,
                            // so it must not depend on position.
                            final FollowerPojo pojo = displayedFollowers.get(position);
                            final int userId = pojo.id;
                            if (mentionBar.getChildCount() > 0) {
                                inviteMenuItem.setEnabled(true);
                            }

                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pojo.setChecked(false);
                                    mentionBar.removeView(item);

                                    for (int j=0; j<selectedFollowers.size(); j++){
                                        Log.wtf("invite " + selectedFollowers.get(j).id, "user_id " + userId);
                                        if (selectedFollowers.get(j).id == userId) {
                                            selectedFollowers.remove(j);
                                        }
                                    }

                                    // The adapter is refreshed so the row redraws with its
                                    // checkbox cleared, because the chip tap changes only the
                                    // model flag.
                                    adapter.notifyDataSetChanged();
                                    if (mentionBar.getChildCount() == 0) {
                                        inviteLayout.setVisibility(View.GONE);
                                        inviteMenuItem.setEnabled(false);
                                    }
                                }
                            });

                            // The tapped follower object itself is stored, so its checked flag is
                            // shared with the row.
                            selectedFollowers.add(displayedFollowers.get(position));
                        }
                    } else {
                        inviteMenuItem.setEnabled(false);
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });

    }

    // Reloads the list once the user has stopped typing for the delay
    Runnable typingRunnable = new Runnable() {
        @Override
        public void run() {
            // The reload runs only if at least typingDelay minus 500 ms has passed since the last
            // keystroke. For example, a key at 10000 ms posts a run for about 11000, which passes
            // because 11000 > 10500. The list is then reloaded from page 1 with the current query.
            if (System.currentTimeMillis() > (lastTypingTime + typingDelay - 500)){
                adapter.clearFollowers();
                loadFollowers(1);
                adapter.notifyDataSetChanged();
                new StringBuilder("typingFinish ").append(lastTypingTime);
                AppUtils.noopAlt();
            }else{
                new StringBuilder("else: ").append(lastTypingTime);
                AppUtils.noopAlt();
            }
        }
    };

    /**
     * Signs a "user" request, then fetches one page of invitable followers for groupId, filtered
     * by the current search text. The network call runs on the io scheduler and its results are
     * handled on the main thread. The loading view is shown only for page 1.
     */
    private void loadFollowers(final int page){
        if (page == 1) helper.showLoading();
        new RequestSigner("user")
                .prepareRequest(new RequestCallback() {
                    @Override
                    public void onRequestPrepared(String signature, String expires) {


                        RetrofitFactory.createService(EndpointRequest.class)
                                .getFollowerToInvite(signature, expires, UserProfile.user_key, String.valueOf(groupId), searchView.getQuery().toString(), String.valueOf(page))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<FollowerList>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(FollowerList followerList) {
                                        AppUtils.noop();
                                        // Status 200 appends the page to both lists, allows
                                        // invites, hides the empty view, stores the page number on
                                        // the list view and advances currentPage.
                                        if (followerList.status == 200) {
                                            overlayLayout.setVisibility(View.GONE);

                                            for (FollowerPojo follower : followerList.followers) {
                                                displayedFollowers.add(follower);
                                                allFollowers.add(follower);
                                            }

                                            adapter.notifyDataSetChanged();
                                            canInvite=true;
                                            if (displayedFollowers.size() > 0) {
                                                emptyView.setVisibility(View.GONE);
                                            }

                                            // When exactly one follower is shown and the list has
                                            // two child views, the child at index 1 is removed as
                                            // a footer view.
                                            if (displayedFollowers.size()==1 && listView.getChildCount()==2){
                                                listView.removeFooterView(listView.getChildAt(1));
                                            }
                                            listView.onLoadMoreComplete();
                                            listView.setPagingNumber(page);
                                            currentPage++;
                                        }else if (followerList.status == 204) {
                                            if (adapter.getCount() != 0 && page != 1) {
                                                listView.shutDownLoadMore();
                                                listView.disableLoadmore();
                                            } else {
                                                helper.showMessage(getString(R.string.dataTidakDitemukan) , "",false, null);
                                                adapter.clearFollowers();
                                            }
                                        } else {
                                            // Any other status also stops load-more, without
                                            // showing a message.
                                            listView.shutDownLoadMore();
                                            listView.disableLoadmore();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        new StringBuilder("=> ").append(e.getMessage());
                                        AppUtils.noopAlt();
                                        helper.hideLoading();
                                        // An error message containing "500" is shown as a server
                                        // error, and anything else as a connection failure. The
                                        // loading view is hidden in both cases.
                                        if (e.getMessage() != null && e.getMessage().contains("500")){
                                            helper.showMessage(getString(R.string.internal_server_error), "", false, null);
                                        }else{
                                            helper.showMessage(getString(R.string.connection_failed), "", false, null);
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        AppUtils.noop();
                                        helper.hideLoading();
                                    }
                                });

                    }

                    @Override
                    public void onRequestFailed(Throwable trace, String message) {
                        AppUtils.noop();
                    }
                });
    }

    /**
     * Collects the checked picks, sends one invite for all of them, and then resets the selection
     * UI.
     */
    private void inviteSelectedUsers(){
        hideKeyboard();
        String listMemberID = "";
        String listUserName = "";

        // Only followers whose flag is still checked are joined, with commas between ids; for
        // example, ids 12 and 40 give "12,40". The same loop builds a newline-separated list of
        // names.
        for (int j = 0; j < selectedFollowers.size(); j++) {
            if (selectedFollowers.get(j).isChecked()) {
                    if (listMemberID.equalsIgnoreCase("")) {
                        listMemberID += String.valueOf(selectedFollowers.get(j).id);
                        listUserName += selectedFollowers.get(j).name;
                    } else {
                        listMemberID += "," + String.valueOf(selectedFollowers.get(j).id);
                        listUserName += "\n" + selectedFollowers.get(j).name;
                    }
            }
        }
        // The chip count, not the size of selectedFollowers, decides whether the request is sent.
        if (mentionBar.getChildCount() > 0) {
            // Copied into final locals so the asynchronous callbacks can read them.
            final String memberIds = listMemberID;
            final int currentGroupId = groupId;
            if (searchView != null) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
            }


            hideKeyboard();
            // The dialog stays up until onComplete, onError or a signing failure dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.invite_members));
            new RequestSigner("group")
                    .prepareRequest(new RequestCallback() {
                        @Override
                        public void onRequestPrepared(String signature, String expires) {
                            // Sent as a signed "group" request carrying the comma-joined ids and
                            // the group id.
                            RetrofitFactory.createService(EndpointRequest.class)
                                    .inviteUserToGroup(signature, expires, UserProfile.user_key, memberIds, String.valueOf(currentGroupId))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<UserInvite>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                        }

                                        @Override
                                        public void onNext(UserInvite userInvite) {
                                            AppUtils.noop();
                                            hideKeyboard();
                                            if (userInvite.status==200){
                                                // For a new group, GroupProfileActivity is opened
                                                // with NEW_TASK and CLEAR_TOP and the group name,
                                                // and this screen finishes.
                                                if (isNewGroup == 1) {
                                                    Intent intent = new Intent(getApplicationContext(), GroupProfileActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                            |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    intent.putExtra("groupName", groupName);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    if (searchView != null) {
                                                        searchView.setQuery("", false);
                                                        searchView.clearFocus();
                                                        searchView.onActionViewCollapsed();
                                                    }

                                                    hideKeyboard();
                                                    // Otherwise the shown list is rebuilt from
                                                    // allFollowers, so rows from every loaded page come
                                                    // back.
                                                    displayedFollowers.clear();
                                                    selectedFollowers.clear();
                                                    for (int i = mentionBar.getChildCount() - 1; i >= 0; i--) {
                                                        mentionBar.removeViewAt(i);    // make chip on layout empty
                                                    }

                                                    overlayLayout.setVisibility(View.GONE);
                                                    String[] listId = memberIds.split(",");
                                                    {
                                                        displayedFollowers.clear();
                                                        // Keeps load-more in step with the pages already
                                                        // loaded. For example, after two successful pages
                                                        // currentPage is 3, so the paging number becomes 2.
                                                        listView.setPagingNumber(currentPage-1);
                                                        // Invited ids are marked isInvite=1 on the stored
                                                        // objects, so the row-click guard refuses them if
                                                        // they appear again.
                                                        for (FollowerPojo follower : allFollowers) {
                                                            for (String memberId:listId){
                                                                int newId =  Integer.parseInt(memberId);
                                                                if (follower.id==newId){
                                                                    follower.isInvite=1;
                                                                    break;
                                                                }
                                                            }
                                                            displayedFollowers.add(follower);
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                        canInvite=true;
                                                        if (displayedFollowers.size() > 0) {
                                                            emptyView.setVisibility(View.GONE);
                                                        }
                                                        inviteMenuItem.setEnabled(false);
                                                    }
                                                }

                                                // The message depends on isAdminOwner and is shown
                                                // in both the new-group and the existing-group
                                                // cases.
                                                Snackbar.make(rootLayout, isAdminOwner ? getString(R.string.success_invite_member_group) : getString(R.string.success_invite_member_group_old) , Snackbar.LENGTH_LONG).show();

                                                // Removes the invited ids from the shown list,
                                                // scanning from the end so a removal does not shift
                                                // indices still to be visited. For example, rows
                                                // with ids [12, 7, 40] and memberIds "12,40" leave
                                                // only 7.
                                                String[] listId = memberIds.split(",");
                                                for (int i=displayedFollowers.size()-1; i>=0; i--){
                                                    for (String memberId:listId){
                                                        int newId =  Integer.valueOf(memberId);
                                                        if (displayedFollowers.get(i).id==newId){
                                                            displayedFollowers.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                            else{
                                                // Any status other than 200 shows the server's own
                                                // message, and the list is left unchanged.
                                                Snackbar.make(rootLayout, userInvite.message, Snackbar.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            new StringBuilder("=> ").append(e.getMessage());
                                            AppUtils.noopAlt();
                                            Snackbar.make(rootLayout, getString(R.string.error_connection), Snackbar.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onComplete() {
                                            AppUtils.noop();
                                            dialog.dismiss();
                                        }
                                    });
                        }

                        // If signing fails, no request is sent; the signer's message is shown and
                        // the dialog is closed.
                        @Override
                        public void onRequestFailed(Throwable trace, String message) {
                            AppUtils.noop();
                            Snackbar.make(rootLayout,message,Snackbar.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    });

            // This runs as soon as the request is started, not when it finishes. Chips, the
            // invite bar and the picked users are cleared at once.
            removeSelectedChips();
            // Flags are cleared before the list is emptied, so the adapter refresh draws those
            // rows unchecked.
            for (FollowerPojo follower : selectedFollowers) {
                follower.setChecked(false);
            }
            selectedFollowers.clear();
            adapter.notifyDataSetChanged();
            inviteLayout.setVisibility(View.GONE);
            if (searchView != null) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                searchView.onActionViewCollapsed();
            }
            hideKeyboard();
        }else {
            Snackbar.make(rootLayout,getString(R.string.nothing_selected),Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation returns to the group profile for a new group; finish runs in both cases.
        // Handled items return false.
        switch (item.getItemId()){
            case android.R.id.home:
                if (isNewGroup==1){
                    Intent intent = new Intent(getApplicationContext(), GroupProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.menu_invite_user:
                // Ignored until a follower page has loaded successfully.
                if (canInvite)  inviteSelectedUsers();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so the item starts disabled and the row and
        // chip handlers turn it on. The same reference is reused by those handlers.
        inviteMenuItem = menu.findItem(R.id.menu_invite_user);
        inviteMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_invite911, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported on every resume, so returning to it counts again.
        FenvifenApplication.getInstance().trackScreen("KOMUNITAS - Undang Anggota");
    }

    /**
     * Uses the search view's window token, so it works no matter which view currently has focus.
     */
    final void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void removeSelectedChips(){
        // Removes chips from the last index to the first, so each index is still valid when it is
        // removed.
        for (int i = mentionBar.getChildCount() - 1; i >= 0; i--){
            mentionBar.removeViewAt(i);
        }
    }

    /**
     * Removes the chip tagged with the username; with no chip left the invite bar and item go.
     */
    final void updateSelectionChip(String username) {
        // Matches on the username tag, so chips made here, in addSelectedChip or by a row tap are
        // all found the same way.
        for (int i = 0; i < mentionBar.getChildCount(); i++) {
            if (mentionBar.getChildAt(i).getTag().equals(username)) {
                mentionBar.removeViewAt(i);
                break;
            }
        }
        if (mentionBar.getChildCount() == 0) {
            inviteMenuItem.setEnabled(false);
            inviteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the chip of a follower ticked with its checkbox, tagged with the username.
     */
    final void addSelectedChip(int userId, String avatarUrl, String username, int position) {
        AutoCompleteItem item = new AutoCompleteItem(getApplicationContext());
        item.setAvatar(avatarUrl);
        item.setUsingCross(true);
        item.setLabel(username);
        item.setTag(username);
        mentionBar.addView(item);
        // Only the chip and the menu item change here; selectedFollowers and the follower's
        // checked flag are left as they are.
        inviteMenuItem.setEnabled(true);
    }

    // Whether a chip tagged with this username is in the mention bar
    boolean isUserSelected(String username) {
        // A linear scan over the chips; it returns false when the bar is empty.
        boolean selected = false;
        for (int i = 0; i < mentionBar.getChildCount(); i++) {
            if (mentionBar.getChildAt(i).getTag().equals(username)) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    public void onRefresh() {
        // Stops the refresh spinner straight away without loading any data again.
        swipeRefresh.setRefreshing(false);
    }
    /**
     * Connectivity changes have no effect on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean isGranted) {

    }
}
