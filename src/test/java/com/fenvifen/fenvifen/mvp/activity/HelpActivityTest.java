/*
 * Opens help from the settings help row, checks that the help list built from the intent settings
 * sent shows three rows including "Communities", and that tapping the second row starts an
 * ACTION_VIEW for the server's community help page.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The help links: settings' help row lists the service's help pages, and a page opens in a browser tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend must run and a user be signed in before settings opens; the returned objects
        // are not needed here.
        TestSupport.backend();
        TestSupport.signIn("alice");
    }

    @Test
    public void helpPagesAreListedAndOpen() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertTrue(TestSupport.seen(settings.findViewById(R.id.v_help)));
        settings.findViewById(R.id.v_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TestSupport.untilDrawn(() -> help.mainLayout.recyclerView.getChildCount() == 3);
        assertTrue(TestSupport.shows(help.mainLayout.recyclerView, "Communities"));

        help.mainLayout.recyclerView.getChildAt(1).findViewById(R.id.lin_help).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The expected address is the shared server's base URL plus the page path, so the row must
        // link to the running backend.
        assertEquals(BackendServer.shared().url() + "/page/bantuan-komunitas", page.getDataString());
    }
}
