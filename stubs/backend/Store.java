package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Stand-in backend: everything the server knows, in memory. Accounts, sessions, follows, blocks,
 * mutes, notifications and sent mails live here; another endpoint group keeps its own data in a
 * class of its own, reached with {@link #part}. Handlers run one at a time (the server locks the
 * store), so nothing here is synchronised.
 */
public final class Store {

    public final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Who each user follows, and the follow requests each user sent to private accounts. */
    final Map<Integer, Set<Integer>> follows = new HashMap<>();
    final Map<Integer, Set<Integer>> requests = new HashMap<>();
    final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    final Map<Integer, Set<Integer>> mutes = new HashMap<>();
    public final List<Note> notes = new ArrayList<>();
    final Map<Integer, Integer> lastRead = new HashMap<>();
    /** Mails the server "sent": activation, password reset, e-mail verification. */
    public final List<Mail> mails = new ArrayList<>();
    /** The names of the bangsa, by id. */
    public final Map<Integer, String> bangsaNames = new HashMap<>();
    /** Uploaded files by name, served at /media/NAME. */
    final Map<String, Request.Upload> media = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A mail the server sent: to whom, what for, and the key or link it holds. */
    public static final class Mail {
        public final String to;
        public final String kind;
        public final String text;

        Mail(String to, String kind, String text) {
            this.to = to;
            this.kind = kind;
            this.text = text;
        }
    }

    /** Seconds since the epoch, the unit of the app's server time. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The next id of a kind ("user", "note" ...), from 1. */
    public int nextId(String kind) {
        int id = sequences.getOrDefault(kind, 0) + 1;
        sequences.put(kind, id);
        return id;
    }

    /** A random hex token. */
    public String token() {
        return Router.md5(Long.toString(random.nextLong()) + System.nanoTime());
    }

    /** The data of another endpoint group, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T part(Class<T> type, Supplier<T> make) {
        Object part = parts.get(type);
        if (part == null) {
            part = make.get();
            parts.put(type, part);
        }
        return (T) part;
    }

    /** Keeps a file as an upload does (served at /media/NAME). */
    public void addMedia(String name, String type, byte[] bytes) {
        media.put(name, new Request.Upload(name, type, bytes));
    }

    // ---- accounts and sessions

    /** Makes an account; the app sends md5(password). */
    public User addUser(String username, String email, String passwordMd5) {
        User user = new User(nextId("user"), username, email, passwordMd5);
        users.put(user.id, user);
        return user;
    }

    public User user(int id) {
        return users.get(id);
    }

