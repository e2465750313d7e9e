/*
 * Follows an image link posted in a senggolan through to the in-app web page and its share action.
 * The detail opens the event whose text holds the link, a tap on its image view shows the preview
 * sheet, the sheet's open-in row starts EmbedChromeActivity, and that page is built from the sent
 * intent to check what it loaded, its title and the chooser its share item starts.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.mvp.view.custom.ImageStatusView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Groups;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** A link no app on the device opens is shown in the app's own web page, which shares it. */
@RunWith(RobolectricTestRunner.class)
public class EmbedChromeActivityTest {
    /**
     * The same address is asserted as the loaded URL, the toolbar title and the shared text.
     */
    private static final String LINK = "http://127.0.0.1:1/menu-kopi.jpg";
    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("penikmat");
    }

    /** A senggolan's image link: its preview sheet's "open in" shows the page here, and the page is shared. */
    @Test
    public void linkOpensInTheEmbeddedPageAndIsShared() throws Exception {
        Groups.Group group = Groups.of(store).add(store, "pecinta kopi", me);
        // me creates the group and is its only member, so the event below is mine.
        group.members.addAll(Arrays.asList(me.id));
        Senggolans.Event e = TestSupport.senggolan(me, group, "Kopi pagi");
        // Rewrites the post text so the link follows the word "menu"; the detail reads it when it
        // loads.
        Posts.of(store).post(e.postId).text = "menu " + LINK;
        DetailSenggolanActivity detail = Robolectric.buildActivity(DetailSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailSenggolanActivity.class)
                        .putExtra("id_senggolan", e.postId)).setup().get();
        TestSupport.untilDrawn(() -> TestSupport.find(detail.getWindow().getDecorView(), ImageStatusView.class) != null);
        TestSupport.find(detail.getWindow().getDecorView(), ImageStatusView.class).findViewById(R.id.image_display).performClick();
        // The sheet is a fragment added under the tag "dialog", and its dialog holds the open-in
        // row.
        TestSupport.untilDrawn(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(TestSupport.seen(sheet.getDialog().findViewById(R.id.openin)));
        sheet.getDialog().findViewById(R.id.openin).performClick();

        // Taking the started intent also removes it from the shadow's queue, so the next read sees
        // only later starts.
        Intent embed = shadowOf(detail).getNextStartedActivity();
        assertEquals(EmbedChromeActivity.class.getName(), embed.getComponent().getClassName());
        EmbedChromeActivity page = Robolectric.buildActivity(EmbedChromeActivity.class, embed).setup().get();
        assertEquals(LINK, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(LINK, ((Toolbar) page.findViewById(R.id.toolbar_top)).getTitle().toString());

        // The share item is invoked with a fake menu item of that id rather than through an
        // inflated menu.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.share_url));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, which carries the link as plain
        // text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
