/*
 * Drives the general settings screen under Robolectric against the backend and signed-in user made
 * in setUp. In the first test, a file put in the cache directory must be gone once the clear-cache
 * row is confirmed. The sticker management screen that the row opens must then hide, show and
 * reorder packs through drag-and-drop drops, checked against the store's shown and hidden pack
 * lists for the user. The second test opens one pack's page from the list and hides the pack from
 * there. Both tests read the store and user fields, so setUp must run first.
 */
package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.setting.sticker.StickerManagementActivity;
import com.terlici.dragndroplist.DragNDropAdapter;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Stickers;
import backend.Store;
import backend.User;

/** General settings: clearing the cache, and showing, hiding and ordering sticker packs. */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingActivityTest {

    /**
     * The backend the assertions read back from, through Stickers.of, to see what the screens
     * saved.
     */
    private Store store;
    /**
     * Signed-in user whose shown and hidden pack lists are checked.
     */
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
    }

    @Test
    public void cacheIsClearedAndStickerPacksAreHiddenShownAndOrdered() throws Exception {
        GeneralSettingActivity settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        // Any file in the activity's cache directory will do; its disappearance is the only proof
        // that clearing ran.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        cached.createNewFile();
        assertTrue(TestSupport.seen(settings.findViewById(R.id.v_ClearCache)));
        // The click only opens a confirm dialog; without the next line pressing its positive
        // button, the file would stay.
        settings.findViewById(R.id.v_ClearCache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is waited on rather than asserted at once, so the check does not depend on
        // clearing being done before the click returns.
        TestSupport.until(() -> !cached.exists());
        assertEquals(settings.getString(R.string.cache_has_been_deleted), ShadowToast.getTextOfLatestToast());

        assertTrue(TestSupport.seen(settings.findViewById(R.id.v_StickerManagement)));
        settings.findViewById(R.id.v_StickerManagement).performClick();
        // getNextStartedActivity hands back the intent the row click fired, so the sticker screen
        // is built the way the app launched it.
        StickerManagementActivity stickers = Robolectric.buildActivity(StickerManagementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = (ListView) stickers.findViewById(R.id.lstStickers);
        // Four rows, as the drops below use them: 0 is the visible header, 1 is Faces, 2 is
        // Animals and 3 is the hidden header.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        DragNDropAdapter packs = (DragNDropAdapter) list.getAdapter();

        // Faces (row 1) dropped after the hidden header (row 3) is hidden.
        packs.onItemDrop(1, 3);
        // A hidden list of [1] shows that Faces has pack id 1.
        TestSupport.until(() -> Stickers.of(store).hiddenOf(me).equals(Arrays.asList(1)));
        // Dropped back after the visible header, it comes first again.
        packs.onItemDrop(3, 0);
        // Both lists are checked, so Faces must have left the hidden list and not just joined the
        // shown one.
        TestSupport.until(() -> Stickers.of(store).shownOf(me).equals(Arrays.asList(1, 2))
                && Stickers.of(store).hiddenOf(me).isEmpty());
        // Faces after Animals.
        packs.onItemDrop(1, 2);
        // Row 1 dropped at row 2 puts Faces behind Animals, so the shown list turns from [1, 2]
        // into [2, 1].
        TestSupport.until(() -> Stickers.of(store).shownOf(me).equals(Arrays.asList(2, 1)));
    }

    /** A pack's page shows its stickers; hiding it there moves it to the hidden packs and the list reloads. */
    @Test
    public void aPackIsOpenedAndHiddenFromItsPage() throws Exception {
        // Built with no intent, unlike the first test, which launched this screen through the
        // settings row.
        StickerManagementActivity packs = Robolectric.buildActivity(StickerManagementActivity.class).setup().get();
        ListView list = (ListView) packs.findViewById(R.id.lstStickers);
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Row 1 is Faces, the first pack under the visible header; the adapter's own view and id
        // give the click listener real arguments.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
        android.content.Intent open = shadowOf(packs).getNextStartedActivity();
        com.fenvifen.fenvifen.setting.sticker.StickerManagementDetailActivity faces = Robolectric.buildActivity(
                com.fenvifen.fenvifen.setting.sticker.StickerManagementDetailActivity.class, open).setup().get();
        android.widget.GridView grid = (android.widget.GridView) faces.findViewById(R.id.gridSticker);
        // The Faces pack holds three stickers.
        TestSupport.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);

        android.widget.Button toggle = (android.widget.Button) faces.findViewById(R.id.btnShowHide);
        // The button reads hide while the pack is shown.
        assertEquals(faces.getString(R.string.hide), toggle.getText().toString());
        toggle.performClick();
        // The hidden list becomes [1], the id of Faces.
        TestSupport.until(() -> Stickers.of(store).hiddenOf(me).equals(Arrays.asList(1)));
        TestSupport.until(() -> faces.getString(R.string.show).equals(toggle.getText().toString()));
        // RESULT_OK is what tells the pack list to reload once this page closes.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(faces).getResultCode());
    }
}