    public User userByName(String username) {
        for (User u : users.values()) {
            if (u.username.equalsIgnoreCase(username)) {
                return u;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** A user by id, or else by username (the app sends either in the same place). */
    public User findUser(String idOrName) {
        if (idOrName == null) {
            return null;
        }
        String s = idOrName.trim();
        User u = s.matches("\\d{1,9}") ? user(Integer.parseInt(s)) : null;
        return u != null ? u : userByName(s);
    }

    /** Opens a session and returns its user key. */
    public String newSession(User user) {
        String key = token();
        sessions.put(key, user.id);
        return key;
    }

    /** The user of a session key, or null. */
    public User session(String key) {
        Integer id = key == null ? null : sessions.get(key);
        User user = id == null ? null : user(id);
        return user == null || user.deactivated ? null : user;
    }

    public void endSession(String key) {
        sessions.remove(key);
    }

    /** Sends a mail: it is kept in {@link #mails}. */
    public Mail mail(String to, String kind, String text) {
        Mail mail = new Mail(to, kind, text);
        mails.add(mail);
        return mail;
    }

    // ---- follows, blocks, mutes

    static Set<Integer> set(Map<Integer, Set<Integer>> map, User user) {
        Set<Integer> set = map.get(user.id);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(user.id, set);
        }
        return set;
    }

    /** Makes a follow b, as an accepted follow leaves it. */
    public void follow(User a, User b) {
        set(follows, a).add(b.id);
    }

    /** Makes a block b, or mute b, as those endpoints leave it (for a run to start from). */
    public void block(User a, User b) {
        set(blocks, a).add(b.id);
    }

    public void mute(User a, User b) {
        set(mutes, a).add(b.id);
    }

    /** Makes user block group g, as the group block endpoint leaves it. */
    public void blockGroup(User user, Groups.Group g) {
        ReportApi.blockedGroups(this, user).add(String.valueOf(g.id));
    }

    public boolean follows(User a, User b) {
        return a != null && b != null && set(follows, a).contains(b.id);
    }

    public boolean requested(User a, User b) {
        return a != null && b != null && set(requests, a).contains(b.id);
    }

    public boolean blocked(User a, User b) {
        return a != null && b != null && set(blocks, a).contains(b.id);
    }

    public boolean muted(User a, User b) {
        return a != null && b != null && set(mutes, a).contains(b.id);
    }

    /** The users following u, oldest first. */
    public List<User> followers(User u) {
        List<User> list = new ArrayList<>();
        for (User other : users.values()) {
            if (follows(other, u) && !other.deactivated) {
                list.add(other);
            }
        }
        return list;
    }

    /** The users u follows, in the order followed. */
    public List<User> following(User u) {
        return ids(set(follows, u));
    }

    public List<User> ids(Set<Integer> ids) {
        List<User> list = new ArrayList<>();
        for (int id : ids) {
            User other = user(id);
            if (other != null && !other.deactivated) {
                list.add(other);
            }
        }
        return list;
    }

    /** How the viewer stands to u: the flags the app reads from "action". */
    public Map<String, Object> relation(User viewer, User u) {
        return Json.obj("is_follow", follows(viewer, u), "is_pending", requested(viewer, u),
                "is_follback", follows(u, viewer), "is_block", blocked(viewer, u),
                "is_muted", muted(viewer, u), "is_private", u.isPrivate,
                "is_suspended", u.suspended);
    }

    /** How many of the users u follows the viewer follows too. */
    public int mutual(User viewer, User u) {
        int mutual = 0;
        for (User f : following(u)) {
            if (follows(viewer, f)) {
                mutual++;
            }
        }
        return mutual;
    }

    /**
     * The counts of a profile page: groups as the profile's group list shows them to the viewer,
     * badges as the badge kinds the user reached a level of.
     */
    public Map<String, Object> statistic(User u, User viewer) {
        int groups = Communities.listedOf(this, u, viewer).size();
        int badges = 0;
        for (BadgesApi.Kind kind : BadgesApi.KINDS) {
            badges += BadgesApi.level(kind.count.apply(this, u)) > 0 ? 1 : 0;
        }
        Map<String, Object> statistic = Json.obj("followers_count", followers(u).size(), "following_count", following(u).size(),
                "followers", followers(u).size(), "following", following(u).size(),
                "mutual_friend", mutual(viewer, u), "badges_count", badges, "statuses_count", 0, "bookmark", 0,
                "media", 0, "groups_count", groups, "stream_favorite", 0, "streams_count", 0, "likes_count", 0);
        statistic.putAll(Posts.of(this).counts(u));
        return statistic;
    }

    /** The bangsa a user belongs to, as the app lists them. */
    public List<Object> bangsaOf(User u) {
        List<Object> list = new ArrayList<>();
        for (int id : u.bangsa) {
            list.add(Json.obj("id", id, "bangsa_id", id, "name", bangsaNames.getOrDefault(id, "")));
        }
        return list;
    }

    // ---- notifications

    /**
     * Notifies a user of something an actor did; nothing when the actor is the user, blocked by
     * the user or muted by the user.
     */
    public Note notify(User to, User actor, int activityId, String name, String category, String message) {
        if (to == null || (actor != null && (actor == to || blocked(to, actor) || muted(to, actor)))) {
            return null;
        }
        Note note = new Note(nextId("note"), to.id, activityId, name, category);
        if (actor != null) {
            note.actors.add(actor.id);
            note.target = Json.obj("id", actor.id, "username", actor.username, "name", actor.displayName(),
                    "avatar", User.images(actor.avatar), "action", relation(to, actor));
        }
        note.message = message;
        notes.add(note);
        return note;
    }

    /** A user's notifications, newest first. */
    public List<Note> notesOf(User user) {
        List<Note> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            if (notes.get(i).userId == user.id) {
                list.add(notes.get(i));
            }
        }
        return list;
    }
}
