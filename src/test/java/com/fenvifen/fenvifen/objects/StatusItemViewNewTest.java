/*
 * Drives the home timeline, HomeTimelineActivity opened with the Linimasa extra, and the
 * StatusItemViewNew cards it shows, with anna signed in and following bob so that bob's posts
 * reach her timeline. Taps on a card are checked against the activity each one starts, against
 * dialogs answered through press and pick, and against the store. Because an action reloads the
 * list, helpers such as tap, shown and shows look up the first bound card again each time with
 * find, while cardOf picks a shown card by its view id, the post id. Link spans in the status text
 * are fired directly by tapSpan. UserProfile.display_media is a static flag that the media tests
 * switch on and set back to false before they end.
 */
package com.fenvifen.fenvifen.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.PageReportActivity;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.editor.NewPostActivity;
import com.fenvifen.fenvifen.home.HomeTimelineActivity;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivity;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Communities;
import backend.Groups;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** The post card (StatusItemViewNew) on the home timeline, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatusItemViewNewTest {

    private Store store;
    private User me;
    private User bob;
    /**
     * Set only by card(), so every helper that reads the decor view needs card() to have run
     * first.
     */
    private HomeTimelineActivity activity;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("anna");
        bob = TestSupport.account("bob");
        // anna follows bob so his posts, and his reshares, are shown on her home timeline.
        store.follow(me, bob);
    }

    @Test
    public void cardOpensDetailProfileGroupTagMentionLinkAndPlace() throws Exception {
        Groups.Group club = Groups.of(store).add(store, "club", bob);
        club.members.add(me.id);
        // The spot is put into Posts.spots under its id so that post.spotId resolves to it and the
        // card shows a location panel.
        Posts.Spot cafe = new Posts.Spot(store.nextId("spot"), "Cafe", "Jl. Satu", 1, 2, 0);
        Posts.of(store).spots.put(cafe.id, cafe);
        // The text holds a mention, a tag, a group name and a link, so tapSpan finds a separate
        // span for each.
        Post post = Posts.of(store).add(store, bob, "hi @anna #world +club see https://news.example/a");
        post.groupId = club.id;
        post.spotId = cafe.id;
        StatusItemViewNew card = card();
        ShadowActivity shadow = shadowOf(activity);

        card.findViewById(R.id.panelStatus).performClick();
        // Tapping the card body starts the detail with a JSON extra whose id is the post id.
        assertEquals(post.id, new JSONObject(shadow.getNextStartedActivity().getStringExtra("JSON")).optInt("id"));
        card.findViewById(R.id.txtUsername).performClick();
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getStringExtra("JSON").contains("\"username\":\"bob\""));
        assertTrue(TestSupport.shows(card.findViewById(R.id.panelGroup), "+club"));
        card.findViewById(R.id.panelGroup).performClick();
        assertEquals("club", shadow.getNextStartedActivity().getStringExtra("groupName"));
        // Tags open StreamTimelinePagerActivity with the streamName given without its leading #.
        tapSpan(card, "#world");
        Intent stream = shadow.getNextStartedActivity();
        assertEquals(StreamTimelinePagerActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("world", stream.getStringExtra("streamName"));
        tapSpan(card, "@anna");
        assertTrue(shadow.getNextStartedActivity().getStringExtra("JSON").contains("\"username\":\"anna\""));
        tapSpan(card, "https://news.example/a");
        // A link span opens an intent whose data is the plain url.
        assertEquals("https://news.example/a", String.valueOf(shadow.getNextStartedActivity().getData()));
        assertTrue(TestSupport.seen(card.findViewById(R.id.panelLocation)));
        card.findViewById(R.id.panelLocation).performClick();
        Intent place = shadow.getNextStartedActivity();
        assertEquals(LocationTimelineActivity.class.getName(), place.getComponent().getClassName());
        // The location panel opens LocationTimelineActivity with the spot id as an int extra.
        assertEquals(cafe.id, place.getIntExtra("spot_id", 0));
    }

    @Test
    public void votesUpDownAnonymouslyAndTakesBack() throws Exception {
        Post post = Posts.of(store).add(store, bob, "vote me");
        StatusItemViewNew card = card();
        // A plain post's card offers none of a reshare's follow buttons.
        assertTrue(!card.findViewById(R.id.btnJoinFromReshared).isShown() && !card.findViewById(R.id.btnJoinRQRO).isShown());

        tap(R.id.btnVoteUp);
        // An up vote is stored as TRUE under anna's id in post.votes, and a second tap removes it.
        TestSupport.until(() -> shows(R.id.text_vote_up, "1"));
        assertEquals(Boolean.TRUE, post.votes.get(me.id));
        tap(R.id.btnVoteUp);
        TestSupport.until(() -> post.votes.isEmpty() && shows(R.id.text_vote_up, "0"));

        tap(R.id.btnVoteDown);
        // A down vote opens a list: row 0 stores a plain FALSE vote, row 1 adds anna to
        // anonymousDown and leaves votes empty; both count as 1 on text_vote_down.
        pick(0);
        TestSupport.until(() -> shows(R.id.text_vote_down, "1"));
        assertEquals(Boolean.FALSE, post.votes.get(me.id));
        tap(R.id.btnVoteDown);
        TestSupport.until(() -> post.votes.isEmpty() && shows(R.id.text_vote_down, "0"));
        tap(R.id.btnVoteDown);
        pick(1);
        TestSupport.until(() -> post.anonymousDown.contains(me.id) && shows(R.id.text_vote_down, "1"));
        assertTrue(post.votes.isEmpty());
    }

    @Test
    public void quotesResharesAndUndoes() throws Exception {
        Post post = Posts.of(store).add(store, bob, "share me");
        card();

        tap(R.id.btnReshare);
        // The reshare button first offers a choice: the positive button reshares as it is, the
        // negative one quotes.
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.until(() -> TestSupport.shows(offer.getWindow().getDecorView(), "Reshare this post as it is, or quote it"));
        assertEquals("Reshare", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quote", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        // Quote only starts the composer, so the started intent is built into a NewPostActivity
        // here, and posting from it stores the quote.
        NewPostActivity composer = Robolectric.buildActivity(NewPostActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) composer.findViewById(R.id.textPost)).setText("look at this");
        composer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_post));
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).resharesOf(post.id).size() == 1));
        assertEquals("look at this", Posts.of(store).resharesOf(post.id).get(0).text);

        // The card is looked up by the original post's id because the quote now stands above it in
        // the list.
        cardOf(post.id).findViewById(R.id.btnReshare).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).reshareBy(me, post.id) != null));
        int reshare = Posts.of(store).reshareBy(me, post.id).id;
        // After the quote and this plain reshare, the new reshare's card is expected to show 2 on
        // text_reshare.
        TestSupport.until(() -> cardOf(reshare) != null && "2".equals(text(cardOf(reshare), R.id.text_reshare)));
        cardOf(reshare).findViewById(R.id.btnReshare).performClick();
        android.support.v7.app.AlertDialog undo = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestSupport.until(() -> TestSupport.shows(undo.getWindow().getDecorView(), "Cancel this reshare?"));
        // On a reshare by anna the same button asks to cancel instead, with Cancel as its positive
        // button.
        assertEquals("Cancel", undo.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Cancelling must remove the reshare from the store and its card from the shown list.
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).reshareBy(me, post.id) == null && cardOf(reshare) == null));
    }

    @Test
    public void bookmarksAndUnbookmarksFromTheCardMenu() throws Exception {
        Post post = Posts.of(store).add(store, bob, "keep me");
        card();

        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.bookmark));
        // The bookmark is checked in the store first; the label on the card may be drawn only
        // after the list reloads.
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).bookmarkCount(post.id) == 1));
        TestSupport.until(() -> shown(R.id.imgLabelBookmark));
        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.unbookmark));
        TestSupport.until(TestSupport.stored(() -> Posts.of(store).bookmarkCount(post.id) == 0 && !shown(R.id.imgLabelBookmark)));
    }

    @Test
    public void pinsInColourUnpinsReportsAndCopiesTheLink() throws Exception {
        // The group is created with anna, so the card's menu offers the bulletin board pin for
        // bob's post in it.
        Groups.Group club = Groups.of(store).add(store, "club", me);
        club.members.add(bob.id);
        Post post = Posts.of(store).add(store, bob, "pin me");
        post.groupId = club.id;
        card();

        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.pin_to_bullboard));
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .findViewById(R.id.rel_circle3).performClick();
        TestSupport.until(() -> activity.getString(R.string.this_post_has_been_pinned_to_bulletin_board_)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(club.sticky.contains(post.id));
        // stickyColors keeps an array per pinned post; index 1 holds the colour string of the
        // choice made above.
        assertEquals("#F44336", Communities.of(store).extra(club).stickyColors.get(post.id)[1]);
        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.unpin_bullboard));
        TestSupport.until(() -> activity.getString(R.string.post_successfully_removed_from_bulletin_board_)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(club.sticky.isEmpty());

        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.report));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(PageReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(post.id), report.getStringExtra("target_id"));
        // The card's report entry starts the same screen and type that
        // PostDetailViewLiteTest.report fills in.
        assertEquals(2, report.getIntExtra("report_types", 0));
        tap(R.id.btnMore);
        TestSupport.choose(activity.getString(R.string.copy_to_clibboard));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends in /p/ followed by the post id, the same form the detail's share
        // text uses.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/p/" + post.id));
    }

    @Test
    public void followsUnfollowsAndCancelsARequestToTheResharedAuthor() throws Exception {
        User erin = TestSupport.account("erin");
        erin.isPrivate = true;
        // bob reshares erin's post, so anna sees it even though she does not follow erin.
        int reshare = reshare(Posts.of(store).add(store, erin, "closed words"));
        card();
        TestSupport.until(() -> cardOf(reshare) != null);
        assertEquals("Follow", follow(reshare).getText().toString());

        follow(reshare).performClick();
        // With erin private, the tap only sends a request: the button turns PENDING and no follow
        // is stored.
        TestSupport.until(() -> store.requested(me, erin) && follow(reshare).getButtonType() == SbButton.SBButtonType.PENDING);
        assertTrue(!store.follows(me, erin));
        follow(reshare).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.until(() -> !store.requested(me, erin) && !author(reshare).optBoolean("is_pending"));

        erin.isPrivate = false;
        follow(reshare).performClick();
        TestSupport.until(() -> store.follows(me, erin) && author(reshare).optBoolean("is_follow"));
        follow(reshare).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The button turns FOLLOW at once; the card reads the author's flags, which the answer resets.
        TestSupport.until(() -> !store.follows(me, erin) && !author(reshare).optBoolean("is_follow"));
        assertEquals(SbButton.SBButtonType.FOLLOW, follow(reshare).getButtonType());

        // erin now blocks anna, so the follow tap is refused with a toast and nothing is stored.
        store.block(erin, me);
        follow(reshare).performClick();
        TestSupport.until(() -> "You cannot follow this user".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!store.follows(me, erin));
    }

    @Test
    public void playsTheAudioAndOpensTheImagesInTheViewer() throws Exception {
        // Switched on so the card draws the audio and gallery views, and set back to false at the
        // end of the test.
        UserProfile.display_media = true;
        Post post = Posts.of(store).add(store, bob, "listen and look");
        Post.Media voice = new Post.Media(store.nextId("file"), "http://127.0.0.1/media/voice.mp3", "voice.mp3", 20);
        voice.duration = 4;
        post.audio.add(voice);
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/a.png", "a.png", 10));
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/b.png", "b.png", 10));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        card();

        assertTrue(TestSupport.seen(find(activity.getWindow().getDecorView()).findViewById(R.id.imgAudioPlay)));
        tap(R.id.imgAudioPlay);
        // After one play, the card shows the listener count as "1 " followed by the pendengar
        // string.
        String listeners = "1 " + activity.getString(R.string.pendengar);
        TestSupport.until(() -> post.playCount == 1 && TestSupport.shows(find(activity.getWindow().getDecorView()), listeners));
        assertTrue(FenvifenApplication.getInstance().mediaPlayer.isPlaying());

        // On the card the gallery opens PostDetailActivity rather than the viewer, so the started
        // intent is built into the detail here.
        tap(R.id.imgGal3);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The detail wires its gallery later, so the wait lasts until imgGal3 exists and has a
        // click listener.
        TestSupport.until(() -> detail.findViewById(R.id.imgGal3) != null && detail.findViewById(R.id.imgGal3).hasOnClickListeners());
        detail.findViewById(R.id.imgGal3).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), viewer.getComponent().getClassName());
        // From the detail, the second image opens PreviewImageActivity at imageIndex 1, with both
        // images in its json.
        assertEquals(1, viewer.getIntExtra("imageIndex", -1));
        String images = viewer.getStringExtra("json");
        assertTrue(images, images.contains("a.png") && images.contains("b.png"));
        UserProfile.display_media = false;
        // The card's progress task polls while the sound plays, holding AsyncTask's queue for later tests.
        FenvifenApplication.getInstance().mediaPlayer.stop();
    }

    @Test
    public void aPostReportedAsSpamIsBlurredOnTheCardAndTheBlurOpensItsDetail() throws Exception {
        UserProfile.display_media = true;
        Post post = Posts.of(store).add(store, bob, "cheap pills");
        post.images.add(new Post.Media(store.nextId("file"), "http://127.0.0.1/media/pills.png", "pills.png", 10));
        // Reuses the report helper so the card loads the post already reported as spam.
        PostDetailViewLiteTest.report(post);
        card();

        TestSupport.until(() -> shown(R.id.blurrViewGallery));
        // Unlike in the detail, tapping the blur on a card does not reveal the image; it opens the
        // post's detail with its id.
        tap(R.id.blurrViewGallery);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post.id, new JSONObject(detail.getStringExtra("JSON")).optInt("id"));
        UserProfile.display_media = false;
    }

    /** A plain reshare of the post by bob (whom the user follows); returns its id. */
    private int reshare(Post post) {
        // An empty text makes this a plain reshare rather than a quote.
        Post reshare = Posts.of(store).add(store, bob, "");
        reshare.reshareOf = post.id;
        return reshare.id;
    }

    /** The follow button of the reshared author on the card of a reshare. */
    private SbButton follow(int reshare) {
        // Throws when the reshare has no shown card, since cardOf then returns null.
        return (SbButton) cardOf(reshare).findViewById(R.id.btnJoinFromReshared);
    }

    private JSONObject author(int reshare) {
        // The follow tests read erin's is_follow and is_pending flags from this author object of
        // the card's parentObject.
        return cardOf(reshare).parentObject.optJSONObject("author");
    }

    /** The shown card of a post (a reshare's own id), or null. */
    private StatusItemViewNew cardOf(int id) {
        // Cards carry their post id as their view id, so findViewById with a post id finds that
        // post's card.
        View v = activity.getWindow().getDecorView().findViewById(id);
        // A view found but not shown, or of another type, counts as no card.
        return v instanceof StatusItemViewNew && v.isShown() ? (StatusItemViewNew) v : null;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Taps a view of the first card the timeline shows now (an action reloads the list). */
    private void tap(int id) {
        // Looks up the first bound card again on each call, because after an action the list may
        // have rebound or replaced its views.
        find(activity.getWindow().getDecorView()).findViewById(id).performClick();
    }

    /** Presses a button of the dialog on top. */
    private static void press(int button) {
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so work posted by the button's listener has run when the caller
        // goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the first card shows the view. */
    private boolean shown(int id) {
        View v = find(activity.getWindow().getDecorView()).findViewById(id);
        // False when the first card has no view with that id, as well as when the view is hidden.
        return v != null && v.isShown();
    }

    /** Whether the first shown card's text view holds exactly text. */
    private boolean shows(int id, String text) {
        // Compares the whole text, so a view showing "10" does not match "1".
        return text.equals(((TextView) find(activity.getWindow().getDecorView()).findViewById(id)).getText().toString());
    }

    /** Picks a row of the list dialog on top. */
    private static void pick(int row) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = ((android.support.v7.app.AlertDialog) d).getListView();
        // The list rows are laid out later than the dialog appears; performItemClick needs the
        // child view at that row.
        TestSupport.until(() -> list.getChildCount() > row);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
    }

    /** The home timeline as the app opens it, once its first card is shown. */
    private StatusItemViewNew card() {
        // The Linimasa extra opens the activity on its timeline; the method returns only once a
        // bound card is shown.
        activity = Robolectric.buildActivity(HomeTimelineActivity.class, new Intent().putExtra("Linimasa", true))
                .setup().get();
        TestSupport.until(() -> find(activity.getWindow().getDecorView()) != null);
        return find(activity.getWindow().getDecorView());
    }

    /** Taps the link span over text in the card's status text, as LinkMovementMethod does. */
    private static void tapSpan(StatusItemViewNew card, String text) {
        TextView status = (TextView) card.findViewById(R.id.txtStatus);
        Spanned spanned = (Spanned) status.getText();
        // Only the first occurrence of text is used; the span over its first character is taken as
        // the link.
        int at = spanned.toString().indexOf(text);
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        // When no span covers that character, the message names the text and the whole status.
        assertTrue("no link over " + text + " in " + spanned, spans.length > 0);
        // Calls the span's onClick directly, as LinkMovementMethod would on a tap.
        spans[0].onClick(status);
    }

    /**
     * Walks the view tree depth-first and returns the first card that has a parentObject, so cards
     * not yet bound to a post are passed over; returns null when none is found.
     */
    static StatusItemViewNew find(View v) {
        if (v instanceof StatusItemViewNew && ((StatusItemViewNew) v).parentObject != null) {
            return (StatusItemViewNew) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                StatusItemViewNew s = find(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
