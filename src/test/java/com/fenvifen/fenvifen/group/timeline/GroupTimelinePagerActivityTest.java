/*
 * Checks the group room timeline against posts put in the Store, each given its groupId and roomId
 * by assigning the fields after the post is created. GroupTimelinePagerActivity is launched with
 * the room extras built for it, and its loaded statuses are compared by their text. One case
 * follows the bulletin board menu item into GroupBulletinActivity, which has to list only the
 * room's sticky post. The other case opens a second group's timeline on top of the first and
 * closes it again, then checks that a refresh of the first timeline fetches its own group's posts
 * only.
 */
package com.fenvifen.fenvifen.group.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.db.Statuses;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import backend.Groups;
import backend.Json;
import backend.Post;
import backend.Posts;
import backend.Store;
import backend.User;

/** A room's timeline, opened from the group's media room chooser, and its bulletin board. */
@RunWith(RobolectricTestRunner.class)
public class GroupTimelinePagerActivityTest {

    /**
     * Turns the loaded statuses into their texts, keeping their order, so expectations can be
     * written as plain strings.
     */
    private static List<String> texts(List<Statuses> statuses) {
        List<String> texts = new ArrayList<>();
        statuses.forEach(s -> texts.add(s.getText()));
        return texts;
    }

    @Test
    public void roomTimelineShowsItsPostsAndItsBulletinThePinnedOnes() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", budi);
        kopi.members.add(me.id);
        // The room id comes from store.nextId("room") and is registered in kopi.rooms under the
        // name that the intent also carries.
        int room = store.nextId("room");
        kopi.rooms.put(room, "Diskusi");
        Post pinned = Posts.of(store).add(store, budi, "rapat di diskusi");
        pinned.groupId = kopi.id;
        pinned.roomId = room;
        // The pinned post is tagged with kopi and the room, and its id is added to kopi.sticky;
        // the bulletin board is expected to show this post alone.
        kopi.sticky.add(pinned.id);
        Post other = Posts.of(store).add(store, budi, "ngobrol di diskusi");
        other.groupId = kopi.id;
        other.roomId = room;
        // A kopi post with no roomId set, used to check that the room timeline leaves out posts
        // outside the room.
        Posts.of(store).add(store, budi, "di ruang utama").groupId = kopi.id;
        // roomList is a JSON array of room_id/room_name objects, here holding just this room.
        String rooms = Json.write(List.of(Json.obj("room_id", room, "room_name", "Diskusi")));
        // The extras mix types: is_follow and invitation_policy are ints, while the role, count
        // and request extras are strings.
        Intent intent = new Intent().putExtra("groupName", "kopi").putExtra("groupId", kopi.id)
                .putExtra("currentRoomName", "Diskusi").putExtra("currentRoomId", room).putExtra("roomList", rooms)
                .putExtra("is_follow", 1).putExtra("is_owner", "0").putExtra("is_admin", "0")
                .putExtra("member_count", "2").putExtra("invitation_policy", 0).putExtra("group_requests", "0");
        GroupTimelinePagerActivity timeline = Robolectric.buildActivity(GroupTimelinePagerActivity.class, intent).setup().get();
        TestSupport.untilDrawn(() -> texts(timeline.statuses).contains("ngobrol di diskusi"));
        // The post from outside the room must not appear, although it belongs to the same group.
        assertEquals(false, texts(timeline.statuses).contains("di ruang utama"));

        timeline.onOptionsItemSelected(new RoboMenuItem(R.id.item_bulletin_board));
        Intent next = shadowOf(timeline).getNextStartedActivity();
        GroupBulletinActivity board = Robolectric.buildActivity(GroupBulletinActivity.class, next).setup().get();
        // The board has to hold exactly the pinned post, not the room's other post.
        TestSupport.untilDrawn(() -> texts(board.statuses).equals(List.of("rapat di diskusi")));
    }

    /**
     * Builds the same extras as the first case for any group and one of its rooms, so timelines of
     * two groups can be opened one after the other.
     */
    private static Intent timelineOf(Groups.Group g, int room, String roomName) {
        String rooms = Json.write(List.of(Json.obj("room_id", room, "room_name", roomName)));
        return new Intent().putExtra("groupName", g.name).putExtra("groupId", g.id)
                .putExtra("currentRoomName", roomName).putExtra("currentRoomId", room).putExtra("roomList", rooms)
                .putExtra("is_follow", 1).putExtra("is_owner", "0").putExtra("is_admin", "0")
                .putExtra("member_count", "2").putExtra("invitation_policy", 0).putExtra("group_requests", "0");
    }

    /** Back from another group's room opened on top, a pull brings this group's newer post, not the other's. */
    @Test
    public void timelineBackFromAnotherGroupsRefreshesItsOwn() throws Exception {
        Store store = TestSupport.backend();
        User me = TestSupport.signIn("meutia");
        User budi = TestSupport.account("budi");
        Groups.Group kopi = Groups.of(store).add(store, "kopi", budi);
        Groups.Group teh = Groups.of(store).add(store, "teh", budi);
        kopi.members.add(me.id);
        teh.members.add(me.id);
        int kopiRoom = store.nextId("room");
        kopi.rooms.put(kopiRoom, "Diskusi");
        Post diskusi = Posts.of(store).add(store, budi, "di kopi");
        diskusi.groupId = kopi.id;
        diskusi.roomId = kopiRoom;
        int tehRoom = store.nextId("room");
        teh.rooms.put(tehRoom, "Seduh");
        Post seduh = Posts.of(store).add(store, budi, "di teh");
        seduh.groupId = teh.id;
        seduh.roomId = tehRoom;
        // Two groups, each with one room and one post in it; the first timeline is kopi's.
        ActivityController<GroupTimelinePagerActivity> first = Robolectric.buildActivity(GroupTimelinePagerActivity.class, timelineOf(kopi, kopiRoom, "Diskusi")).setup();
        GroupTimelinePagerActivity timeline = first.get();
        TestSupport.untilDrawn(() -> texts(timeline.statuses).contains("di kopi"));

        // The second timeline opens on top of the first and is closed again: first paused, second
        // set up, first stopped; then second paused, first restarted and resumed, second stopped
        // and destroyed.
        first.pause();
        ActivityController<GroupTimelinePagerActivity> second = Robolectric.buildActivity(GroupTimelinePagerActivity.class, timelineOf(teh, tehRoom, "Seduh")).setup();
        first.stop();
        TestSupport.untilDrawn(() -> texts(second.get().statuses).contains("di teh"));
        second.pause();
        first.restart().resume();
        second.stop().destroy();

        // Added after kopi's timeline was loaded, so only the refresh can bring this post.
        Post newer = Posts.of(store).add(store, budi, "baru di kopi");
        newer.groupId = kopi.id;
        newer.roomId = kopiRoom;
        // Triggers the refresh by calling the listener held in SwipeRefreshLayout's private
        // mListener field.
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(timeline.swipeRefresh)).onRefresh();
        TestSupport.untilDrawn(() -> texts(timeline.statuses).contains("baru di kopi"));
        // The refresh has to bring kopi's new post and nothing from teh, whose timeline was open
        // in between.
        assertEquals(false, texts(timeline.statuses).contains("di teh"));
    }
}
