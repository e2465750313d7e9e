/*
 * Holds one stored post as plain mutable fields and sets, and derives three views from them:
 * whether it is a reshare with no text, images or sticker, whether it is a reply, and vote counts
 * in which anonymous down votes join the named down votes.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: one post, reply or reshare as stored. A reply keeps three parents as the app
 * reads them: parent_id the post it answers, parent_id_1 its thread (the top post for a direct
 * reply, else the direct reply of the top post it hangs under) and parent_id_2 the top post for
 * a reply inside a thread (0 otherwise). A reshare without text ({@link #plainReshare()}) shows
 * the original; one with text quotes it. {@link Posts#json} builds what a viewer sees.
 */
public final class Post {

    /** An uploaded image, audio or document of a post. */
    public static final class Media {
        public final int id;
        public final String url;
        public final String name;
        public final long size;
        public int duration;
        public int playCount;

        public Media(int id, String url, String name, long size) {
            this.id = id;
            this.url = url;
            this.name = name;
            this.size = size;
        }
    }

    public final int id;
    public final int authorId;
    public final long created = Store.now();
    public String text;
    /** 0 a post, 13 a private conversation ("japri"). */
    public int postType;
    public int parentId;
    public int threadId;
    public int topId;
    public int groupId;
    public int roomId;
    /** The post reshared or quoted, 0 for none. */
    public int reshareOf;
    public boolean isPrivate;
    /** The members of a private conversation, the author first. */
    public final Set<Integer> members = new LinkedHashSet<>();
    public int spotId;
    public boolean checkIn;
    public int stickerId;
    /** The group the author posted as (one they administer), 0 for themself. */
    public int behalfGroupId;
    public final List<Media> images = new ArrayList<>();
    public final List<Media> audio = new ArrayList<>();
    public final List<Media> files = new ArrayList<>();
    /** Votes by user id: true up, false down; anonymous down votes are kept apart. */
    public final Map<Integer, Boolean> votes = new LinkedHashMap<>();
    public final Set<Integer> anonymousDown = new LinkedHashSet<>();
    /** Who follows ("pantau") the post's replies. */
    public final Set<Integer> watchers = new LinkedHashSet<>();
    /** Viewers who chose to see it although it was reported as spam. */
    public final Set<Integer> spamAllowed = new LinkedHashSet<>();
    public int playCount;
    public boolean edited;
    public boolean deleted;
    /** Blocked by a group admin: gone from the group's timelines. */
    public boolean blocked;

    Post(int id, int authorId, String text) {
        this.id = id;
        this.authorId = authorId;
        this.text = text;
    }

    /** A reshare that adds nothing: it stands for the original in timelines. */
    public boolean plainReshare() {
        return reshareOf > 0 && text.trim().isEmpty() && images.isEmpty() && stickerId == 0;
    }

    public boolean isReply() {
        return parentId > 0;
    }

    public int votes(boolean up) {
        int n = up ? 0 : anonymousDown.size();
        for (boolean v : votes.values()) {
            if (v == up) {
                n++;
            }
        }
        return n;
    }

    public List<Media> allMedia() {
        List<Media> all = new ArrayList<>(images);
        all.addAll(audio);
        all.addAll(files);
        return all;
    }
}
