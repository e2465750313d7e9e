/*
 * Robolectric test that follows the organiser from a senggolan's detail screen into its editor, on
 * to the invite screen and the review list, and back with the result. setUp signs in the organiser
 * and builds the group "pecinta kopi" with me, ayu, budi and citra as members. budiman is an
 * account outside the group, so a search for "budi" must not find it. Storage and camera
 * permissions are granted on the application before any screen is built. Each step builds the next
 * activity from the intent the last one started.
 */
package com.fenvifen.fenvifen.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.createsenggolan.CreateSenggolanActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Senggolans;
import backend.Store;
import backend.User;

/** Inviting more of a group's members to one's senggolan, and reviewing who is invited. */
@RunWith(RobolectricTestRunner.class)
public class TambahUndanganActivityTest {

    private Store store;
    private User me, ayu, budi;
    private Groups.Group group;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("penyelenggara");
        ayu = TestSupport.account("ayu");
        budi = TestSupport.account("budi");
        TestSupport.account("budiman");
        // me owns the group and is also added to its members on the next line.
        group = Groups.of(store).add(store, "pecinta kopi", me);
        // citra is created inline because no later line refers to her account.
        group.members.addAll(Arrays.asList(me.id, ayu.id, budi.id, TestSupport.account("citra").id));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Keeps the list order, so the assertions check order as well as names.
     */
    private static List<String> names(List<Member> members) {
        List<String> names = new ArrayList<>();
        for (Member m : members) {
            names.add(m.username);
        }
        return names;
    }

    @Test
    public void membersFoundInTheGroupAreInvitedAfterReview() throws Exception {
        // ayu is already a participant, so the invite list should offer only budi and citra,
        // leaving out ayu and the organiser.
        Senggolans.Event e = TestSupport.senggolan(me, group, "Kopi pagi");
        e.peserta.add(ayu.id);
        Post p = Posts.of(store).post(e.postId);
        // Gives the event's post one image before the detail screen loads it.
        p.images.add(new Post.Media(1, "http://127.0.0.1:1/kopi.jpg", "kopi.jpg", 1000));
        DetailSenggolanActivity detail = Robolectric.buildActivity(DetailSenggolanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailSenggolanActivity.class)
                        .putExtra("id_senggolan", e.postId)).setup().get();
        // Waits for the detail to load, because the edit button opens the editor for the loaded
        // event.
        TestSupport.until(() -> detail.detail != null);
        detail.findViewById(R.id.btn_edit_peserta).performClick();
        CreateSenggolanActivity editor = Robolectric.buildActivity(CreateSenggolanActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.imgAdd).performClick();
        // The add button shows a dialog; the main looper is idled so the dialog exists before its
        // invite item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.itemUndangan).performClick();

        // The invite screen is started for a result; this record is kept so the result can be
        // handed back to the editor later.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        TambahUndanganActivity invite = Robolectric.buildActivity(TambahUndanganActivity.class, started.intent).setup().get();
        TestSupport.until(() -> names(invite.displayedMembers).equals(Arrays.asList("budi", "citra")));
        // The switch's label reads "Show join button".
        assertEquals("Show join button", ((android.widget.TextView) invite.findViewById(R.id.switchCompat)).getText().toString());
        ((SearchView) invite.findViewById(R.id.edtCari)).setQuery("budi", false);
        // the search runs a second after typing stops (the looper's clock) if half a second has passed on the wall clock
        Thread.sleep(510);
        // Advances the looper clock by one second so the delayed search runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // budiman matches "budi" but is not in the group, so only budi is listed.
        TestSupport.untilDrawn(() -> names(invite.displayedMembers).equals(Arrays.asList("budi")));
        // The row view is built from the adapter and passed to the click, so picking budi needs no
        // layout pass.
        invite.listView.performItemClick(invite.memberAdapter.getView(0, null, invite.listView), 0, 0);

        // the "+1 other" chip lists who is invited: the one already there and the one just picked
        ((ViewGroup) invite.findViewById(R.id.mention_bar)).getChildAt(0).performClick();
        DaftarUndanganActivity review = Robolectric.buildActivity(DaftarUndanganActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        // budi, just picked, is listed ahead of ayu, who was already invited.
        TestSupport.until(() -> names(review.listMembers).equals(Arrays.asList("budi", "ayu")));

        ((Toolbar) invite.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.menu_invite_user, 0);
        // The invite menu action finishes the screen.
        assertTrue(invite.isFinishing());
        // The shadow does not route the result on its own: receiveResult hands the invite screen's
        // code and data to the editor under the original request intent.
        shadowOf(editor).receiveResult(started.intent, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
        // Posting the edit sends the new invitation to the backend.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        // The edit's answer is taken in (the draft dropped) before the test ends, so it lands in no later test.
        TestSupport.until(() -> e.invited.contains(budi.id)
                && FenvifenApplication.getInstance().getDraftDao().count() == 0);
        // The invite screen closed with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
    }
}
