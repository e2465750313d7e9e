/*
 * Lets the user choose a search type and a filter (everyone, following, or one group) and returns
 * those choices to the calling activity. The starting selection comes from intent extras and is
 * copied into four fields. The click listeners and the more-groups result keep those fields in
 * step with the checked buttons. Apply sends the fields back under the same extra keys. At most
 * three groups from Groups.groups get buttons. One more button appears for a preselected group not
 * among them, or for a group picked on the more-groups screen.
 */
package com.fenvifen.fenvifen.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.objects.Groups;
import com.fenvifen.fenvifen.objects.LabeledRadioButton;

public class NestedSearchSettingsActivity extends AppCompatActivity {

    /**
     * The buttons are not grouped by the platform; the click listeners keep one type and one
     * filter checked by setting each button to whether it is the clicked view.
     */
    LabeledRadioButton typeEverything, typePost, typeUser, typeMultimedia, typeGroup, typeSenggolan, filterEveryone, filterFollowing;
    LinearLayout groupsLayout;
    /**
     * Sized three, or the group count if smaller, then grown by one for each new group picked on
     * the more-groups screen. The extra button for a preselected group outside the first three
     * goes into the layout only, not into this array.
     */
    private LabeledRadioButton[] groupButtons;

    /**
     * Current selection, returned on Apply; groupId is 0 and groupName is empty whenever the
     * filter is not a group.
     */
    int typeSelected;
    String filterSelected;
    int groupId;
    String groupName;

    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each comparison is true only for the clicked button, so exactly one type stays
            // checked.
            typeEverything.setChecked(typeEverything == v);
            typePost.setChecked(typePost == v);
            typeUser.setChecked(typeUser == v);
            typeMultimedia.setChecked(typeMultimedia == v);
            typeGroup.setChecked(typeGroup == v);
            typeSenggolan.setChecked(typeSenggolan == v);
            // The tag was set in onCreate to the type constant as an Integer; toString then
            // parseInt recovers it, e.g. tag 0 becomes "0" and then 0.
            typeSelected = Integer.parseInt(v.getTag().toString());
        }
    };

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            filterEveryone.setChecked(filterEveryone == v);
            filterFollowing.setChecked(filterFollowing == v);
            // Group buttons use the group id as their view id, so the clicked group button is
            // found by id and every other group button is unchecked.
            for (int i = 0; i < groupsLayout.getChildCount(); i++) {
                if (groupsLayout.getChildAt(i).getId() == v.getId()) {
                    ((LabeledRadioButton) groupsLayout.getChildAt(i)).setChecked(true);
                } else {
                    ((LabeledRadioButton) groupsLayout.getChildAt(i)).setChecked(false);
                }
            }
            // Every group button carries the filterGroups tag, so the view id, not the tag, tells
            // which group was chosen.
            filterSelected = v.getTag().toString();
            if (filterSelected.equals(NestedSearchActivity.filterGroups)) {
                groupId = v.getId();
                // Button labels are "+" followed by the group name; substring(1) drops the prefix,
                // e.g. "+hiking" gives "hiking".
                groupName = ((LabeledRadioButton) v).getText().substring(1);
            } else {
                // Choosing everyone or following clears the group so Apply returns 0 and an empty
                // name.
                groupId = 0;
                groupName = "";
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nested_search_settings);

        typeSelected = getIntent().getIntExtra("type_selected", 0);
        // There is no default here and equals is called on this value below, so the caller must
        // supply filter_selected.
        filterSelected = getIntent().getStringExtra("filter_selected");
        groupId = getIntent().getIntExtra("group_id", 0);
        groupName = getIntent().getStringExtra("group_name");

        typeEverything = (LabeledRadioButton) findViewById(R.id.lrbTypeEverything);
        typePost = (LabeledRadioButton) findViewById(R.id.lrbTypePost);
        typeSenggolan = (LabeledRadioButton) findViewById(R.id.lrbTypeSenggolan);
        typeUser = (LabeledRadioButton) findViewById(R.id.lrbTypeUser);
        typeMultimedia = (LabeledRadioButton) findViewById(R.id.lrbTypeMultimedia);
        typeGroup = (LabeledRadioButton) findViewById(R.id.lrbTypeGroup);
        TextView txtGroup = (TextView) findViewById(R.id.txtGroup);


        typeEverything.setContent(getString(R.string.everything), 0);
        typePost.setContent(getString(R.string.post), 0);
        typeUser.setContent(getString(R.string.user), 0);
        typeMultimedia.setContent(getString(R.string.multimedia), 0);
        typeGroup.setContent(getString(R.string.group), 0);
        typeSenggolan.setContent(getString(R.string.senggolan), 0);
        typeEverything.setOnClickListener(typeClickListener);
        typePost.setOnClickListener(typeClickListener);
        typeUser.setOnClickListener(typeClickListener);
        typeMultimedia.setOnClickListener(typeClickListener);
        typeGroup.setOnClickListener(typeClickListener);
        typeSenggolan.setOnClickListener(typeClickListener);
        // Type 0 means everything and is also the value used when the type_selected extra is
        // missing.
        typeEverything.setChecked(typeSelected == 0);
        typePost.setChecked(typeSelected == NestedSearchActivity.typePost);
        typeUser.setChecked(typeSelected == NestedSearchActivity.typeUser);
        typeMultimedia.setChecked(typeSelected == NestedSearchActivity.typeMultimedia);
        typeGroup.setChecked(typeSelected == NestedSearchActivity.typeGroup);
        typeSenggolan.setChecked(typeSelected == NestedSearchActivity.typeSenggolan);

        // These tags are what typeClickListener parses back into typeSelected.
        typeEverything.setTag(0);
        typePost.setTag(NestedSearchActivity.typePost);
        typeUser.setTag(NestedSearchActivity.typeUser);
        typeMultimedia.setTag(NestedSearchActivity.typeMultimedia);
        typeGroup.setTag(NestedSearchActivity.typeGroup);
        typeSenggolan.setTag(NestedSearchActivity.typeSenggolan);

        filterEveryone = (LabeledRadioButton) findViewById(R.id.lrbFilterEveryone);
        filterFollowing = (LabeledRadioButton) findViewById(R.id.lrbFilterFollowing);

        filterEveryone.setOnClickListener(filterClickListener);
        filterFollowing.setOnClickListener(filterClickListener);

        filterEveryone.setChecked(filterSelected.equals(NestedSearchActivity.defaultFilter));
        filterFollowing.setChecked(filterSelected.equals(NestedSearchActivity.filterFollowings));
        filterEveryone.setTag(NestedSearchActivity.defaultFilter);
        filterFollowing.setTag(NestedSearchActivity.filterFollowings);
        filterEveryone.setContent(getString(R.string.everyone), 0);
        filterFollowing.setContent(getString(R.string.following), 0);
        filterEveryone.setOnClickListener(filterClickListener);
        filterEveryone.setOnClickListener(filterClickListener);

        groupsLayout = (LinearLayout) findViewById(R.id.layFilterGroups);
        // Rows of Groups.groups are read as an id string at index 0 and a name at index 1.
        Groups.load();
        if (Groups.groups.length > 0) {
            txtGroup.setVisibility(View.VISIBLE);
            // With more than three groups only the first three get buttons, and the view-more link
            // opens a list of all of them.
            if (Groups.groups.length > 3) {
                TextView txtViewMore = (TextView) findViewById(R.id.txtViewMore);
                txtViewMore.setVisibility(View.VISIBLE);
                txtViewMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), NestedSearchMoreGroupsActivity.class);
                        // onActivityResult does not check this request code; it handles any
                        // RESULT_OK result.
                        startActivityForResult(intent, 99);
                    }
                });
                groupButtons = new LabeledRadioButton[3];
            } else {
                groupButtons = new LabeledRadioButton[Groups.groups.length];
            }

            RelativeLayout.LayoutParams lrbParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            // One shared params object gives every button added here a 4dp bottom margin.
            lrbParams.setMargins(0, 0, 0, AppUtils.dpToPixels(4));
            // Records whether the preselected group is among the buttons created in the loop.
            boolean found = false;
            for (int i = 0; i < Groups.groups.length && i < 3; i++) {
                // The id is parsed from its string form, so a non-numeric id would throw
                // NumberFormatException.
                if (groupId == Integer.valueOf(Groups.groups[i][0])) {
                    found = true;
                }
                groupButtons[i] = new LabeledRadioButton(getBaseContext());
                groupButtons[i].setContent("+" + Groups.groups[i][1], Integer.valueOf(Groups.groups[i][0]));
                groupButtons[i].setTag(NestedSearchActivity.filterGroups);
                groupButtons[i].setId(Integer.valueOf(Groups.groups[i][0]));
                // Checked only when the incoming filter is a group and this button's id matches
                // the incoming group id.
                groupButtons[i].setChecked(filterSelected.equals(NestedSearchActivity.filterGroups) && groupButtons[i].getId() == groupId);
                groupButtons[i].setOnClickListener(filterClickListener);
                groupButtons[i].setLayoutParams(lrbParams);
                groupsLayout.addView(groupButtons[i]);
            }
            // A preselected group outside the first three gets its own button built from the
            // passed name, so it stays visible; id 0 means no group and adds nothing.
            if (groupId > 0 && !found) {
                LabeledRadioButton groupButton = new LabeledRadioButton(getBaseContext());
                groupButton.setContent("+" + groupName, groupId);
                groupButton.setTag(NestedSearchActivity.filterGroups);
                groupButton.setId(groupId);
                groupButton.setChecked(filterSelected.equals(NestedSearchActivity.filterGroups) && groupButton.getId() == groupId);
                groupButton.setOnClickListener(filterClickListener);
                groupButton.setLayoutParams(lrbParams);
                groupsLayout.addView(groupButton);
            }
            groupsLayout.setVisibility(View.VISIBLE);
        } else {
            // With no groups, the heading and layout are hidden and groupButtons stays null; only
            // the view-more path grows it, and that link needs more than three groups.
            txtGroup.setVisibility(View.GONE);
            groupsLayout.setVisibility(View.GONE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.search_options));
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the Up arrow is enabled only when a bar exists.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out of the list, leaves the selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            // Reads the "id" and "name" extras returned by the more-groups screen.
            int groupIdR = data.getIntExtra("id", 0);
            String groupNameR = data.getStringExtra("name");
            filterEveryone.setChecked(false);
            filterFollowing.setChecked(false);
            boolean found = false;
            // If the chosen group already has a button, that button is checked, the others are
            // unchecked, and the state is updated only on that match.
            for (int i = 0; i < groupsLayout.getChildCount(); i++) {
                if (groupsLayout.getChildAt(i).getId() == groupIdR) {
                    found = true;
                    ((LabeledRadioButton) groupsLayout.getChildAt(i)).setChecked(true);
                    filterSelected = NestedSearchActivity.filterGroups;
                    groupId = groupIdR;
                    groupName = groupNameR;
                } else {
                    ((LabeledRadioButton) groupsLayout.getChildAt(i)).setChecked(false);
                }
            }
            // Otherwise a new checked button is appended; the loop above has already unchecked
            // every existing group button.
            if (!found) {
                LabeledRadioButton groupButton = new LabeledRadioButton(getBaseContext());
                RelativeLayout.LayoutParams lrbParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // These buttons get a 2dp bottom margin, unlike the 4dp used in onCreate.
                lrbParams.setMargins(0, 0, 0, AppUtils.dpToPixels(2));
                groupButton.setContent("+" + groupNameR, groupIdR);
                groupButton.setTag(NestedSearchActivity.filterGroups);
                groupButton.setId(groupIdR);
                groupButton.setOnClickListener(filterClickListener);
                groupButton.setLayoutParams(lrbParams);
                groupsLayout.addView(groupButton);
                // The array grows by copying into one larger slot, e.g. length 3 becomes 4 with
                // the new button last.
                LabeledRadioButton[] saved = new LabeledRadioButton[groupButtons.length + 1];
                System.arraycopy(groupButtons, 0, saved, 0, groupButtons.length);
                saved[groupButtons.length] = groupButton;
                groupButtons = saved;
                groupButtons[groupButtons.length - 1].setChecked(true);
                filterSelected = NestedSearchActivity.filterGroups;
                groupId = groupIdR;
                groupName = groupNameR;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.header_search_settings_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sends the four fields back under the keys onCreate reads, so the caller can pass
            // them in again next time.
            case R.id.menu_apply:
                Intent data = new Intent();
                data.putExtra("type_selected", typeSelected);
                data.putExtra("filter_selected", filterSelected);
                data.putExtra("group_id", groupId);
                data.putExtra("group_name", groupName);
                setResult(RESULT_OK, data);
                finish();
                return true;
            // Up returns RESULT_CANCELED with no data, so any changes are dropped.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                // Items other than Apply and Up go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
