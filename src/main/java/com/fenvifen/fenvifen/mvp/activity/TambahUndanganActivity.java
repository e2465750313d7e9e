/*
 * Lets the user choose which group members to invite and returns the choice to the caller as JSON
 * extras in a result Intent. The screen combines a paged member list, a debounced search box, and
 * a bar of chips for chosen members, led by a "+ N" chip for members not shown one by one.
 * onCreate reads the extras (in edit mode it rebuilds earlier lists with Gson) and then starts
 * down one of three paths: showEditState, loadMembers(1) or showInitialState. Row taps and the
 * list screen opened from the "+ N" chip (request code 7) move members between the same shared
 * field lists. The save menu item, the invite-all button and the back dialog's save button each
 * end with setResult(RESULT_OK) and finish.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ConnectionStateView;
import com.fenvifen.fenvifen.mvp.model.entities.ListMember;
import com.fenvifen.fenvifen.mvp.model.entities.Member;
import com.fenvifen.fenvifen.mvp.model.entities.MembersGroup;
import com.fenvifen.fenvifen.mvp.model.entities.SearchResultMembersGroup;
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
 * Implements OnRefreshListener for the swipe gesture and OnClickListener for the invite-all
 * button, which registers this activity as its listener; network results are observed on the main
 * thread, so the fields below are only touched there.
 */
