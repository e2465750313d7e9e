/*
 * Reads the admins JSON from the launching intent into GroupMember2 objects and shows them through
 * InviteMemberAdapter. The members list is both the adapter's data and the lookup that
 * selectMember uses, so a row position in the list view is an index into it. The up arrow finishes
 * without setting any result.
 */
package com.fenvifen.fenvifen.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lets the owner hand the group to one of its admins, listed from the "group_admin" extra (a JSON
 * array). Ticking one returns RESULT_OK with its "owner_id"; ActivityEditPreset sends it with
 * the next save.
 */
public class ChangeOwnerActivity extends AppCompatActivity {
    final List<AppCompatCheckBox> checkBoxes = new ArrayList<>();
    private final List<GroupMember2> members = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_owner_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        toolbar.setTitle(getString(R.string.owner));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        try {
            // A missing extra or text that is not a JSON array throws, and the catch leaves
            // members empty, so the list shows no rows.
            JSONArray admins = new JSONArray(getIntent().getStringExtra("group_admin"));
            for (int i = 0; i < admins.length(); i++) {
                members.add(new GroupMember2(admins.optJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            AppUtils.noop();
        }
        ListView list = (ListView) findViewById(R.id.list_member);
        list.setAdapter(new InviteMemberAdapter(this, this, R.layout.item_invite_group, members));
    }

    /**
     * The member at position becomes the new owner: its id goes back to the caller.
     */
    final void selectMember(int position) {
        // position must be a valid index in members. The id sent back is the int that GroupMember2
        // read from "id", which is 0 when that key was absent.
        setResult(RESULT_OK, new Intent().putExtra("owner_id", members.get(position).id));
        finish();
    }
}
