/*
 * Lets the user review and toggle which members are invited, then returns the choice to the
 * caller. onCreate reads intent extras (createBelumDipost, undangsemua, idSenggolan, id_group,
 * length) to pick a mode. It seeds the shared lists from Gson-decoded JSON, then appends pages
 * from either the group endpoint or the senggolan endpoint through a RequestSigner callback. Row
 * taps flip a member between invitedMembers and notInvitedMembers and move invitedCount by one.
 * The save menu serializes both lists, up to five checked rows and the count into the result,
 * while the delete-all text returns only a flag.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.fenvifen.fenvifen.mvp.model.entities.PesertaSenggolan;
import com.fenvifen.fenvifen.mvp.network.RetrofitFactory;
import com.fenvifen.fenvifen.mvp.network.api.EndpointRequest;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own refresh listener and as the click listener for deleteAllText; swipe refresh is
 * disabled, so onRefresh is not reached by the gesture.
 */
public class DaftarUndanganActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View
        .OnClickListener {

    private LoadMoreListView listView;
    private SwipeRefreshLayout swipeRefresh;
    private ConnectionStateView progressHelper;
    private RelativeLayout emptyView;
    private Toolbar toolbar;

    /**
     * Rows in display order; positions from item clicks index into this list, and onCreate may
     * replace it with a decoded list.
     */
    List<Member> listMembers = new ArrayList<>();
    /**
     * Members currently checked; may be replaced by a decoded list, and is returned as
     * mInvitedJson on save.
     */
    List<Member> invitedMembers = new ArrayList<Member>();
    /**
     * Members unchecked by a tap or decoded from the mNInvitedJson extra; group pages skip any
     * member whose id is here.
     */
    List<Member> notInvitedMembers = new ArrayList<Member>();
    DaftarUndanganAdapter adapter;
    boolean invitedAll;
    int groupId;
    /**
     * Starts from the "length" extra and changes by exactly one per tap; it is never recomputed
     * from the lists.
     */
    int invitedCount;
    MenuItem saveMenuItem;
    int senggolanId;
    /**
     * Read from "createBelumDipost"; decides delete-all visibility, whether load-more may page
     * senggolan results, and how the lists are seeded.
     */
    boolean createNotPosted;
    private TextView membersInvitedText;
    private TextView deleteAllText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_undangan);

        toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.invitation_list));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitleTextAppearance(this, R.style.toolbarTitleTextTambahStatus);
        toolbar.setNavigationIcon(R.drawable.close_new);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Registered again after setSupportActionBar; the toolbar calls whichever navigation
        // listener was set last, so the close icon still just finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Example: length 3 shows a count of 3 before any member data has loaded.
        invitedCount = getIntent().getIntExtra("length", 0);
        invitedAll = getIntent().getBooleanExtra("undangsemua", false);
        groupId = getIntent().getIntExtra("id_group", 0);

        senggolanId = getIntent().getIntExtra("idSenggolan", 0);
        createNotPosted = getIntent().getBooleanExtra("createBelumDipost", false);

        new StringBuilder("masuk sini ").append(createNotPosted);
        AppUtils.log();

        membersInvitedText = (TextView) findViewById(R.id.com_member);
        // Shows the count from the extra right away, before any list is seeded.
        updateMemberCountLabel();

        deleteAllText = (TextView) findViewById(R.id.delete_all);
        deleteAllText.setOnClickListener(this);

        // Hidden but still takes layout space here; the non-create branch below sets it to GONE.
        if (createNotPosted == false)
            deleteAllText.setVisibility(View.INVISIBLE);


        /* Progress Helper and Views */
        progressHelper = new ConnectionStateView(this, 100);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);
        listView = (LoadMoreListView) findViewById(R.id.ptr_listview);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.ptr_layout);

        /* Set up SwipeRefresh */
        swipeRefresh.setOnRefreshListener(this);
        // Gesture refresh is off, matching the empty onRefresh.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.swipe_refresh_coolor);

        /* Set up adapter */
        adapter = new DaftarUndanganAdapter(this, this, R.layout.item_invite_group);
        listView.setAdapter(adapter);

        /* Set up scroll listener for infinite scroll */
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            public void onLoadMore() {
                if (invitedAll && (senggolanId == 0)) { //load more ini hanya untuk invited all
                    // Requests the list view's current paging number; each successful page stores
                    // its own number back through setPagingNumber.
                    loadGroupPage(listView.getPagingNumber());
                } else {
                    if (!createNotPosted)
                        loadSenggolanPage(senggolanId, listView.getPagingNumber());
                    else {
                        listView.setCanLoadMore(false);
                        listView.disableLoadmore();
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox is taken from the tapped row so it changes immediately, without
                // waiting for the adapter refresh.
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.chkInvite);
                // Any tap enables saving, even one that ends up toggling nothing.
                saveMenuItem.setEnabled(true);

                // A position with no entry in listMembers throws on the first get, before any
                // state changes, and is ignored; the adapter is still refreshed.
                try {
                    if (listMembers.get(position).isChecked() == false) {
                        listMembers.get(position).setChecked(true);
                        checkBox.setChecked(true);
                        invitedMembers.add(listMembers.get(position));
                        // kalau dia ada di dalam notinvitedlist, remove dari situ karena sudah ganti nasib kesininyaa
                        for (int i = 0; i < notInvitedMembers.size(); i++) {
                            if (notInvitedMembers.get(i).id == listMembers.get(position).id) {
                                notInvitedMembers.remove(i);
                            }
                        }
                        // Relative to the starting extra: with length 3, checking one member and
                        // unchecking another leaves 3.
                        invitedCount = invitedCount + 1;
                        updateMemberCountLabel();
                    } else {
                        listMembers.get(position).setChecked(false);
                        checkBox.setChecked(false);
                        // Mirror of the check path: removes the member by id from invitedMembers
                        // before recording it as not invited.
                        for (int i = 0; i < invitedMembers.size(); i++) {
                            if (invitedMembers.get(i).id == listMembers.get(position).id) {
                                invitedMembers.remove(i);
                            }
                        }
                        notInvitedMembers.add(listMembers.get(position));
                        invitedCount = invitedCount - 1;
                        updateMemberCountLabel();
                    }
                } catch (IndexOutOfBoundsException e) {
                }
                adapter.notifyDataSetChanged();
            }
        });


        // Four seeding paths: create+invitedAll, create+senggolan, create only, and not-create.
        if (createNotPosted) {
            // Restores both lists from the caller. Without a senggolanId it loads group page 1,
            // where members not found in either list are shown checked.
            if (invitedAll) {

                String mInvitedString = getIntent().getStringExtra("mInvitedJson");
                ListMember mInvitedFilter = new Gson().fromJson(mInvitedString, ListMember.class);
                if (mInvitedFilter != null)
                    invitedMembers = mInvitedFilter.memberList;

                String memberNotinviteStr = getIntent().getStringExtra("mNInvitedJson");
                ListMember mNinvited = new Gson().fromJson(memberNotinviteStr, ListMember.class);
                notInvitedMembers = mNinvited.memberList;

                // With a nonzero senggolanId nothing is loaded in this branch.
                if (senggolanId == 0) { // bukan senggolan.....
                    loadGroupPage(1);
                }
            } else {
                // Pre-invited members are shown checked and counted as invited, delete-all is
                // removed, and then senggolan page 1 is appended after them; none of this happens
                // if the JSON decodes to null.
                if (senggolanId != 0) { //  senggolan
                    String mInvitedOnlyStr = getIntent().getStringExtra("invitedOnlyNewJson");
                    ListMember listMemberString = new Gson().fromJson(mInvitedOnlyStr, ListMember.class); // sudah filter invited list
                    if (listMemberString != null) {
                        deleteAllText.setVisibility(View.GONE);

                        for (Member m : listMemberString.memberList) {
                            m.setChecked(true);
                            listMembers.add(m);
                            invitedMembers.add(m);
                        }
                        loadSenggolanPage(senggolanId, 1);
                    }
                } else {
                    // Plain create mode with no network load: the decoded invited list itself
                    // becomes listMembers, and each entry is marked checked and also referenced
                    // from invitedMembers.
                    String mInvitedStr = getIntent().getStringExtra("mInvitedJson");
                    ListMember listMemberString = new Gson().fromJson(mInvitedStr, ListMember.class); // sudah filter invited list
                    listMembers = listMemberString.memberList; //masukan kedalam main member list
                    for (Member m : listMemberString.memberList) {
                        m.setChecked(true);
                        invitedMembers.add(m);
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view is hidden only once there is at least one row.
                    if (listMembers.size() > 0)
                        emptyView.setVisibility(View.GONE);

                    /* Remove footer when all members are loaded */
                    if (listMembers.size() == 1 && listView.getChildCount() == 2) {
                        View footer = listView.getChildAt(1);
                        listView.removeFooterView(footer);
                    }
                }
            }
        } else {

            // Not in create mode, so delete-all is taken out of the layout entirely.
            deleteAllText.setVisibility(View.GONE);

            String invitedMemberStr = getIntent().getStringExtra("invitedOnlyNewJson");
            ListMember listMemberStringInvited = new Gson().fromJson(invitedMemberStr, ListMember.class);
            // Existing invitees are listed checked with disebleClick set, and then senggolan page
            // 1 is appended below them.
            if (listMemberStringInvited != null && listMemberStringInvited.memberList.size() > 0) {
                // menampilkan semua member yang sudah di invited.
                for (Member m : listMemberStringInvited.memberList) {
                    m.setChecked(true);
                    m.disebleClick = true;
                    listMembers.add(m);
                }

                loadSenggolanPage(senggolanId, 1);

            } else {
                // With no invitees, the not-invited list is restored and page 1 is loaded. The
                // click listener from above is cleared, so rows cannot be toggled here.
                String notInvitedMemberStr = getIntent().getStringExtra("mNInvitedJson");
                ListMember listMemberStringNotInvited = new Gson().fromJson(notInvitedMemberStr, ListMember.class);
                notInvitedMembers = listMemberStringNotInvited.memberList;

                loadSenggolanPage(senggolanId, 1);
                listView.setOnItemClickListener(null);
            }
        }
    }

    /**
     * Example: invitedCount 4 renders as the members_invited text followed by " (4)".
     */
    final void updateMemberCountLabel() {
        membersInvitedText.setText(getString(R.string.members_invited)+" (" + invitedCount + ")");
    }

    /**
     * Signs with the "group" scope, then fetches the page with groupId and pageNumber as strings.
     * The network call runs on the io scheduler and the results arrive on the main thread. Only
     * page 1 shows the full loading view.
     */
    private void loadGroupPage(final int pageNumber) {
        if (pageNumber == 1) {
            progressHelper.showLoading();
        }
        RequestSigner requestSigner = new RequestSigner("group");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String signature, String api_key) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getMembers(signature, api_key, UserProfile.user_key, String.valueOf(groupId),
                                String.valueOf(pageNumber), senggolanId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MembersGroup>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(MembersGroup response) {
                                AppUtils.log();
                                MembersGroup results = response;
                                // For status 200, each member is appended checked unless its id is
                                // already in notInvitedMembers or invitedMembers. Example: page
                                // ids 1, 2, 3 with 2 not invited and 3 invited appends only 1.
                                // Appended members are shown checked but are not added to
                                // invitedMembers.
                                if (results.status == 200) {
                                    for (Member member : results.members) {

                                        boolean addMember = true;

                                        // Skip members already in the not-invited or invited lists
                                        for (Member invitedMember : notInvitedMembers) {
                                            if (member.id == invitedMember.id) {
                                                addMember = false;
                                                break;
                                            }
                                        }

                                        // invitedMembers can be reassigned from decoded JSON,
                                        // hence the null check.
                                        if (invitedMembers != null)
                                            for (Member invitedMember : invitedMembers) {
                                                if (member.id == invitedMember.id) {
                                                    addMember = false;
                                                    break;
                                                }
                                            }

                                        if (addMember == true) {
                                            member.setChecked(true);
                                            listMembers.add(member);
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                    if (listMembers.size() > 0)
                                        emptyView.setVisibility(View.GONE);

                                    /* Remove footer when all members are loaded */
                                    if (listMembers.size() == 1 && listView.getChildCount() == 2) {
                                        View footer = listView.getChildAt(1);
                                        listView.removeFooterView(footer);
                                    }

                                    // Ends the load-more state, then records the page just loaded.
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(pageNumber);
                                } else if (results.status == 204) {
                                    if (adapter.getCount() == 0)
                                        progressHelper.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                    else {
                                        listView.shutDownLoadMore();
                                        listView.disableLoadmore();
                                    }
                                } else {
                                    listView.shutDownLoadMore();
                                    listView.disableLoadmore();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.logError();
                                // Hides the loader before showing the error message.
                                progressHelper.hideLoading();

                                // The message text decides the error shown: one containing "500",
                                // such as "HTTP 500 ...", gives the server-error message, and
                                // anything else, including a null message, gives connection
                                // failed.
                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    progressHelper.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    progressHelper.showMessage(getString(R.string.connection_failed), "", false, null);
                                }

                            }

                            @Override
                            public void onComplete() {
                                AppUtils.log();
                                // Hides the loader that page 1 showed.
                                progressHelper.hideLoading();
                            }
                        });
            }


            // Signing failed, so no request is sent; this only logs and changes no view state.
            @Override
            public void onRequestFailed(Throwable throwable, String response) {
                AppUtils.log();
            }
        });
    }


    /**
     * Same flow as loadGroupPage, but signed with the "senggolan" scope. It calls
     * getPesertaSenggolan with the id, the page number and a fixed 20.
     */
    private void loadSenggolanPage(final int sengolanId, final int number) {
        /* Show default loading views */
        if (number == 1) {
            progressHelper.showLoading();
        }

        RequestSigner requestSigner = new RequestSigner("senggolan");
        requestSigner.prepareRequest(new RequestCallback() {
            @Override
            public void onRequestPrepared(String signature, String api_key) {
                RetrofitFactory.createService(EndpointRequest.class)
                        .getPesertaSenggolan(sengolanId, signature, api_key, UserProfile.user_key, number, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<PesertaSenggolan>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(PesertaSenggolan response) {
                                new StringBuilder("getPesertaSenggolan onNext : ").append(response.status);
                                AppUtils.log();
                                PesertaSenggolan results = response;
                                if (results.status == 200) {

                                    // Results are appended unchecked and with disebleClick set,
                                    // with no id check against rows already listed. Example: if an
                                    // invitee seeded in onCreate also comes back here, it appears
                                    // twice.
                                    for (Member member : results.results) {
                                        member.setChecked(false);
                                        member.disebleClick = true;
                                        listMembers.add(member);
                                    }
                                    /**
                                     * Install data to adapter
                                     */
                                    adapter.notifyDataSetChanged();

                                    // Same completion order as the group path: finish load-more,
                                    // then store this page number.
                                    listView.onLoadMoreComplete();
                                    listView.setPagingNumber(number);
                                } else if (results.status == 204) {
                                    if (adapter.getCount() == 0)
                                        progressHelper.showMessage(getString(R.string.dataTidakDitemukan), "", false, null);
                                    else {
                                        listView.shutDownLoadMore();
                                        listView.disableLoadmore();
                                    }
                                } else {
                                    listView.shutDownLoadMore();
                                    listView.disableLoadmore();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                new StringBuilder("=> ").append(e.getMessage());
                                AppUtils.logError();
                                progressHelper.hideLoading();

                                // The same "500" substring rule chooses between the server-error
                                // and connection-failed messages.
                                if (e.getMessage() != null && e.getMessage().contains("500")) {
                                    progressHelper.showMessage(getString(R.string.internal_server_error), "", false, null);
                                } else {
                                    progressHelper.showMessage(getString(R.string.connection_failed), "", false, null);
                                }
                            }

                            @Override
                            public void onComplete() {
                                AppUtils.log();
                                // Hides the loader that page 1 showed.
                                progressHelper.hideLoading();
                            }
                        });
            }

            @Override
            public void onRequestFailed(Throwable throwable, String response) {
                AppUtils.log();
            }
        });
    }

    /**
     * Never reached by the gesture because swipe refresh is disabled in onCreate.
     */
    @Override
    public void onRefresh() {
        // Implement SwipeRefreshLayout.OnRefreshListener
    }

    /**
     * Connectivity changes are deliberately ignored on this screen.
     */
    @Override
    protected final void onConnectivityChanged(boolean connected) {
    }

    @Override
    public void onClick(View v) {

        // Delete-all returns RESULT_OK with only the delete_all flag and no member lists.
        if (v.getId() == deleteAllText.getId()) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("delete_all", true);
            setResult(RESULT_OK, returnIntent);
            finish();
        }

    }

    /**
     * Runs each time the menu is prepared, so saveMenuItem is captured and its listener is
     * attached again here.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        saveMenuItem = menu.findItem(R.id.menu_save);
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Both lists are wrapped in ListMember so they serialize as objects; they go back
                // under mInvitedJson and mNotInvitedJson.
                ListMember inviteList = new ListMember();
                inviteList.memberList = invitedMembers;
                String jsonAllInvited = new Gson().toJson(inviteList);

                ListMember notInvitedList = new ListMember();
                notInvitedList.memberList = notInvitedMembers;
                String jsonAllNotInvited = new Gson().toJson(notInvitedList);

                // Walks listMembers in display order and collects checked rows. Example: if rows
                // 0, 2, 3, 5, 6 and 8 are checked, the preview holds rows 0, 2, 3, 5 and 6.
                ListMember fivePreviewList = new ListMember();
                for (Member m : listMembers) {
                    if (m.isChecked())
                        fivePreviewList.memberList.add(m);

                    // Checked after each row, so the preview stops at five and holds fewer when
                    // fewer rows are checked.
                    if (fivePreviewList.memberList.size() == 5) {
                        break;
                    }
                }

                String jsonFivePreview = new Gson().toJson(fivePreviewList);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("mInvitedJson", jsonAllInvited);
                returnIntent.putExtra("mNotInvitedJson", jsonAllNotInvited);
                returnIntent.putExtra("five_preview", jsonFivePreview);
                // Returns the running counter, which can differ from the size of invitedMembers.
                returnIntent.putExtra("anggotaDiundang", invitedCount);
                setResult(RESULT_OK, returnIntent);
                finish();

                // The activity has already finished; returning false leaves any further menu
                // handling to the framework.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the menu that onPrepareOptionsMenu searches for menu_save.
        getMenuInflater().inflate(R.menu.header_menu_save, menu);
        return true;
    }
}
