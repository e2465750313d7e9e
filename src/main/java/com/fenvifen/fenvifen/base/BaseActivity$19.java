/*
 * Group-click handler for the navigation drawer's ExpandableListView that maps each group position
 * to a screen: settings, following and follower lists, badges, media, private messages, QuickPass,
 * explore, senggolan creation and management, and two HelpActivity modes. Group 3 and any position
 * outside 0 to 12 act as expandable sections instead. Several entries compare the toolbar title
 * with the target screen's title and skip the launch when they match, so picking the current
 * screen only closes the drawer. Every path ends with an adapter refresh and returns true.
 */
package com.fenvifen.fenvifen.base;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.fenvifen.fenvifen.GetFollowerFollowingActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.badges.BadgesActivity;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.explore.TrendingActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.HelpActivity;
import com.fenvifen.fenvifen.mvp.activity.HomeKelolahSenggolan;
import com.fenvifen.fenvifen.mvp.activity.QuickPassActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.setting.SettingActivity;
import com.fenvifen.fenvifen.timeline.PrivateConversationActivity;
import com.fenvifen.fenvifen.userprofile.UserMediaActivity;

final class BaseActivity$19
implements ExpandableListView.OnGroupClickListener {
    private BaseActivity owner;
    /**
     * Toolbar of the owning screen, or null; when null, every title check is skipped and the
     * target screen is always started.
     */
    private Toolbar toolbar;

    BaseActivity$19(BaseActivity owner, Toolbar toolbar) {
        this.owner = owner;
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Positions are fixed indices into the drawer's group list, so reordering the adapter's
        // groups means changing these cases to match.
        switch (groupPosition) {
            case 0: {
                if (this.toolbar != null) {
                    // A toolbar already titled setting_profile means the settings screen is
                    // showing, so the drawer closes without a second launch.
                    if (this.toolbar.getTitle().equals(owner.getString(R.string.setting_profile))) {
                        owner.drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    }
                    owner.startActivity(new Intent(owner.getApplicationContext(), SettingActivity.class));
                    owner.drawerLayout.closeDrawer(Gravity.LEFT);
                    break;
                }
                owner.startActivity(new Intent(owner.getApplicationContext(), SettingActivity.class));
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 1: {
                Intent intent = new Intent();
                // Cases 1 and 2 open the same activity and differ only in the type extra,
                // following or follower, and in the matching title.
                intent.setClass(owner, GetFollowerFollowingActivity.class);
                intent.putExtra("type", "following");
                intent.putExtra("title", owner.getApplicationContext().getString(R.string.mengikuti));
                intent.putExtra("username", UserProfile.username);
                owner.startActivity(intent);
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 2: {
                Intent intent = new Intent();
                intent.setClass(owner, GetFollowerFollowingActivity.class);
                intent.putExtra("type", "follower");
                intent.putExtra("title", owner.getApplicationContext().getString(R.string.followers));
                intent.putExtra("username", UserProfile.username);
                owner.startActivity(intent);
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 3: {
                // Accordion step, shared with the default case and the child-click handler. A
                // newly chosen group first collapses the previous selectedGroup and becomes the
                // selection, and then the clicked group toggles. Example: with selectedGroup 13, a
                // click on 3 collapses 13 and sets selectedGroup to 3; group 3 then expands if it
                // was closed, or collapses if it was open.
                if (groupPosition != owner.selectedGroup) {
                    owner.navList.animateCollapseGroup(owner.selectedGroup);
                    owner.selectedGroup = groupPosition;
                }
                if (owner.navList.isGroupExpanded(groupPosition)) {
                    owner.navList.animateCollapseGroup(groupPosition);
                    break;
                }
                owner.navList.animateExpandGroup(groupPosition);
                break;
            }
            case 4: {
                Intent intent = new Intent();
                intent.setClass(owner.getApplicationContext(), BadgesActivity.class);
                // Both values pass through String.valueOf, so a null username arrives as the text
                // "null" rather than as a missing extra.
                intent.putExtra("user_name", String.valueOf(UserProfile.username));
                intent.putExtra("user_id", String.valueOf(UserProfile.uid));
                owner.startActivity(intent);
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 5: {
                Intent intent = new Intent();
                intent.setClass(owner, UserMediaActivity.class);
                intent.putExtra("user_name", UserProfile.username);
                owner.startActivity(intent);
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 6: {
                if (this.toolbar != null) {
                    // Private messages, explore, creation, management and the two help entries
                    // share this pattern: start the screen only when the toolbar title differs,
                    // and close the drawer in every case.
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.private_message))) {
                        owner.startActivity(new Intent(owner, PrivateConversationActivity.class));
                    }
                } else {
                    owner.startActivity(new Intent(owner, PrivateConversationActivity.class));
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 7: {
                // The counter key is the username followed by _quickpass_navbar, so each account
                // counts separately. The counter stops at 3, and the tip shows only when the value
                // read here is 2. Trace: 0 becomes 1, 1 becomes 2, 2 becomes 3 and shows the tip,
                // and 3 stays 3 with no tip.
                int openCount = AppUtils.getPrefInt(owner.getApplicationContext(), UserProfile.username + "_quickpass_navbar", 0);
                if (openCount < 3) {
                    AppUtils.setPrefInt(owner.getApplicationContext(), UserProfile.username + "_quickpass_navbar", openCount + 1);
                }
                if (openCount == 2) {
                    owner.showQuickPassTip();
                }
                // The activity starts and the analytics event is sent on every open, whatever the
                // counter value.
                Intent intent = new Intent(owner, QuickPassActivity.class);
                owner.startActivity(intent);
                FenvifenApplication.getInstance().trackEvent("NAV DRAWER", "QUICKPASS", "");
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 8: {
                if (this.toolbar != null) {
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.explore))) {
                        owner.startActivity(new Intent(owner, TrendingActivity.class));
                    }
                } else {
                    owner.startActivity(new Intent(owner, TrendingActivity.class));
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 9: {
                if (this.toolbar != null) {
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.title_create_senggolan))) {
                        owner.startActivity(new Intent(owner, CreateSenggolanActivity.class));
                    }
                } else {
                    owner.startActivity(new Intent(owner, CreateSenggolanActivity.class));
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 10: {
                if (this.toolbar != null) {
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.kelolah_senggolan))) {
                        owner.startActivity(new Intent(owner, HomeKelolahSenggolan.class));
                    }
                } else {
                    owner.startActivity(new Intent(owner, HomeKelolahSenggolan.class));
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 11: {
                if (this.toolbar != null) {
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.petunjuk))) {
                        Intent intent = new Intent(owner, HelpActivity.class);
                        // Cases 11 and 12 both open HelpActivity; they differ in the
                        // is_from_petunjuk or is_from_help flag and in the toolbar title they
                        // compare against.
                        intent.putExtra("is_from_petunjuk", true);
                        intent.putExtra("is_from_nav_drawer", true);
                        owner.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(owner, HelpActivity.class);
                    intent.putExtra("is_from_petunjuk", true);
                    intent.putExtra("is_from_nav_drawer", true);
                    owner.startActivity(intent);
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            case 12: {
                if (this.toolbar != null) {
                    if (!this.toolbar.getTitle().toString().equals(owner.getString(R.string.help))) {
                        Intent intent = new Intent(owner, HelpActivity.class);
                        intent.putExtra("is_from_help", true);
                        intent.putExtra("is_from_nav_drawer", true);
                        owner.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(owner, HelpActivity.class);
                    intent.putExtra("is_from_help", true);
                    intent.putExtra("is_from_nav_drawer", true);
                    owner.startActivity(intent);
                }
                owner.drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            }
            default: {
                // Any position without its own case, whether above 12 or negative, uses the same
                // expand-and-collapse logic as group 3.
                if (groupPosition != owner.selectedGroup) {
                    owner.navList.animateCollapseGroup(owner.selectedGroup);
                    owner.selectedGroup = groupPosition;
                }
                if (owner.navList.isGroupExpanded(groupPosition)) {
                    owner.navList.animateCollapseGroup(groupPosition);
                    break;
                }
                owner.navList.animateExpandGroup(groupPosition);
                break;
            }
        }
        // Every case leaves the switch through break, so the adapter is invalidated and redrawn
        // after each click, including clicks that only close the drawer.
        owner.drawerAdapter.notifyDataSetInvalidated();
        owner.drawerAdapter.notifyDataSetChanged();
        // Returning true marks the click as handled, so ExpandableListView does not run its own
        // expand or collapse on top of the animated calls above.
        return true;
    }
}
