/*
 * Child-click handler for the drawer list. In group 3, child 0 opens the bookmark timeline and
 * child 1 opens the user's stream timeline, both keyed by UserProfile.username; other children
 * start nothing. Afterwards it runs the same accordion step as the group handler, closes the left
 * drawer and returns true to consume the click.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.timeline.BookmarkTimelineActivity;
import com.fenvifen.fenvifen.userprofile.UserStreamTimelineActivity;
import android.view.Gravity;

final class BaseActivity$20
implements ExpandableListView.OnChildClickListener {
    private BaseActivity owner;

    BaseActivity$20(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (childPosition == 0 && groupPosition == 3) {
            Intent intent = new Intent(owner.getApplicationContext(), BookmarkTimelineActivity.class);
            intent.putExtra("user_name", UserProfile.username);
            owner.startActivity(intent);
        } else if (childPosition == 1 && groupPosition == 3) {
            Intent intent = new Intent(owner.getApplicationContext(), UserStreamTimelineActivity.class);
            intent.putExtra("username", UserProfile.username);
            owner.startActivity(intent);
        }
        // A child can only be clicked while its group is expanded, so for the selected group this
        // step collapses it before the drawer closes.
        if (groupPosition != owner.selectedGroup) {
            owner.navList.animateCollapseGroup(owner.selectedGroup);
            owner.selectedGroup = groupPosition;
        }
        if (owner.navList.isGroupExpanded(groupPosition)) {
            owner.navList.animateCollapseGroup(groupPosition);
        } else {
            owner.navList.animateExpandGroup(groupPosition);
        }
        owner.drawerLayout.closeDrawer(Gravity.LEFT);
        return true;
    }
}
