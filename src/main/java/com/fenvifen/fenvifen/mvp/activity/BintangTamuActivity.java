/*
 * Shows a list of users built from the "group_admin" array in the intent's JSON, and keeps it in
 * step with changes made elsewhere through EventBus. onCreate registers with EventBus, parses each
 * admin entry with parseUser and binds the adapter; onDestroy unregisters. A PanggungUtamaPassing
 * event tagged "bulletin" supplies the owning PanggungUtamaActivity, which reveals the invite menu
 * item for admins and gives removeAdmin and the label handler access to that activity's
 * communityProfile. PojoLabelBintangTamu events either insert a newly invited user at the top or
 * update a user's label in both lists.
 */
package com.fenvifen.fenvifen.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.base.BaseActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PanggungUtamaPassing;
import com.fenvifen.fenvifen.objects.LoadMoreListView;
import com.fenvifen.fenvifen.objects.User;
import com.fenvifen.fenvifen.pojo.PojoLabelBintangTamu;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BintangTamuActivity extends BaseActivity {
    private BintangTamuAdapter adapter;
    /**
     * Set only by a "bulletin" event; it stays null until one arrives, and removeAdmin does
     * nothing while it is null.
     */
    private PanggungUtamaActivity panggungUtamaActivity;
    /**
     * Hidden on creation and made visible once the owning activity reports isAdmin.
     */
    private MenuItem saveMenuItem;
    List<User> users = new ArrayList<User>();
    boolean isAdmin = false;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.list_view_and_toolbar);

        LoadMoreListView lv = (LoadMoreListView) findViewById(R.id.ptr_listview);
        // This list shows one fixed set of users, so load-more is shut down here and
        // pull-to-refresh is disabled below.
        lv.shutDownLoadMore();
        try {
            isAdmin = getIntent().getBooleanExtra("is_admin", false);
            // The intent's "json" string is parsed for its "group_admin" array; a malformed string
            // throws JSONException, which is printed and leaves users empty.
            JSONArray admin = new JSONObject(getIntent().getStringExtra("json")).optJSONArray("group_admin");
            new StringBuilder("admin ").append(admin);
            AppUtils.noopAlt();
            for (int i = 0; i < admin.length(); i++) {
                User user = parseUser(admin.optJSONObject(i));
                users.add(user);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        adapter = new BintangTamuAdapter(this);

        ((SwipeRefreshLayout) findViewById(R.id.ptr_layout)).setEnabled(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.bintang_tamu));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lv.setAdapter(adapter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                finish();
            }
        });

    }

    /**
     * Accepts two shapes of user JSON: a nested form with avatar, action and verified objects, and
     * a flat form with avatarUrl, isFollow, isPending, verified as 1 and url_verified; either
     * shape fills the same User fields.
     */
    private static User parseUser (JSONObject item) {
        String username = "";
        String name = "";
        String avatarUrl = "";
        String url_verified = "";
        if (item.optString("username") != null) username = item.optString("username");
        if (item.optString("name") != null) name = item.optString("name");
        // Since optString returns an empty string rather than null, the flat avatarUrl is read
        // only when the avatar object is absent.
        if (item.optJSONObject("avatar") != null && item.optJSONObject("avatar").optString("medium") != null)
            avatarUrl = item.optJSONObject("avatar").optString("medium");
        else if (item.optString("avatarUrl") != null && !item.optString("avatarUrl").isEmpty())
            avatarUrl = item.optString("avatarUrl");

        int isFollow = 0;

        // Either a true action.is_follow or a flat isFollow of 1 sets the flag, e.g.
        // {"isFollow":1} with no action object gives isFollow 1.
        if (item.optJSONObject("action") != null || item.optInt("isFollow") == 1)

            if (item.optJSONObject("action") != null && item.optJSONObject("action").optBoolean("is_follow") || item.optInt("isFollow") == 1) isFollow = 1;

        int isPending = 0;

        if (item.optJSONObject("action") != null || item.optInt("isPending") == 1)

            if (item.optJSONObject("action") != null && item.optJSONObject("action").optBoolean("is_pending") || item.optInt("isPending") == 1) isPending = 1;

        int isVerified = 0;

        if (item.optJSONObject("verified") != null && item.optJSONObject("verified").optString("file_url") != null) {
            url_verified = item.optJSONObject("verified").optString("file_url");
            isVerified = 1;
        } else if (item.optInt("verified") == 1) {
            isVerified = 1;
            url_verified = item.optString("url_verified");
        }
        // Private when is_private is the boolean true or the number 1.
        int isPrivate = (item.optBoolean("is_private") || item.optInt("is_private") == 1) ? 1 : 0;

        int id = item.optInt("id");

        // An id of 0, which includes a missing id, falls back to user_id, e.g. {"user_id":7} gives
        // id 7.
        if (id == 0) id = item.optInt("user_id");

        User user = new User(id, username, name, avatarUrl, isFollow, isPrivate, isPending, isVerified);

        if (isVerified == 1) user.setUrl_verified(url_verified);

        user.setUser_label(item.optString("user_label"));

        user.setIs_admin(item.optBoolean("is_admin") ? 1 : 0);

        return user;
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.header_menu_save, menu);

        saveMenuItem = menu.findItem(R.id.menu_save);
        saveMenuItem.setTitle(getString(R.string.invite));
        // Kept hidden here; subscribeClassPanggungUtamaActivity shows it once the owning activity
        // reports an admin.
        saveMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The save item, retitled as invite, opens InviteBintangTamuActivity; every selection
        // returns true.
        if (item.getItemId() == R.id.menu_save) {

            startActivity(new Intent(this, InviteBintangTamuActivity.class));
        }

        return true;
    }

    @Override
    protected final void onConnectivityChanged(boolean isGranted) {

    }

    @Subscribe
    public void successInvited (PojoLabelBintangTamu event) {

        try {
            // Tag "invited": data holds the new user's JSON, which is added at the top of the list
            // and followed by a profile reload of the owning activity through removeAdmin.
            if (event != null && event.tag.equals("invited")) {
                new StringBuilder("successInvited bro ").append(event.data);
                AppUtils.noopAlt();
                User user = parseUser(new JSONObject(event.data));
                users.add(0, user);

                adapter.notifyDataSetChanged();
                removeAdmin(event.data, false);

            } else if (event != null && event.tag.equals("label")) {
                new StringBuilder("successEditLabel bro ").append(event.data);
                AppUtils.noopAlt();
                // Tag "label": data holds a username and user_label; only the first user matching
                // that username is updated in each list.
                JSONObject obj = new JSONObject(event.data);

                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUsername().equals(obj.optString("username"))) {
                        users.get(i).setUser_label(obj.optString("user_label"));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // The owning activity's groupAdmin entry is updated too, so both screens show the
                // same label.
                for (int i = 0; i < panggungUtamaActivity.communityProfile.groupAdmin.size(); i++) {
                    if (panggungUtamaActivity.communityProfile.groupAdmin.get(i).username.equals(obj.optString("username"))) {
                        panggungUtamaActivity.communityProfile.groupAdmin.get(i).user_label = obj.optString("user_label");
                        break;
                    }
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Does nothing until the owning activity and its communityProfile are known. With
     * isRemoveFromLabel false the owning profile is reloaded; with true, data is a username and
     * the first match is removed from groupAdmin and from users before the adapter refreshes.
     */
    public final void removeAdmin (String data, boolean isRemoveFromLabel) {

        if (panggungUtamaActivity != null && panggungUtamaActivity.communityProfile != null) {
            if (!isRemoveFromLabel) {
                panggungUtamaActivity.loadProfile(false, false);
            } else {

                for (int i = 0; i < panggungUtamaActivity.communityProfile.groupAdmin.size(); i++) {

                    if (panggungUtamaActivity.communityProfile.groupAdmin.get(i).username.equals(data)) {
                        panggungUtamaActivity.communityProfile.groupAdmin.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < users.size(); i++) {
                    if (users.get(i).getUsername().equals(data)) {
                        users.remove(i);
                        break;
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy () {
        // Unregistering here stops EventBus from delivering events to this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void subscribeClassPanggungUtamaActivity (PanggungUtamaPassing object) {
        // Only the "bulletin" tag is handled; events with any other tag are ignored.
        if (object != null && object.tag.equals("bulletin")) {
            panggungUtamaActivity = object.panggungUtamaActivity;
            new StringBuilder("subscribeClassPanggungUtamaActivity ").append(panggungUtamaActivity);
            AppUtils.noopAlt();
            if (panggungUtamaActivity != null && panggungUtamaActivity.isAdmin) saveMenuItem.setVisible(true);
        }
    }
}
