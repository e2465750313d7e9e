/*
 * Checks the timeline tab settings. setUp inserts the default tabs. A followed user found through
 * the search box is ticked to add a tab, tabs are reordered by a long-press drag, and unticking
 * removes a tab unless it is the last one in use. The store's user ids are advanced by six before
 * the followed account is made, so its id does not clash with the app's own tab ids.
 * tabsWithBudiAdded repeats the first test's setup for the other two tests.
 */
package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.helpers.TimelineHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import backend.User;

/** Timeline tabs: a followed user found and added as a tab, then dragged to the front. */
@RunWith(RobolectricTestRunner.class)
public class TimelineSettingActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        // The default tabs leave exactly one tab in use at the start, which the counts below build
        // on.
        TimelineHelper.insertDefaultFragment(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userTabIsAddedAndMovedFirst() throws Exception {
        // A user tab's row id is the user's id; ids up to 6 are the app's own tabs.
        for (int i = 0; i < 6; i++) {
            store.nextId("user");
        }
        // budi is created after the six skipped ids, so budi's id is above 6.
        store.follow(me, TestSupport.account("budi"));
        TimelineSettingActivity tabs = Robolectric.buildActivity(TimelineSettingActivity.class).setup().get();
        // Before anything is added, one tab is listed.
        assertEquals(1, tabs.timelineInfos.size());

        ((EditText) tabs.findViewById(R.id.txtSearch)).setText("bud");
        LinearLayout users = (LinearLayout) tabs.findViewById(R.id.lv_userResult);
        // "bud" must match only budi, giving one result row.
        TestSupport.until(() -> users.getChildCount() == 1);
        ((CheckBox) users.getChildAt(0).findViewById(R.id.chkInvite)).setChecked(true);
        // One default tab plus budi makes 2 in use.
        assertEquals(2, TimelineHelper.countUsedFragments());

        ((EditText) tabs.findViewById(R.id.txtSearch)).setText("");
        // With the search cleared, long-pressing row 1, budi's tab, starts the drag.
        tabs.timelineListView.getOnItemLongClickListener().onItemLongClick(tabs.timelineListView,
                tabs.timelineAdapter.getView(1, null, tabs.timelineListView), 1, 0);
        // An ACTION_UP at y = -1, above the first row, drops the dragged tab in front of it.
        long now = SystemClock.uptimeMillis();
        tabs.timelineListView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, -1, 0));
        // After the drop budi's tab comes first, with order 0.
        assertEquals("budi", tabs.timelineInfos.get(0).getTitle());
        assertEquals(0, (int) tabs.timelineInfos.get(0).getOrder());
    }

    /** The settings screen after the followed "budi" was found by a search and ticked as a tab; the search box is empty again. */
    private TimelineSettingActivity tabsWithBudiAdded() throws Exception {
        for (int i = 0; i < 6; i++) {
            store.nextId("user");
        }
        store.follow(me, TestSupport.account("budi"));
        TimelineSettingActivity tabs = Robolectric.buildActivity(TimelineSettingActivity.class).setup().get();
        LinearLayout users = (LinearLayout) tabs.findViewById(R.id.lv_userResult);
        ((EditText) tabs.findViewById(R.id.txtSearch)).setText("bud");
        TestSupport.until(() -> users.getChildCount() == 1);
        ((CheckBox) users.getChildAt(0).findViewById(R.id.chkInvite)).setChecked(true);
        ((EditText) tabs.findViewById(R.id.txtSearch)).setText("");
        return tabs;
    }

    /** A tab is switched off by unticking its row; the last tab in use cannot be. */
    @Test
    public void tabIsSwitchedOffButNotTheLast() throws Exception {
        // Starts with two tabs in use: the default one at row 0 and budi at row 1.
        TimelineSettingActivity tabs = tabsWithBudiAdded();
        assertEquals(2, TimelineHelper.countUsedFragments());

        ((CheckBox) tabs.timelineAdapter.getView(1, null, tabs.timelineListView).findViewById(R.id.checkBox)).setChecked(false);
        // Unticking budi's row drops the count from 2 to 1.
        assertEquals(1, TimelineHelper.countUsedFragments());
        CheckBox last = (CheckBox) tabs.timelineAdapter.getView(0, null, tabs.timelineListView).findViewById(R.id.checkBox);
        // The last tab in use refuses to be unticked: the box stays checked, the count stays 1 and
        // a toast explains why.
        last.setChecked(false);
        assertEquals(true, last.isChecked());
        assertEquals(1, TimelineHelper.countUsedFragments());
        assertEquals(tabs.getString(R.string.cant_remove_less_than_2_timeline), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A user already added shows ticked when found again, and unticking removes the tab. */
    @Test
    public void addedUserShowsTickedAndIsRemovedFromTheSearch() throws Exception {
        TimelineSettingActivity tabs = tabsWithBudiAdded();
        LinearLayout users = (LinearLayout) tabs.findViewById(R.id.lv_userResult);
        // Kept to tell the old row apart from the one that a new search builds.
        View first = users.getChildAt(0);

        ((EditText) tabs.findViewById(R.id.txtSearch)).setText("bud");
        // Waits for a fresh row, since until the new results arrive the old row is still the only
        // child.
        TestSupport.until(() -> users.getChildCount() == 1 && users.getChildAt(0) != first);
        CheckBox budi = (CheckBox) users.getChildAt(0).findViewById(R.id.chkInvite);
        // budi is already a tab, so the result row shows ticked.
        assertEquals(true, budi.isChecked());
        budi.setChecked(false);
        assertEquals(1, TimelineHelper.countUsedFragments());
        // Unticking from the search removes the tab, leaving one in use and one counted.
        assertEquals(1, tabs.timelineCount);
    }
}