public class TambahUndanganActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private Toolbar toolbar;
    ConnectionStateView loadingOverlay;
    TambahUndanganAdapter memberAdapter;
    RelativeLayout emptyLayout, searchLayout, memberLayout, notifyLayout, userInviteLayout;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    /**
     * All three come from intent extras and default to 0; userCount is replaced by the server's
     * users_count when the first page arrives and the extra was 0.
     */
    int communityId, userCount, senggolanId;
    private boolean isAdmin, isOwner;
    /**
     * Read from the "senggolan_peserta_count" extra; showInitialState uses it as the first "+ N"
     * value, and it sets the "+ N" count again after a return from the list screen in the posted
     * case.
     */
    private int senggolanPesertaCount;
    SearchView searchView;
    /**
     * The rows the list is showing; nearly every change to it is followed by
     * memberAdapter.notifyDataSetChanged(), and item positions from onItemClick index straight
     * into it.
     */
    List<Member> displayedMembers = new ArrayList<>();
    /**
     * Collects each non-self member from every page loaded by loadMembers and is only appended to,
     * so it grows with paging; the invite-all preview and the rebuilt list after a return both
     * read it.
     */
    List<Member> allMembers = new ArrayList<>();
    /**
     * Members picked on this screen plus already-invited members met on loaded pages; in the plain
     * create case this list alone is returned as "memberListInvited".
     */
    List<Member> pendingMembers = new ArrayList<>();
    /**
     * Members taken out of the invitation; in edit mode it is the very list object deserialized
     * from "memberListNInvited", so changes here also show through notInvitedList.memberList.
     */
    List<Member> notInvitedMembers = new ArrayList<>();
    /**
     * Only members picked by tapping rows on this screen, kept apart so earlier invitations can be
     * told from new ones when the result or the list-screen extras are built.
     */
    List<Member> newlyInvitedMembers = new ArrayList<>();
    /**
     * Members whose deselection has already lowered the "+ N" count, so a second deselection of
     * the same member does not lower it again.
     */
    List<Member> removedMembers = new ArrayList<>();
    /**
     * The number shown on the "+ N" chip; start-up paths set it, row taps raise and lower it by
     * one, and a return from the list screen may reset it.
     */
    int remainingCount = 0;
    TextView memberCountText, inviteAllButton, notifyText;
    /**
     * Taken from the "undangsemua" extra only in edit mode; cleared when the list screen returns
     * "delete_all".
     */
    boolean inviteAllMembers;
    LinearLayout overlayLayout, mentionBar;
    /**
     * While true, a deselection in the edit, not-yet-posted case may shrink the "+ N" chip; it
     * turns false once that count reaches zero or the chip bar empties.
     */
    boolean hasMore = true;
    /**
     * After onCreate this wrapper's memberList is non-null in edit mode thanks to the null guard
     * there; the row handlers add to and remove from it directly.
     */
    ListMember invitedList = new ListMember();
    ListMember notInvitedList = new ListMember();
    ListMember previewList = new ListMember();
    /**
     * Filled only in edit mode and may stay null; the "+ N" chip's click handler checks it before
     * use.
     */
    ListMember alreadySentList = new ListMember();
    SwitchCompat joinSwitch;
    /**
     * Assigned in onPrepareOptionsMenu; addInvitedChip, the row handler and the switch listener
     * call setEnabled on it, so they rely on the menu having been prepared first.
     */
    MenuItem saveItem;
    /**
     * Makes the first-page "+ N" chip in the edit, not-yet-posted case be added just once, even as
     * later pages load.
     */
    boolean firstLoad = true;
    /**
     * True after a search result arrives and false after a page load; while true, load-more is
     * switched off and the invite-all save branch builds its preview from checked pendingMembers.
     */
    boolean searching;
    /**
     * When true, requests skip the full-screen loading overlay and their completion handlers end
     * the swipe spinner and show the list again.
     */
    boolean refreshing = false;
    boolean isEdit;
    /**
     * The not-invited list last returned by the list screen in the posted case; when non-empty it
     * is sent back to that screen instead of notInvitedMembers.
     */
    List<Member> notInvitedSenggolan = new ArrayList<>();
    /**
     * Tracks whether the load-more footer is attached; result handlers clear it when they remove
     * the footer, and loadMembers re-adds the footer when it is false.
     */
    boolean footerAdded = true;
    /**
     * From the "createBelumDipost" extra; it picks the search endpoint (esearch when false, group
     * search when true), the start-up path, and which of the three result shapes is returned.
     */
    boolean createNotPosted;
    /**
     * Set before each esearch; with isEdit it turns on the extra duplicate check when search
     * results are merged.
     */
    boolean pendingSearch = false;
    Handler searchHandler;
    /**
     * True while a search request chain is running, so the debounce runnable does not start a
     * second one; the chain's onComplete handles any text typed meanwhile.
     */
    boolean searchActive = false;
    String lastQuery = "";
    /**
     * The debounce wait in milliseconds; each keystroke reposts searchRunnable this far ahead.
     */
    long searchDelay = 1000;
    long lastTypedTime = 0;
    String searchQuery = "";

    // Runs the search once typing has paused long enough
    Runnable searchRunnable = new Runnable() {
        public void run() {
            // Each keystroke removes the pending post and reposts it searchDelay ms ahead, and 500
            // ms of slack is allowed. Example: a last key at t=10000 gives a run at about 11000,
            // and 11000 > 10000 + 1000 - 500 = 10500, so the search goes ahead.
            if (System.currentTimeMillis() > (lastTypedTime + searchDelay - 500)) {
                // An empty query is searched as "a" rather than sent empty.
                if (searchQuery.isEmpty()) {
                    searchQuery = "a";
                }
                // Marks the request as a refresh so its handlers stop the swipe spinner that
                // onQueryTextChange started and show the list again.
                refreshing = true;
                // Nothing new starts while a search chain is running; that chain's onComplete
                // compares the box text with lastQuery and searches again by itself.
                if (!searchActive) {
                    // When the post already exists (createNotPosted false) the server's esearch
                    // endpoint is used; pendingSearch enables its edit-mode duplicate check.
                    if (!createNotPosted) {
                        pendingSearch = true;
                        searchEsearch(communityId, searchQuery);
                    } else {
                        // Editing an invite-all selection filters notInvitedMembers locally,
                        // matching the query as a case-insensitive substring of the username and
                        // skipping the current user. Example: query "An" keeps "diana" and drops
                        // "budi". No request is sent, so searchActive stays false.
                        if (isEdit && inviteAllMembers) {
                            overlayLayout.setVisibility(View.GONE);
                            displayedMembers.clear();
                            for (Member mNotInvited : notInvitedMembers) {
                                if (mNotInvited.username.toLowerCase().contains(searchQuery.toLowerCase())) {
                                    if (mNotInvited.id != UserProfile.uid) {
                                        displayedMembers.add(mNotInvited);
                                    }
                                }
                            }
                            memberAdapter.notifyDataSetChanged();
                        } else {
                            // Not yet posted and not an invite-all edit: the query goes to the
                            // group member search endpoint.
                            searchGroup(communityId, searchQuery);
                        }
                    }
                }
                new StringBuilder().append("typingFinish ").append(lastTypedTime);
                AppUtils.noopAlt();
            } else {
                new StringBuilder().append("else: ").append(lastTypedTime);
                AppUtils.noopAlt();
            }
        }
    };

    /**
     * Connectivity changes are ignored on this screen; errors show up through each request's
     * onError instead.
     */
    @Override
    protected final void onConnectivityChanged(boolean setting) {}

    /**
     * The order matters: extras are read first, then views and listeners are wired, and only then
     * is a start-up path picked, since those paths use loadingOverlay, the chip bar and the list
     * view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambah_undangan);
        toolbar = findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.add_invitation));
        // This listener is replaced by the one set after setSupportActionBar, so the close icon
        // goes through onBackPressed and its unsaved-changes dialog.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        toolbar.setTitleTextAppearance(this, R.style.toolbarTitleTextTambahStatus);
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        { @Override public void onClick(View view) { onBackPressed(); } });
        searchHandler = new Handler();
        // Missing extras fall back to 0 or false; a userCount of 0 is later filled in from the
        // server.
        communityId = getIntent().getIntExtra("community_id", 0);
        userCount = getIntent().getIntExtra("pojoKomunitasDetail.statistic.user", 0);
        senggolanId = getIntent().getIntExtra("senggolan_id", 0);
        isAdmin = getIntent().getBooleanExtra("pojoKomunitasDetail.admin", false);
        isOwner = getIntent().getBooleanExtra("pojoKomunitasDetail.owner", false);
        senggolanPesertaCount = getIntent().getIntExtra("senggolan_peserta_count", 0);
        createNotPosted = getIntent().getBooleanExtra("createBelumDipost", false);
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        // In edit mode the earlier selections arrive as JSON strings. Gson returns null for a null
        // string, hence the guards that follow.
        if (isEdit) {
            inviteAllMembers = getIntent().getBooleanExtra("undangsemua", false);
            String mInvitedJson = getIntent().getStringExtra("memberListInvited");
            invitedList = new Gson().fromJson(mInvitedJson, ListMember.class);
            // invitedList gets an empty list when absent, so later loops over
            // invitedList.memberList do not need null checks.
            if (invitedList == null || invitedList.memberList == null) {
                invitedList = new ListMember();
                invitedList.memberList = new ArrayList<>();
            }
            String mNInvitedJson = getIntent().getStringExtra("memberListNInvited");
            notInvitedList = new Gson().fromJson(mNInvitedJson, ListMember.class);
            // notInvitedMembers takes the deserialized list itself rather than a copy, so
            // showEditState and the first-page count see later edits through notInvitedList.
            if (notInvitedList != null && notInvitedList.memberList != null) {
                notInvitedMembers = notInvitedList.memberList; }
            String mPreviewJson = getIntent().getStringExtra("memberPreview");
            previewList = new Gson().fromJson(mPreviewJson, ListMember.class);
            // previewList and its memberList are made non-null because row taps add to and remove
            // from previewList.memberList directly.
            if (previewList == null) {
                previewList = new ListMember(); }
            if (previewList.memberList == null) {
                previewList.memberList = new ArrayList<>(); }
            String mInvitedAlreadyJson = getIntent().getStringExtra("memberListInvitedAlreadySend");
            // Left as Gson returns it and possibly null; the "+ N" chip's handler checks for null
            // before use.
            alreadySentList = new Gson().fromJson(mInvitedAlreadyJson, ListMember.class);
        }
        boolean isJoin = getIntent().getBooleanExtra("is_join_button", false);
        memberCountText = findViewById(R.id.com_member);
        // The header shows the count from the extra and is rewritten if the server supplies one
        // while userCount is still 0.
        memberCountText.setText(getString(R.string.group_members)+" ("+userCount+")");
        inviteAllButton = findViewById(R.id.invite_all);
        inviteAllButton.setOnClickListener(this);
        new StringBuilder().append("ciihuyy isAdmin ").append(isAdmin).append(" - isOwner ").append(isOwner);
        AppUtils.noop();
        // The invite-all button is offered only when the extras mark the user as a group admin or
        // owner.
        if (!isAdmin && !isOwner) {
            inviteAllButton.setVisibility(View.GONE);
        } else {
            inviteAllButton.setVisibility(View.VISIBLE); }
        mentionBar = findViewById(R.id.mention_bar);
        searchView = findViewById(R.id.edtCari);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_member));
        // Looks up the platform's internal search plate and text views by resource name; if either
        // lookup finds no view, the styling below is skipped and the default look remains.
        int searchPlateId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = searchView.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(getResources().getColor(R.color.abu_lay_invite_member));
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = searchPlate.findViewById(searchTextId);
            if (searchText != null) {
                searchText.setHintTextColor(getResources().getColor(R.color.txt_msg_rating));
                searchText.setTextSize(12);
                searchText.setPadding(0, 10, 0, 0);
            }
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box cancels any pending search, blanks the list, shows the spinner,
                // and reloads page 1 of the full member list.
                if (newText.isEmpty()) {
                    loadingOverlay.fadeOut();
                    searchHandler.removeCallbacks(searchRunnable);
                    listView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(true);
                    refreshing = true;
                    displayedMembers.clear();
                    loadMembers(1);
                } else {
                    loadingOverlay.fadeOut();
                    searchHandler.removeCallbacks(searchRunnable);
                    listView.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(true);
                    searchQuery = newText;
                    lastTypedTime = System.currentTimeMillis();
                    searchHandler.postDelayed(searchRunnable, searchDelay);
                }
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; the search itself is driven by text changes.
                searchLayout.clearFocus();
                return true;
            }
        });
        // Created after the query listener is set but before any start-up path runs; the listener
        // first uses it when the user types.
        loadingOverlay = new ConnectionStateView(this, 100);
        emptyLayout = findViewById(R.id.emptyView);
        listView = findViewById(R.id.ptr_listview);
        swipeRefresh = findViewById(R.id.ptr_layout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);
        overlayLayout = findViewById(R.id.bgOverlayHitam);
        userInviteLayout = findViewById(R.id.layUserInvite);
        memberAdapter = new TambahUndanganAdapter(this, this, R.layout.item_invite_group);
        listView.setAdapter(memberAdapter);
        // Loads the page number held by the list view. Search results are not paged, so while they
        // are shown load-more is switched off.
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!searching) {
                    loadMembers(listView.getPagingNumber());
                } else {
                    listView.setCanLoadMore(false);
                    listView.disableLoadmore();
                } }});
        // A row tap toggles that member. Selecting adds the member to five lists and a chip, and
        // drops it from notInvitedMembers. Deselecting reverses this and may shrink the "+ N"
        // chip. An IndexOutOfBoundsException from any step ends the handler at that point, and the
        // list changes made before it are kept.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                searchLayout.clearFocus();
                // Taps are ignored when nothing is listed, such as a tap on the footer alone.
                if (displayedMembers.size() > 0) {
                    // The row's check box is updated directly, so the tap shows at once without
                    // notifying the adapter.
                    AppCompatCheckBox cbox = v.findViewById(R.id.chkInvite);
                    try {
                        if (!displayedMembers.get(i).isChecked()) {
                            // Selecting raises the "+ N" count by one and reveals the chip bar if
                            // it was hidden.
                            remainingCount++;
                            displayedMembers.get(i).setChecked(true);
                            cbox.setChecked(true);
                            if (userInviteLayout.getVisibility() == View.GONE) {
                                userInviteLayout.setVisibility(View.VISIBLE);
                            }
                            // The chip's tag is the username; deselection later finds the chip by
                            // that tag.
                            addInvitedChip(displayedMembers.get(i).avatar.medium, displayedMembers.get(i).username);
                            pendingMembers.add(displayedMembers.get(i));
                            invitedList.memberList.add(displayedMembers.get(i));
                            newlyInvitedMembers.add(displayedMembers.get(i));
                            previewList.memberList.add(displayedMembers.get(i));
                            // Only the first entry with a matching id is removed, since it breaks
                            // after one match.
                            for (int j = 0; j < notInvitedMembers.size(); j++) {
                                if (notInvitedMembers.get(j).id == displayedMembers.get(i).id) {
                                    notInvitedMembers.remove(j);
                                    break;
                                }
                            }
                        } else {
                            // Chip count before any removal; it is compared at the end to tell
                            // whether this member had a chip of its own.
                            int sizeBefore = mentionBar.getChildCount();
                            remainingCount--;
                            displayedMembers.get(i).setChecked(false);
                            cbox.setChecked(false);
                            String username = displayedMembers.get(i).username;
                            // Finds the member's chip by username tag; the "+ N" chip has an empty
                            // tag and so never matches a real username.
                            for (int k = 0; k < mentionBar.getChildCount(); k++) {
                                if (mentionBar.getChildAt(k).getTag().equals(username)) {
                                    mentionBar.removeViewAt(k);
                                    break;
                                }
                            }
                            if (mentionBar.getChildCount() == 0) { userInviteLayout.setVisibility(View.GONE); }
                            // An empty chip bar also disables save, since there is nothing left to
                            // save.
                            if (mentionBar.getChildCount() == 0) {
                                userInviteLayout.setVisibility(View.GONE);
                                saveItem.setEnabled(false);
                            }
                            // The deselected member is appended to notInvitedMembers without a
                            // duplicate check; the loops below each remove the first match by id.
                            notInvitedMembers.add(displayedMembers.get(i));
                            for (int p = 0; p < pendingMembers.size(); p++) {
                                if (pendingMembers.get(p).id == displayedMembers.get(i).id) {
                                    pendingMembers.remove(p);
                                    break;
                                }
                            }
                            for (int k = 0; k < invitedList.memberList.size(); k++) {
                                if (invitedList.memberList.get(k).id == displayedMembers.get(i).id) {
                                    invitedList.memberList.remove(k);
                                    break;
                                }
                            }
                            for (int m = 0; m < newlyInvitedMembers.size(); m++) {
                                if (newlyInvitedMembers.get(m).id == displayedMembers.get(i).id) {
                                    newlyInvitedMembers.remove(m);
                                    break;
                                }
                            }
                            for (int n = 0; n < previewList.memberList.size(); n++) {
                                if (previewList.memberList.get(n).id == displayedMembers.get(i).id) {
                                    previewList.memberList.remove(n);
                                    break;
                                }
                            }
                            // Only when editing a post not yet made, while the "+ N" count is
                            // still live, does this check whether the member was counted inside
                            // the "+ N" chip.
                            if (createNotPosted && isEdit && hasMore) {
                                // With invite-all, a username among the first five entries of
                                // invitedList is taken as not counted in "+ N". The loop reads
                                // indexes 0 to 4, so a shorter list raises the exception caught
                                // below.
                                if (inviteAllMembers) {
                                    boolean shouldRemove = true;
                                    for (int r = 0; r < 5; r++) {
                                        if (displayedMembers.get(i).username.equals(invitedList.memberList.get(r).username)) {
                                            shouldRemove = false;
                                            break;
                                        }
                                    }
                                    // A member already in removedMembers has already lowered the
                                    // count once.
                                    for (Member mr : removedMembers) {
                                        if (displayedMembers.get(i).id == mr.id) {
                                            shouldRemove = false;
                                        }
                                    }
                                    // The old "+ N" chip sits at index 0 because addOtherChip
                                    // inserts there. It is removed, the count drops by one, and a
                                    // new chip is added if any remain. Example: 12 becomes "+ 11";
                                    // 1 becomes 0, leaving no chip and hasMore false.
                                    if (shouldRemove) {
                                        removedMembers.add(displayedMembers.get(i));
                                        mentionBar.removeViewAt(0);
                                        remainingCount--;
                                        if (remainingCount > 0) { addOtherChip(remainingCount); }
                                        if (remainingCount <= 0) { hasMore = false; }
                                        if (mentionBar.getChildCount() == 0) {
                                            userInviteLayout.setVisibility(View.GONE);
                                            saveItem.setEnabled(false);
                                            hasMore = false;
                                        }
                                    }
                                } else {
                                    // Without invite-all the test is reversed: only a username at
                                    // index 5 or beyond in invitedList counts as part of "+ N".
                                    boolean shouldRemove = false;
                                    for (int s = 5; s < invitedList.memberList.size(); s++) {
                                        if (displayedMembers.get(i).username.equals(invitedList.memberList.get(s).username)) {
                                            shouldRemove = true;
                                            break;
                                        }
                                    }
                                    for (Member mr : removedMembers) {
                                        if (displayedMembers.get(i).id == mr.id) {
                                            shouldRemove = false;
                                        }
                                    }
                                    // The same chip replacement as above, except save is not
                                    // disabled when the bar empties here.
                                    if (shouldRemove) {
                                        removedMembers.add(displayedMembers.get(i));
                                        mentionBar.removeViewAt(0);
                                        remainingCount--;
                                        if (remainingCount > 0) { addOtherChip(remainingCount); }
                                        if (remainingCount <= 0) { hasMore = false; }
                                        if (mentionBar.getChildCount() == 0) {
                                            userInviteLayout.setVisibility(View.GONE);
                                            hasMore = false;
                                        }
                                    }
                                }
                            }
                            // If the first chip is "+ N" and the chip count has not changed, the
                            // deselected member had no chip of its own. The "+ N" chip is then
                            // rebuilt from invitedList. Example: chips [+N, a, b] with 7 invited
                            // give 7 − (2 − 1) − 1 = 5, shown as "+ 5".
                            if (mentionBar.getChildCount() > 0) {
                                AppUtils.noop();
                                if (((AutoCompleteItem) mentionBar.getChildAt(0)).isOther) {
                                    AppUtils.noop();
                                    if (mentionBar.getChildCount() == sizeBefore) {
                                        AppUtils.noop();
                                        if (invitedList.memberList.size() > 0) {
                                            AppUtils.noop();
                                            mentionBar.removeViewAt(0);
                                            addOtherChip(invitedList.memberList.size() - (mentionBar.getChildCount() - 1) - 1);
                                        }
                                    } else {
                                        mentionBar.getChildCount();
                                    }
                                }
                            }
                        }
                        new StringBuilder().append("idNotInvitedSenggolan.size() : ").append(notInvitedSenggolan.size());
                        AppUtils.noop();
                    } catch (IndexOutOfBoundsException e) {
                    }
                } }});
        // Any scroll state change takes focus away from the search area.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                searchLayout.clearFocus();
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }
        });
        // These views are looked up after the listeners above are set; the listeners only use them
        // once the user interacts.
        searchLayout = findViewById(R.id.rel_cari);
        memberLayout = findViewById(R.id.rel_anggota);
        notifyLayout = findViewById(R.id.rel_notify);
        notifyText = findViewById(R.id.txt_notify);
        joinSwitch = findViewById(R.id.switchCompat);
        // The switch starts from the "is_join_button" extra, and its state is copied into every
        // result Intent.
        if (isJoin) {
            joinSwitch.setChecked(true);
        } else {
            joinSwitch.setChecked(false); }
        // Any toggle marks the input as changed, so back asks for confirmation, and it enables
        // save.
        joinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                inputUnchanged = false;
                saveItem.setEnabled(true);
            }
        });
        // Picks the start-up path. Editing an invite-all selection before posting shows the stored
        // not-invited list without a request. Other not-yet-posted cases load page 1. A posted
        // item goes to showInitialState.
        if (createNotPosted) {
            if (isEdit && inviteAllMembers) {
                showEditState();
            } else {
                loadMembers(1);
            }
        } else {
            showInitialState();
        }
    }

    /**
     * Start-up for a posted item. Example: 3 participants in a 10-member group show "+ 3" and load
     * page 1; with 10 of 10 no request is made and the notify layout appears instead.
     */
    private void showInitialState() {
        overlayLayout.setVisibility(View.GONE);
        remainingCount = senggolanPesertaCount;
        if (remainingCount > 0) {
            addOtherChip(remainingCount);
        }
        if (userInviteLayout.getVisibility() == View.GONE) {
            userInviteLayout.setVisibility(View.VISIBLE);
        }
        if (senggolanPesertaCount < userCount) {
            loadMembers(1);
        } else {
            notifyLayout.setVisibility(View.VISIBLE);
        }
        // Existing invitations are copied into pendingMembers so they are kept in the result
        // unless the user removes them.
        for (Member pending : invitedList.memberList) {
            pendingMembers.add(pending);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops search focus whenever the screen comes back to the front.
        searchLayout.clearFocus();
    }

    /** True when the member with this username is already among the invited. */
    final boolean inInvitedMembers(String username) {
        // A linear scan that compares usernames with equals, so the match is case-sensitive, and
        // an empty list gives false.
        for (Member member : invitedList.memberList) {
            if (member.username.equals(username)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on a row's check box counts as a tap on its row (the list's item click). */
    final void onCheckboxClicked(View checkBox, int position) {
        View row = checkBox;
        // Climbs the parent chain until it reaches the view that is a direct child of listView,
        // then fires the list's item click so onItemClick does the toggling.
        while (row.getParent() != listView) {
            row = (View) row.getParent();
        }
        listView.performItemClick(row, position, position);
    }

    /**
     * Appends a chip after any existing ones, showing the avatar and username and tagged with the
     * username so deselection can find it.
     */
    final void addInvitedChip(String avatarUrl, String username) {
        AutoCompleteItem item = new AutoCompleteItem(getApplicationContext(), 0);
        item.setAvatar(avatarUrl);
        item.setLabel(username);
        item.setTag(username);
        mentionBar.addView(item);
        // Right after addView the bar has at least one child, so this always enables save, which
        // assumes the options menu is ready.
        if (mentionBar.getChildCount() > 0) {
            saveItem.setEnabled(true); }
    }

    /**
     * Builds the "+ N" chip and inserts it at index 0. The removal code depends on this: it reads
     * getChildAt(0).isOther and calls removeViewAt(0). The empty tag keeps username lookups from
     * matching it. Example: count 5 gives the label "+ 5" plus the other_invitation text.
     */
    private void addOtherChip(int count) {
        AutoCompleteItem item = new AutoCompleteItem(getApplicationContext(), 0);
        item.hideAvatar();
        item.setLabel("+ "+count+" "+getApplicationContext().getString(R.string.other_invitation));
        item.setTag("");
        item.isOther = true;
        mentionBar.addView(item, 0);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new StringBuilder().append("otherklik invited : ").append(invitedList.memberList.size());
                AppUtils.noop();
                new StringBuilder().append("otherklik new invited : ").append(newlyInvitedMembers.size());
                AppUtils.noop();
                Intent intent = new Intent(TambahUndanganActivity.this, DaftarUndanganActivity.class);
                ListMember mNewlyInvited = new ListMember();
                List<Member> members = new ArrayList<>();
                // "mInvitedJson" carries invitedList minus the members picked on this screen.
                // Example: invited ids [1, 2, 3] with new pick [3] send [1, 2].
                for (Member oldInvited : invitedList.memberList) {
                    boolean isNew = false;
                    for (Member newInvited : newlyInvitedMembers) {
                        if (oldInvited.id == newInvited.id) {
                            isNew = true;
                            break;
                        } }
                    if (!isNew) {
                        members.add(oldInvited); } }
                mNewlyInvited.memberList = members;
                Gson gson = new Gson();
                String mInvitedJson = gson.toJson(mNewlyInvited);
                // "length" is the chip's count when the post is not yet made, and the full invited
                // count otherwise.
                if (createNotPosted) {
                    intent.putExtra("length", count);
                } else {
                    intent.putExtra("length", invitedList.memberList.size()); }
                intent.putExtra("mInvitedJson", mInvitedJson);
                intent.putExtra("undangsemua", inviteAllMembers);
                ListMember mNotInvited = new ListMember();
                // Not yet posted sends notInvitedMembers. A posted item prefers the list from the
                // previous return, if there was one.
                if (createNotPosted) {
                    mNotInvited.memberList = notInvitedMembers;
                } else {
                    if (notInvitedSenggolan.size() == 0) {
                        mNotInvited.memberList = notInvitedMembers;
                    } else {
                        mNotInvited.memberList = notInvitedSenggolan; } }
                // When some invitations were already sent, the invited members not among them also
                // go out as "invitedOnlyNewJson". Example: invited [1, 2, 3] with [2] sent gives
                // [1, 3].
                if (alreadySentList != null) {
                    if (alreadySentList.memberList != null) {
                        if (alreadySentList.memberList.size() > 0) {
                            List<Member> membersOnly = new ArrayList<>();
                            ListMember mInvitedNew = new ListMember();
                            for (Member member : invitedList.memberList) {
                                boolean exists = false;
                                for (Member alreadySent : alreadySentList.memberList) {
                                    if (member.id == alreadySent.id) {
                                        exists = true;
                                        break;
                                    }
                                }
                                if (!exists) {
                                    membersOnly.add(member);
                                } }
                            mInvitedNew.memberList = membersOnly;
                            String invitedOnlyNewJson = gson.toJson(mInvitedNew);
                            intent.putExtra("invitedOnlyNewJson", invitedOnlyNewJson); } } }
                String mNInvitedJson = gson.toJson(mNotInvited);
                intent.putExtra("mNInvitedJson", mNInvitedJson);
                intent.putExtra("idSenggolan", senggolanId);
                intent.putExtra("id_group", communityId);
                intent.putExtra("createBelumDipost", createNotPosted);
                // Request code 7 is matched in onActivityResult to fold the list screen's edits
                // back in.
                startActivityForResult(intent, 7);
            }
        });
    }

    /**
     * Only RESULT_OK for request 7 is handled; a cancelled list screen leaves every list as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 7) {
                Gson gson = new Gson();
                boolean mDeleteAll = data.getBooleanExtra("delete_all", false);
                new StringBuilder().append("deleteAll : ").append(mDeleteAll);
                AppUtils.noop();
                // "delete_all" drops every invitation and the invite-all flag, then reloads page
                // 1. displayedMembers is cleared first so the fresh page is not appended to old
                // rows.
                if (mDeleteAll) {
                    AppUtils.noop();
                    mentionBar.removeAllViews();
                    pendingMembers.clear();
                    invitedList.memberList.clear();
                    userInviteLayout.setVisibility(View.GONE);
                    hasMore = false;
                    displayedMembers.clear();
                    inviteAllMembers = false;
                    loadMembers(1);
                } else {
                    // Otherwise the list screen returns the members it marked not invited, and
                    // each of the three cases folds them back differently.
                    String mNotInvitedJson = data.getStringExtra("mNotInvitedJson");
                    ListMember mNotInvited = gson.fromJson(mNotInvitedJson, ListMember.class);
                    // Posted case: the returned members leave pendingMembers and invitedList. The
                    // returned list is kept for the next opening of the list screen and merged
                    // into notInvitedMembers by id.
                    if (!createNotPosted) {
                        AppUtils.noop();
                        for (Member mnotinvited : mNotInvited.memberList) {
                            for (int p = 0; p < pendingMembers.size(); p++) {
                                if (pendingMembers.get(p).id == mnotinvited.id) {
                                    pendingMembers.remove(p); }
                            }
                        }
                        for (Member mnotinvited : mNotInvited.memberList) {
                            for (int i = 0; i < invitedList.memberList.size(); i++) {
                                if (invitedList.memberList.get(i).id == mnotinvited.id) {
                                    invitedList.memberList.remove(i);
                                } }
                        }
                        notInvitedSenggolan = mNotInvited.memberList;
                        for (Member mnotinvited : mNotInvited.memberList) {
                            boolean isUnique = true;
                            for (Member notInv : notInvitedMembers) {
                                if (notInv.id == mnotinvited.id) {
                                    isUnique = false;
                                    break;
                                }
                            }
                            if (isUnique) {
                                notInvitedMembers.add(mnotinvited); }
                        }

                        // The chip bar is rebuilt with "+ N" = participants minus
                        // notInvitedMembers, counted before this screen's picks are removed from
                        // it. Each pick then gets its own chip. Example: 8 participants and 3 not
                        // invited give "+ 5".
                        mentionBar.removeAllViews();
                        int totalOther = senggolanPesertaCount - notInvitedMembers.size();
                        if (totalOther > 0) {
                            addOtherChip(totalOther); }

                        for (Member minvited : newlyInvitedMembers) {
                            addInvitedChip(minvited.avatar.medium, minvited.username);
                            for (int i = 0; i < notInvitedMembers.size(); i++) {
                                if (minvited.id == notInvitedMembers.get(i).id) {
                                    notInvitedMembers.remove(i);
                                    break;
                                }
                            }
                        }

                        // Returned members not already listed are put at the top of the list so
                        // they can be picked again.
                        for (Member mnotinvited : mNotInvited.memberList) {
                            boolean isUniqueDisplay = true;
                            for (Member display : displayedMembers) {
                                if (display.id == mnotinvited.id) {
                                    isUniqueDisplay = false;
                                    break;
                                }
                            }
                            if (isUniqueDisplay) {
                                displayedMembers.add(0, mnotinvited); }
                        }
                        memberAdapter.notifyDataSetChanged();
                        // The notify layout is shown only when the rebuilt list is empty.
                        if (mentionBar.getChildCount() == 0) {
                            userInviteLayout.setVisibility(View.GONE); }
                        if (displayedMembers.size() > 0) {
                            notifyLayout.setVisibility(View.GONE);
                        } else {
                            notifyLayout.setVisibility(View.VISIBLE); }
                    } else if (isEdit && inviteAllMembers) {
                        AppUtils.noop();
                        notInvitedMembers = mNotInvited.memberList;
                        remainingCount = data.getIntExtra("anggotaDiundang", 0);
                        String previewJson = data.getStringExtra("five_preview");
                        gson.fromJson(previewJson, ListMember.class);
                        displayedMembers.clear();
                        // Each not-invited member is also removed from invitedList, so only
                        // still-invited members are added as checked below.
                        for (Member mnotinvited : notInvitedMembers) {
                            displayedMembers.add(mnotinvited);
                            for (int i = 0; i < invitedList.memberList.size(); i++) {
                                if (invitedList.memberList.get(i).id == mnotinvited.id) {
                                    invitedList.memberList.remove(i);
                                } }
                        }
                        for (Member mInvited : invitedList.memberList) {
                            mInvited.setChecked(true);
                            displayedMembers.add(mInvited); }
                        memberAdapter.notifyDataSetChanged();
                        // The chip bar is rebuilt: "+ N" first when positive, then a chip for each
                        // remaining invited member.
                        mentionBar.removeAllViews();
                        if (remainingCount > 0) {
                            addOtherChip(remainingCount); }
                        if (invitedList.memberList.size() > 0) {
                            for (Member chip : invitedList.memberList) {
                                addInvitedChip(chip.avatar.medium, chip.username); } }
                        if (mentionBar.getChildCount() == 0) {
                            userInviteLayout.setVisibility(View.GONE); }
                        if (displayedMembers.size() > 0) {
                            notifyLayout.setVisibility(View.GONE);
                        } else {
                            notifyLayout.setVisibility(View.VISIBLE); }
                    } else {
                        AppUtils.noop();
                        String mInvitedJson = data.getStringExtra("mInvitedJson");
                        ListMember mInvited = gson.fromJson(mInvitedJson, ListMember.class);
                        for (Member mnotinvited : mNotInvited.memberList) {
                            for (int p = 0; p < pendingMembers.size(); p++) {
                                if (pendingMembers.get(p).id == mnotinvited.id) {
                                    pendingMembers.remove(p); } }
                        }
                        for (Member mnotinvited : mNotInvited.memberList) {
                            for (int i = 0; i < invitedList.memberList.size(); i++) {
                                if (invitedList.memberList.get(i).id == mnotinvited.id) {
                                    invitedList.memberList.remove(i);
                                    remainingCount--;
                                } }
                        }
                        displayedMembers.clear();
                        for (Member member : allMembers) {
                            boolean isNew = true;
                            for (Member invitedMember : mInvited.memberList) {
                                if (invitedMember.id == member.id) {
                                    isNew = false;
                                    break;
                                }
                            }
                            if (isNew) {
                                displayedMembers.add(member); }
                        }
                        memberAdapter.notifyDataSetChanged();
                        if (mentionBar.getChildCount() == 0) {
                            userInviteLayout.setVisibility(View.GONE); }
                        if (displayedMembers.size() > 0) {
                            notifyLayout.setVisibility(View.GONE);
                        } else {
                            notifyLayout.setVisibility(View.VISIBLE); }
                        // If the first chip is "+ N" and invitations remain, it is rebuilt. With
                        // other chips present the new count is invited size minus remaining chips,
                        // and none is added when that is zero. Example: 6 invited with chips [+N,
                        // a, b] give 6 − 2 = 4, shown as "+ 4".
                        if (mentionBar.getChildCount() > 0) {
                            AppUtils.noop();
                            if (((AutoCompleteItem) mentionBar.getChildAt(0)).isOther) {
                                AppUtils.noop();
                                if (invitedList.memberList.size() > 0) {
                                    AppUtils.noop();
                                    new StringBuilder().append("sizeOther 3 ").append(remainingCount);
                                    AppUtils.noop();
                                    new StringBuilder().append("sizeOther child ").append(mentionBar.getChildCount());
                                    AppUtils.noop();
                                    new StringBuilder().append("sizeOther memberList ").append(invitedList.memberList.size());
                                    AppUtils.noop();
                                    // When "+ N" was the only chip, it is rebuilt from
                                    // remainingCount instead.
                                    if (mentionBar.getChildCount() > 1) {
                                        new StringBuilder().append("sizeOther 4 ").append(invitedList.memberList.size() - mentionBar.getChildCount());
                                        AppUtils.noop();
                                        mentionBar.removeViewAt(0);
                                        int sizeDeff = (invitedList.memberList.size() - mentionBar.getChildCount());
                                        if (sizeDeff != 0) {
                                            addOtherChip(invitedList.memberList.size() - mentionBar.getChildCount()); }
                                    } else {
                                        new StringBuilder().append("sizeOther 5 ").append(remainingCount);
                                        AppUtils.noop();
                                        mentionBar.removeViewAt(0);
                                        addOtherChip(remainingCount); }
                            } else {
                                // With no invitations left, the "+ N" chip is simply dropped.
                                mentionBar.removeViewAt(0); } } }
                    }
                }
            }
        }
    }

    /**
     * Fetches one page of group members. A footer removed earlier is put back first. The
     * full-screen overlay shows only for page 1 outside a refresh. RequestSigner supplies payload
     * and signature through a callback before the Retrofit call is made. Results run on the main
     * thread.
     */
    final void loadMembers(int page) {
        if (!footerAdded) {
            listView.addFooterView();
            footerAdded = true;
            listView.enableLoadmore();
        }
        if (page == 1 && !refreshing) {
            loadingOverlay.showLoading(); }
        RequestSigner signGroup = new RequestSigner("group");
        signGroup.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String payload, String signedMessage) {
                EndpointRequest api = RetrofitFactory.createService(EndpointRequest.class);
                // The request carries the user key, community id, page number and senggolanId,
                // with the ids sent as strings except senggolanId.
                api.getMembers(payload, signedMessage, UserProfile.user_key, String.valueOf(communityId), String.valueOf(page), senggolanId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MembersGroup>() {
                            @Override
                            public void onSubscribe(Disposable d) { }
                            @Override
                            public void onNext(MembersGroup memberListResponse) {
                                new StringBuilder().append("getFollowerToInvite onNext : ").append(senggolanId).append(" - ").append(communityId);
                                AppUtils.noop();
                                // Only status 200 fills the list; 204 and other statuses only
                                // adjust the load-more state or show a message.
                                if (memberListResponse.status == 200) {
                                    // A userCount of 0 means the extra was missing, so the
                                    // server's users_count is used and the header refreshed.
                                    if (userCount == 0) {
                                        userCount = memberListResponse.group.users_count;
                                        memberCountText.setText(getString(R.string.group_members)+" ("+userCount+")"); }
                                    List<Member> memberList = memberListResponse.members;
                                    boolean fromSearch = false;
                                    overlayLayout.setVisibility(View.GONE);
                                    searching = false;
                                    if (fromSearch) {
                                        displayedMembers.clear(); }
                                    // Each member already in invitedList goes into pendingMembers,
                                    // once, and never for the current user, and is left off the
                                    // list. Other members except the current user are listed.
                                    // Every member except the current user is also added to
                                    // allMembers.
                                    for (Member member : memberList) {
                                        boolean isInvited = true;
                                        for (Member invitedMember : invitedList.memberList) {
                                            if (member.id == invitedMember.id) {
                                                if (!fromSearch) {
                                                    boolean notPending = true;
                                                    for (Member pendingMember : pendingMembers) {
                                                        if (pendingMember.id == member.id) {
                                                            notPending = false;
                                                            break;
                                                        } }
                                                    if (notPending && member.id != UserProfile.uid) {
                                                        pendingMembers.add(member); } }
                                                isInvited = false;
                                                break;
                                            } }
                                        if (isInvited && !fromSearch && member.id != UserProfile.uid) {
                                            displayedMembers.add(member); }
                                        if (fromSearch && !isEdit) {
                                            if (member.id != UserProfile.uid) {
                                                displayedMembers.add(member); }
                                        } else if (fromSearch && isEdit) {
                                            if (member.id != UserProfile.uid) {
                                                displayedMembers.add(member); } }
                                        if (fromSearch && pendingSearch && isEdit) {
                                            boolean notInDisplayed = true;
                                            for (Member displayed : displayedMembers) {
                                                if (displayed.id == member.id) {
                                                    notInDisplayed = false;
                                                    AppUtils.noop();
                                                    break;
                                                } }
                                            if (notInDisplayed && member.id != UserProfile.uid) {
                                                displayedMembers.add(member); } }
                                        if (!fromSearch && member.id != UserProfile.uid) {
                                            allMembers.add(member); }
                                    }
                                    new StringBuilder().append("memberList size : ").append(displayedMembers.size());
                                    AppUtils.noop();
                                    memberAdapter.notifyDataSetChanged();
                                    if (displayedMembers.size() == 1 && listView.getChildCount() == 2) {
                                        listView.removeFooterView(listView.getChildAt(1)); }
                                    // When the list's total count is one more than the rows, the
                                    // extra item is the footer. It is removed and footerAdded is
                                    // cleared, so the next loadMembers call puts it back.
                                    if (displayedMembers.size() + 1 == listView.getCount()) {
                                        AppUtils.noop();
                                        listView.removeBlankFooter();
                                        footerAdded = false;
                                        if (listView.getCount() == 1 && displayedMembers.size() + 1 == 1) {
                                            displayedMembers.clear(); } }
                                    // With rows present the empty and notify views are hidden;
                                    // with none, the list is hidden and the notify view shown.
                                    if (displayedMembers.size() > 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                        notifyLayout.setVisibility(View.GONE);
                                    } else if (!fromSearch) {
                                        listView.setVisibility(View.GONE);
                                        notifyLayout.setVisibility(View.VISIBLE); }
                                    if (fromSearch) {
                                        for (Member dMember : displayedMembers) {
                                            for (Member pMember : pendingMembers) {
                                                if (dMember.username.equals(pMember.username)) {
                                                    dMember.setChecked(true);
                                                    break;
                                                }
                                            } }
                                        if (isEdit) {
                                            for (Member dMember : displayedMembers) {
                                                for (Member nMember : notInvitedMembers) {
                                                    if (dMember.id == nMember.id) {
                                                        dMember.setChecked(false); }
                                                }
                                            }
                                        }
                                    }
                                    // On the first page of an edit of a not-yet-posted item, the
                                    // "+ N" count is set once. With invite-all it is userCount
                                    // minus the not-invited count, which also reflects
                                    // deselections since that list is shared. Otherwise it is the
                                    // invited count. Example: 20 users with 3 not invited give "+
                                    // 17".
                                    if (createNotPosted && isEdit && listView.getPagingNumber() == 1 && firstLoad && !fromSearch) {
                                        firstLoad = false;
                                        if (invitedList.memberList.size() > 0) {
                                            userInviteLayout.setVisibility(View.VISIBLE); }
                                        int totalSisa = 0;
                                        if (inviteAllMembers) {
                                            totalSisa = userCount;
                                            if (notInvitedList != null) {
                                                if (notInvitedList.memberList != null) {
                                                    totalSisa -= notInvitedList.memberList.size(); } }
                                        } else {
                                            totalSisa = invitedList.memberList.size(); }
                                        remainingCount = totalSisa;
                                        if (remainingCount > 0) {
                                            addOtherChip(remainingCount); } }
                                    if (displayedMembers.size() == 0 && fromSearch) {
                                        notifyLayout.setVisibility(View.VISIBLE);
                                        notifyText.setText(R.string.dataTidakDitemukan);
                                    } else if (displayedMembers.size() == 0 && !fromSearch) {
                                        notifyLayout.setVisibility(View.VISIBLE);
                                        notifyText.setText(R.string.empty_member);
                                        inviteAllButton.setVisibility(View.INVISIBLE); }
                                    // Ends the load-more state and stores the page just loaded in
                                    // the list view, which onLoadMore reads back for the next
                                    // request.
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(page);
                                    // The member section is shown only when the response marks the
                                    // user as group admin or owner.
                                    if (memberListResponse.group.is_admin_group == 1 || memberListResponse.group.is_owner_group == 1) {
                                        memberLayout.setVisibility(View.VISIBLE); } }
                                else if (memberListResponse.status == 204) {
                                    if (memberAdapter.getCount() == 0) {
                                        loadingOverlay.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                    } else {
                                        listView.shutDownLoadMore();
                                        listView.disableLoadmore(); }
                                } else {
                                    listView.shutDownLoadMore();
                                    listView.disableLoadmore(); }
                            }
                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder().append("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                loadingOverlay.hideLoading();
                                if (String.valueOf(e.getMessage()).contains("500")) {
                                    loadingOverlay.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    loadingOverlay.showMessage(getString(R.string.connection_failed), "", false, null); }
                                listView.onLoadMoreComplete();
                                if (refreshing) {
                                    swipeRefresh.setRefreshing(false);
                                    listView.setVisibility(View.VISIBLE); }
                            }
                            @Override
                            public void onComplete() {
                                AppUtils.noop();
                                loadingOverlay.hideLoading();
                                if (refreshing) {
                                    swipeRefresh.setRefreshing(false);
                                    listView.setVisibility(View.VISIBLE); } }
                        });
            }
            @Override
            public void onRequestFailed(Throwable errorData, String errorMessage) {
                AppUtils.noop();
            }
        });
    }

    /**
     * Start-up for editing an invite-all selection. The stored not-invited members are listed
     * except the current user, and "+ N" is userCount minus how many there are. No request is
     * made. Example: 50 users with 4 not invited give "+ 46".
     */
    private void showEditState() {
        overlayLayout.setVisibility(View.GONE);
        remainingCount = userCount;
        if (notInvitedList != null && notInvitedList.memberList != null) {
            for (Member notInvited : notInvitedList.memberList) {
                if (notInvited.id != UserProfile.uid) { displayedMembers.add(notInvited); } }
            remainingCount = (userCount - notInvitedList.memberList.size());
        }
        if (remainingCount > 0) {
            addOtherChip(remainingCount); }
        if (userInviteLayout.getVisibility() == View.GONE) {
            userInviteLayout.setVisibility(View.VISIBLE); }
        if (displayedMembers.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            notifyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.VISIBLE); }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Only the invite-all button is handled here. It returns undang_semua with the member count
     * and a preview of at most five members, then finishes.
     */
    @Override
    public void onClick(View view) {
        searchLayout.clearFocus();
        if (view.getId() == inviteAllButton.getId()) {
            // The button is made unclickable at once so a second tap cannot send a second result
            // while the activity is closing.
            inviteAllButton.setClickable(false);
            Intent intent = new Intent();
            intent.putExtra("undang_semua", true);
            intent.putExtra("semua_anggota", userCount);
            ListMember mPreview = new ListMember();
            // Editing an invite-all selection reuses previewList. Otherwise the preview is the
            // first five of allMembers, drawn only from pages already loaded. Example: 3 loaded
            // members give a preview of 3.
            if (isEdit && inviteAllMembers) {
                mPreview.memberList = previewList.memberList;
            } else if (isEdit && !inviteAllMembers) {
                int limit = (allMembers.size() > 5) ? 5 : allMembers.size();
                List<Member> members = new ArrayList<>();
                for (int i = 0; i < limit; i++) {
                    members.add(allMembers.get(i)); }
                mPreview.memberList = members;
            } else {
                int limit = (allMembers.size() > 5) ? 5 : allMembers.size();
                List<Member> previewMembers = new ArrayList<>();
                for (int i = 0; i < limit; i++) {
                    previewMembers.add(allMembers.get(i));
                }
                mPreview.memberList = previewMembers; }
            String previewJson = new Gson().toJson(mPreview);
            intent.putExtra("memberPreview", previewJson);
            intent.putExtra("createBelumDipost", createNotPosted);
            intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
            intent.putExtra("isEdit", isEdit);
            intent.putExtra("is_join_button", joinSwitch.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Looks up saveItem each time the menu is prepared. It starts enabled only in edit mode;
     * elsewhere a chip or a switch change enables it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        saveItem = menu.findItem(R.id.menu_invite_user);
        saveItem.setTitle(getResources().getString(R.string.save));
        if (isEdit) {
            saveItem.setEnabled(true); }
        else { saveItem.setEnabled(false); }
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            // Save builds one of three result shapes, chosen by createNotPosted and the edit and
            // invite-all flags, then finishes with RESULT_OK.
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchLayout.clearFocus();
                Intent intent = new Intent();
                new StringBuilder().append("sdsdfsdff ").append(createNotPosted);
                AppUtils.noop();
                // Posted item: the invited list is this screen's picks followed by earlier invited
                // members not among them. newlyInvitedMembers itself is extended. Example: picks
                // [4] with invited [1, 2, 4] send [4, 1, 2].
                if (!createNotPosted) {
                    AppUtils.noop();
                    intent.putExtra("createBelumDipost", createNotPosted);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("is_join_button", joinSwitch.isChecked());
                    intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                    ListMember finalList = new ListMember();
                    if (newlyInvitedMembers.size() > 0) {
                        for (Member oldMember : invitedList.memberList) {
                            boolean shouldAdd = true;
                            for (Member newMember : newlyInvitedMembers) {
                                if (oldMember.id == newMember.id) {
                                    shouldAdd = false;
                                    break;
                                }
                            }
                            if (shouldAdd) {
                                newlyInvitedMembers.add(oldMember); }
                        }
                        finalList.memberList = newlyInvitedMembers;
                        new StringBuilder().append("size size memberListInvitedNew ").append(invitedList.memberList.size());
                        AppUtils.noop();
                    } else {
                        finalList.memberList = invitedList.memberList;
                        new StringBuilder().append("size size memberListInvited.memberList ").append(invitedList.memberList.size());
                        AppUtils.noop(); }
                    String invitedJson = new Gson().toJson(finalList);
                    intent.putExtra("memberListInvited", invitedJson);
                    ListMember notInvA = new ListMember();
                    notInvA.memberList = notInvitedMembers;
                    String notInvBuA = new Gson().toJson(notInvA);
                    intent.putExtra("memberListNotInvited", notInvBuA);
                } else if (isEdit && inviteAllMembers) {
                    AppUtils.noop();
                    AppUtils.noop();
                    AppUtils.noop();
                    new StringBuilder().append("semua_anggota : ").append(userCount);
                    AppUtils.noop();
                    new StringBuilder().append("total_sisa_anggota : ").append(remainingCount);
                    AppUtils.noop();
                    intent.putExtra("undang_semua", true);
                    intent.putExtra("semua_anggota", userCount);
                    intent.putExtra("total_sisa_anggota", remainingCount);
                    intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                    intent.putExtra("createBelumDipost", createNotPosted);
                    List<Member> previewMembers = new ArrayList<>();
                    if (searching) {
                        for (int i = 0; i < pendingMembers.size(); i++) {
                            if (pendingMembers.get(i).isChecked()) {
                                previewMembers.add(pendingMembers.get(i)); }
                            if (previewMembers.size() == 5) {
                                break;
                            }
                        }
                    } else {
                        intent.putExtra("memberPreview", new Gson().toJson(previewList)); }
                    ListMember previewListFinal = new ListMember();
                    previewListFinal.memberList = previewMembers;
                    intent.putExtra("memberListInvited", new Gson().toJson(previewListFinal));
                    ListMember notInvA = new ListMember();
                    notInvA.memberList = notInvitedMembers;
                    intent.putExtra("memberListNotInvited", new Gson().toJson(notInvA));
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("is_join_button", joinSwitch.isChecked());
                } else {
                    AppUtils.noop();
                    ListMember finalList = new ListMember();
                    finalList.memberList = pendingMembers;
                    String invitedJson = new Gson().toJson(finalList);
                    intent.putExtra("memberListInvited", invitedJson);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("is_join_button", joinSwitch.isChecked());
                    intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                    intent.putExtra("createBelumDipost", createNotPosted);
                    new StringBuilder().append("memberListPending.size() : ").append(pendingMembers.size());
                    AppUtils.noop();
                }
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // inputUnchanged is cleared whenever the join switch changes. The "close" button finishes
        // without setResult, so the caller receives RESULT_CANCELED.
        if (inputUnchanged) {
            // Nothing changed, so the screen closes without a result.
            finish();
        } else {
            // With changes, a dialog offers to save or to close without saving.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirmation);
            builder.setIcon(R.drawable.alert);
            String message = getString(R.string.alert_close_page);
            builder.setMessage(AppUtils.capitalizeFirst(message));
            // The save button rebuilds the same three result shapes as the save menu item, so a
            // change to one needs the same change in the other.
            builder.setNegativeButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    searchLayout.clearFocus();
                    Intent intent = new Intent();
                    new StringBuilder().append("sdsdfsdff ").append(createNotPosted);
                    AppUtils.noop();
                    if (!createNotPosted) {
                        AppUtils.noop();
                        intent.putExtra("createBelumDipost", createNotPosted);
                        intent.putExtra("isEdit", isEdit);
                        intent.putExtra("is_join_button", joinSwitch.isChecked());
                        intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                        ListMember finalList = new ListMember();
                        if (newlyInvitedMembers.size() > 0) {
                            for (Member oldMember : invitedList.memberList) {
                                boolean shouldAdd = true;
                                for (Member newMember : newlyInvitedMembers) {
                                    if (oldMember.id == newMember.id) {
                                        shouldAdd = false;
                                        break;
                                    }
                                }
                                if (shouldAdd) {
                                    newlyInvitedMembers.add(oldMember); }
                            }
                            finalList.memberList = newlyInvitedMembers;
                            new StringBuilder().append("size size memberListInvitedNew ").append(invitedList.memberList.size());
                            AppUtils.noop();
                        } else {
                            finalList.memberList = invitedList.memberList;
                            new StringBuilder().append("size size memberListInvited.memberList ").append(invitedList.memberList.size());
                            AppUtils.noop(); }
                        String invitedJson = new Gson().toJson(finalList);
                        intent.putExtra("memberListInvited", invitedJson);
                        ListMember notInvA = new ListMember();
                        notInvA.memberList = notInvitedMembers;
                        String notInvBuA = new Gson().toJson(notInvA);
                        intent.putExtra("memberListNotInvited", notInvBuA);
                    } else if (isEdit && inviteAllMembers) {
                        AppUtils.noop();
                        AppUtils.noop();
                        AppUtils.noop();
                        new StringBuilder().append("semua_anggota : ").append(userCount);
                        AppUtils.noop();
                        new StringBuilder().append("total_sisa_anggota : ").append(remainingCount);
                        AppUtils.noop();
                        intent.putExtra("undang_semua", true);
                        intent.putExtra("semua_anggota", userCount);
                        intent.putExtra("total_sisa_anggota", remainingCount);
                        intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                        intent.putExtra("createBelumDipost", createNotPosted);
                        List<Member> previewMembers = new ArrayList<>();
                        if (searching) {
                            for (int i = 0; i < pendingMembers.size(); i++) {
                                if (pendingMembers.get(i).isChecked()) {
                                    previewMembers.add(pendingMembers.get(i)); }
                                if (previewMembers.size() == 5) {
                                    break;
                                }
                            }
                        } else {
                            intent.putExtra("memberPreview", new Gson().toJson(previewList)); }
                        ListMember previewListFinal = new ListMember();
                        previewListFinal.memberList = previewMembers;
                        intent.putExtra("memberListInvited", new Gson().toJson(previewListFinal));
                        ListMember notInvA = new ListMember();
                        notInvA.memberList = notInvitedMembers;
                        intent.putExtra("memberListNotInvited", new Gson().toJson(notInvA));
                        intent.putExtra("isEdit", isEdit);
                        intent.putExtra("is_join_button", joinSwitch.isChecked());
                    } else {
                        AppUtils.noop();
                        ListMember finalList = new ListMember();
                        finalList.memberList = pendingMembers;
                        String invitedJson = new Gson().toJson(finalList);
                        intent.putExtra("memberListInvited", invitedJson);
                        intent.putExtra("isEdit", isEdit);
                        intent.putExtra("is_join_button", joinSwitch.isChecked());
                        intent.putExtra("pojoKomunitasDetail.statistic.user", userCount);
                        intent.putExtra("createBelumDipost", createNotPosted);
                        new StringBuilder().append("memberListPending.size() : ").append(pendingMembers.size());
                        AppUtils.noop();
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // Close finishes without setResult, so the caller receives RESULT_CANCELED and the
            // changes are dropped.
            builder.setPositiveButton(R.string.close_alert, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.show();
        }
    }

    /**
     * Inflates the menu that onPrepareOptionsMenu then searches for the save item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.header_menu_invite911, menu);
        return true;
    }

    /**
     * The swipe gesture fetches nothing; it only hides the spinner 3000 ms later.
     */
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 3000);
    }

    /**
     * groupId is the communityId passed from the search runnable, and it is reused unchanged when
     * onComplete re-searches.
     */
    private void searchEsearch(int groupId, String query) {
        // Marks a search chain as running and records the query, so onComplete can tell whether
        // the box text has changed since.
        searchActive = true;
        lastQuery = query;
        if (!refreshing) {
            loadingOverlay.showLoading(); }
        String searchTerm;
        // A query containing "@" loses its first character before sending. Example: "@abc" is sent
        // as "abc".
        if (query.contains("@")) {
            searchTerm = query.substring(1);
        } else {
            searchTerm = query; }
        RequestSigner signer = new RequestSigner("esearch");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String payload, String signedMessage) {
                EndpointRequest api = RetrofitFactory.createService(EndpointRequest.class);
                // Calls the esearch endpoint with type "user" and the same signing step as
                // loadMembers, switched to the main thread for results.
                api.eSearchGroupMember(payload, signedMessage, UserProfile.user_key, String.valueOf(groupId), searchTerm, "user", senggolanId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SearchResultMembersGroup>() {
                            @Override
                            public void onSubscribe(Disposable d) { }
                            @Override
                            public void onNext(SearchResultMembersGroup response) {
                                AppUtils.noop();
                                // On 200 the list is replaced by the results, leaving out the
                                // current user. Rows matching pendingMembers by username are then
                                // checked. In edit mode, rows in notInvitedMembers are unchecked
                                // afterwards, so not-invited wins over pending.
                                if (response.status == 200) {
                                    overlayLayout.setVisibility(View.GONE);
                                    searching = true;
                                    displayedMembers.clear();
                                    for (Member member : response.user) {
                                        boolean isNewMember = true;
                                        for (Member invitedMember : invitedList.memberList) {
                                            if (member.id == invitedMember.id) {
                                                isNewMember = false;
                                                break;
                                            } }
                                        if (member.id != UserProfile.uid) { displayedMembers.add(member); }
                                        if (pendingSearch && isEdit) {
                                            boolean notInDisplayed = true;
                                            for (Member displayed : displayedMembers) {
                                                if (displayed.id == member.id) {
                                                    notInDisplayed = false;
                                                    AppUtils.noop();
                                                    break;
                                                } }
                                            if (notInDisplayed) {
                                                if (member.id != UserProfile.uid) {
                                                    displayedMembers.add(member); } } } }
                                    new StringBuilder().append("memberList size : ").append(displayedMembers.size());
                                    AppUtils.noop();
                                    memberAdapter.notifyDataSetChanged();
                                    if (displayedMembers.size() == 1 && listView.getChildCount() == 2) {
                                        listView.removeFooterView(listView.getChildAt(1)); }
                                    // The same footer handling as in loadMembers: when only the
                                    // footer is left beyond the rows, it is removed and
                                    // footerAdded cleared.
                                    if (displayedMembers.size() + 1 == listView.getCount()) {
                                        AppUtils.noop();
                                        listView.removeBlankFooter();
                                        footerAdded = false;
                                        if (listView.getCount() == 1 && displayedMembers.size() + 1 == 1) {
                                            displayedMembers.clear(); } }
                                    if (displayedMembers.size() > 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                        notifyLayout.setVisibility(View.GONE); }
                                    for (Member dMember : displayedMembers) {
                                        for (Member pMember : pendingMembers) {
                                            if (dMember.username.equals(pMember.username)) {
                                                dMember.setChecked(true);
                                                break;
                                            } } }
                                    if (isEdit) {
                                        for (Member dMember : displayedMembers) {
                                            for (Member nMember : notInvitedMembers) {
                                                if (dMember.id == nMember.id) {
                                                    dMember.setChecked(false); } } } }
                                    // An empty result shows the notify layout with "data not
                                    // found" rather than the empty-member text.
                                    if (displayedMembers.size() == 0) {
                                        notifyLayout.setVisibility(View.VISIBLE);
                                        notifyText.setText(R.string.dataTidakDitemukan); }
                                } else if (response.status == 204) {
                                    loadingOverlay.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                } else {
                                    loadingOverlay.showMessage(response.statusLang, "", false, null); }
                            }
                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder().append("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                loadingOverlay.hideLoading();
                                if (String.valueOf(e.getMessage()).contains("500")) {
                                    loadingOverlay.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    loadingOverlay.showMessage(getString(R.string.connection_failed), "", false, null); }
                                searchActive = false;
                                swipeRefresh.setRefreshing(false);
                                listView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onComplete() {
                                // Search again if the query changed while this request was running
                                String currentQuery = searchView.getQuery().toString().trim();
                                // The chain ends when the box is empty or still matches lastQuery
                                // ignoring case, and load-more is turned off because results are
                                // not paged. Otherwise it searches again with the same group id.
                                // Example: lastQuery "ab" and box "abc" give a new search for
                                // "abc".
                                if (currentQuery.isEmpty() || lastQuery.equalsIgnoreCase(currentQuery)) {
                                    searchActive = false;
                                    loadingOverlay.hideLoading();
                                    listView.disableLoadmore(); } else {
                                    searchEsearch(groupId, currentQuery); }
                                swipeRefresh.setRefreshing(false);
                                listView.setVisibility(View.VISIBLE); }
                        });
            }
            @Override
            public void onRequestFailed(Throwable errorData, String errorMessage) {
                AppUtils.noop();
            }
        });
    }

    /**
     * The same flow as searchEsearch but through the group member search endpoint, without a type
     * argument. The runnable uses it when the item is not yet posted and not an invite-all edit.
     */
    private void searchGroup(int groupId, String query) {
        searchActive = true;
        lastQuery = query;
        if (!refreshing) {
            loadingOverlay.showLoading(); }
        String searchTerm;
        // As in searchEsearch, a query containing "@" loses its first character.
        if (query.contains("@")) {
            searchTerm = query.substring(1);
        } else {
            searchTerm = query; }
        RequestSigner signer = new RequestSigner("group");
        signer.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String payload, String signedMessage) {
                EndpointRequest api = RetrofitFactory.createService(EndpointRequest.class);
                api.searchGroupMember(payload, signedMessage, UserProfile.user_key, String.valueOf(groupId), searchTerm, senggolanId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SearchResultMembersGroup>() {
                            @Override
                            public void onSubscribe(Disposable d) { }
                            @Override
                            public void onNext(SearchResultMembersGroup response) {
                                AppUtils.noop();
                                // On 200 the list is replaced as in searchEsearch: results except
                                // the current user, pending rows checked, and in edit mode
                                // not-invited rows unchecked afterwards.
                                if (response.status == 200) {
                                    overlayLayout.setVisibility(View.GONE);
                                    searching = true;
                                    displayedMembers.clear();
                                    for (Member member : response.user) {
                                        boolean isNewMember = true;
                                        for (Member invitedMember : invitedList.memberList) {
                                            if (member.id == invitedMember.id) {
                                                isNewMember = false;
                                                break;
                                            } }
                                        if (member.id != UserProfile.uid) { displayedMembers.add(member); }
                                        if (pendingSearch && isEdit) {
                                            boolean notInDisplayed = true;
                                            for (Member displayed : displayedMembers) {
                                                if (displayed.id == member.id) {
                                                    notInDisplayed = false;
                                                    AppUtils.noop();
                                                    break;
                                                } }
                                            if (notInDisplayed) {
                                                if (member.id != UserProfile.uid) {
                                                    displayedMembers.add(member); } } } }
                                    new StringBuilder().append("memberList size : ").append(displayedMembers.size());
                                    AppUtils.noop();
                                    memberAdapter.notifyDataSetChanged();
                                    if (displayedMembers.size() == 1 && listView.getChildCount() == 2) {
                                        listView.removeFooterView(listView.getChildAt(1)); }
                                    // When only the footer remains beyond the rows, it is removed
                                    // and footerAdded cleared so loadMembers can put it back
                                    // later.
                                    if (displayedMembers.size() + 1 == listView.getCount()) {
                                        AppUtils.noop();
                                        listView.removeBlankFooter();
                                        footerAdded = false;
                                        if (listView.getCount() == 1 && displayedMembers.size() + 1 == 1) {
                                            displayedMembers.clear(); } }
                                    if (displayedMembers.size() > 0) {
                                        emptyLayout.setVisibility(View.GONE);
                                        notifyLayout.setVisibility(View.GONE); }
                                    for (Member dMember : displayedMembers) {
                                        for (Member pMember : pendingMembers) {
                                            if (dMember.username.equals(pMember.username)) {
                                                dMember.setChecked(true);
                                                break;
                                            } } }
                                    if (isEdit) {
                                        for (Member dMember : displayedMembers) {
                                            for (Member nMember : notInvitedMembers) {
                                                if (dMember.id == nMember.id) {
                                                    dMember.setChecked(false); } } } }
                                    if (displayedMembers.size() == 0) {
                                        notifyLayout.setVisibility(View.VISIBLE);
                                        notifyText.setText(R.string.dataTidakDitemukan); }
                                } else if (response.status == 204) {
                                    loadingOverlay.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                } else {
                                    loadingOverlay.showMessage(response.statusLang, "", false, null); }
                            }
                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder().append("=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                                loadingOverlay.hideLoading();
                                if (String.valueOf(e.getMessage()).contains("500")) {
                                    loadingOverlay.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    loadingOverlay.showMessage(getString(R.string.connection_failed), "", false, null); }
                                searchActive = false;
                                swipeRefresh.setRefreshing(false);
                                listView.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onComplete() {
                                // Search again if the query changed while this request was running
                                String currentQuery = searchView.getQuery().toString().trim();
                                // The chain repeats through searchGroup when the box text has
                                // moved on from lastQuery, and otherwise ends with load-more off.
                                if (currentQuery.isEmpty() || lastQuery.equalsIgnoreCase(currentQuery)) {
                                    searchActive = false;
                                    loadingOverlay.hideLoading();
                                    listView.disableLoadmore(); } else {
                                    searchGroup(groupId, currentQuery); }
                                swipeRefresh.setRefreshing(false);
                                listView.setVisibility(View.VISIBLE); }
                        });
            }
            @Override
            public void onRequestFailed(Throwable errorData, String errorMessage) {
                AppUtils.noop();
            }
        });
    }
}
