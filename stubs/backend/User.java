package backend;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: an account and the ways the app's screens read it (list row, sign-in answer,
 * profile page).
 */
public final class User {

    public final int id;
    public String username;
    /** The md5 the app sends in place of the password. */
    public String password;
    public String email;
    public String name = "";
    public String bio = "";
    /** "L", "P" or "". */
    public String sex = "";
    public String birthDate = "";
    public String birthPlace = "";
    public String domicile = "";
    public String phone = "";
    public String countryCode = "";
    public int relationship;
    public String lang = "id_id";
    public String avatar = "";
    public String header = "";
    public boolean displayMedia = true;
    public boolean isPrivate;
    public boolean active;
    public boolean emailVerified;
    public boolean suspended;
    public boolean deactivated;
    public boolean verified;
    public boolean firstUse = true;
    /** Until one makes a senggolan the app shows its guide. */
    public boolean firstSenggolan = true;
    public String activationKey;
    /** The key and time of the last password reset link. */
    public String resetMagic;
    public long resetTime;
    public String fbId = "";
    public String fbToken = "";
    public String fbEmail = "";
    public String twitterId = "";
    public String twitterUser = "";
    public String twitterToken = "";
    public String twitterSecret = "";
    public String gcm = "";
    public String apns = "";
    public double lat;
    public double lng;
    public final long created = Store.now();
    /** Privacy and notification settings, by the names the app sends. */
    public final Map<String, String> privacy = new LinkedHashMap<>();
    public final Map<String, String[]> notificationSettings = new LinkedHashMap<>();
    /** The ids of the bangsa (communities of the sign-up form) the user belongs to. */
    public final Set<Integer> bangsa = new LinkedHashSet<>();

    public User(int id, String username, String email, String password) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.password = password;
    }

    /** The image sizes the app asks for, all at the stored URL. */
    static Map<String, Object> images(String url) {
        return Json.obj("small", url, "medium", url, "large", url, "original", url);
    }

    public String displayName() {
        return name.isEmpty() ? username : name;
    }

    /** The badge object: empty unless verified, then three keys (the app counts them). */
    Map<String, Object> verifiedJson() {
        return verified ? Json.obj("id", 1, "name", "verified", "file_url", "") : Json.obj();
    }

    /** A user as a list row sees it: ids, names, pictures and the viewer's relation to them. */
    public Map<String, Object> row(Store store, User viewer) {
        Map<String, Object> row = Json.obj("id", id, "user_id", id, "username", username,
                "name", displayName(), "bio", bio, "avatar", images(avatar),
                "header", images(header), "is_private", isPrivate,
                "verified", verifiedJson(), "verified_data", verifiedJson(),
                "followers_count", store.followers(this).size(),
                "following_count", store.following(this).size(),
                "statistic", Json.obj("followers", store.followers(this).size(),
                        "following", store.following(this).size()),
                "mutual_friends", String.valueOf(store.mutual(viewer, this)),
                "bangsa", store.bangsaOf(this));
        row.putAll(store.relation(viewer, this));
        row.put("action", store.relation(viewer, this));
        return row;
    }

    /** The answer of sign-in, activation and registration, holding the session key. */
    public Map<String, Object> login(Store store, String userKey) {
        return Json.obj("status", 200, "message", "success", "user_key", userKey, "id", id,
                "username", username, "name", displayName(), "email", email,
                "avatar", images(avatar), "header", images(header),
                "display_media", displayMedia, "user_lang", lang, "is_private", isPrivate,
                "is_facebook", !fbId.isEmpty(), "is_twitter", !twitterId.isEmpty(),
                "is_active", active, "email_verified", emailVerified,
                "is_first_use", firstUse, "is_intro_banner", firstUse, "is_first_senggolan", firstSenggolan,
                "jenis_kelamin", sex, "tanggal_lahir", birthDate, "tempat_lahir", birthPlace,
                "domisili", domicile, "phone", countryCode + phone,
                "status_hubungan", Json.obj("id", relationship),
                "brand_1800", Json.list(java.util.Collections.emptyList()),
                "bangsa", store.bangsaOf(this), "data_bangsa", store.bangsaOf(this),
                "verified", verifiedJson());
    }

    /** The profile page: personal fields, counts ("statistic") and the viewer's relation. */
    public Map<String, Object> profile(Store store, User viewer) {
        Map<String, Object> p = row(store, viewer);
        boolean own = viewer == this;
        p.putAll(Json.obj("jenis_kelamin", sex, "tanggal_lahir", birthDate,
                "tempat_lahir", birthPlace, "domisili", domicile,
                "phone", Json.obj("country_code", countryCode, "number", phone),
                "status_hubungan", Json.obj("id", relationship),
                "header_image", header, "karma", 0, "is_otoritas_911", 0,
                "allow_japri", viewer != null && (own || store.follows(this, viewer)),
                "statistic", store.statistic(this, viewer)));
        if (own) {
            p.putAll(Json.obj("email", email, "email_verified", emailVerified,
                    "allow_cancel_email_request", !emailVerified, "is_active", active,
                    "display_media", displayMedia, "user_lang", lang,
                    "is_facebook", !fbId.isEmpty(), "is_twitter", !twitterId.isEmpty(),
                    "is_first_use", firstUse));
        }
        return p;
    }
}
