/*
 * Keeps the signed-in user's profile in static fields shared across the process and mirrors them
 * to a greenDAO Profile row. load picks a stored row by user key, by uid, or as any row with a
 * non-empty key. It copies that row's columns into the fields, parses the JSON text columns, and
 * unpacks json_data into personal fields and first-use flags, with defaults for missing keys. save
 * writes the fields back into the row with the current uid and rebuilds json_data from them. clear
 * deletes every stored row and resets the fields in memory.
 */
package com.fenvifen.fenvifen.objects;

import de.greenrobot.dao.query.QueryBuilder;

import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.Profile;
import com.fenvifen.fenvifen.db.ProfileDao;
import com.fenvifen.fenvifen.helpers.AppUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    /**
     * Zero doubles as "no uid given": load(0, ...) with no key matches any profile that has a user
     * key instead of uid 0.
     */
    public static int uid = 0;
    public static String username = "";
    public static String name = "";
    public static String avatar = "";
    public static String avatar_path = "";
    public static String header = "";
    public static String header_path = "";
    public static String userpasswd = "";
    public static String user_email = "";
    /**
     * Trimmed by load and save; save writes nothing while this is empty, which is the state clear
     * leaves it in.
     */
    public static String user_key = "";
    public static String twitter_id = "";
    public static String twitter_username = "";
    public static String twitter_post = "0";
    public static String twitter_token = "";
    public static String twitter_secret = "";
    public static String fb_id = "";
    public static String fb_post = "0";
    public static String fb_token = "";
    public static String wallpaper = "";

    /**
     * Stays null until a load finds a row; save writes the json column only when this is non-null.
     */
    public static JSONObject json = null;
    public static JSONObject groups = new JSONObject();
    public static JSONArray followers = new JSONArray();
    public static JSONArray following = new JSONArray();
    public static JSONArray streams = new JSONArray();
    public static JSONArray badges = new JSONArray();

    /**
     * save puts its keys into this same object, so keys read from the stored text that this class
     * does not manage are written back unchanged.
     */
    public static JSONObject json_data = new JSONObject();
    public static int sex = 0;
    public static String phone = "";
    public static String date_of_birth = "";
    public static String place_of_birth = "";
    public static String address = "";
    public static String school = "";
    /**
     * No initializer, so this is null until load or clear assigns it.
     */
    public static String data_bangsa;
    public static boolean is_private_account = false;
    public static boolean is_auto_locate = false;
    public static boolean is_first_login = true;
    public static boolean display_media = false;
    /**
     * Initial value comes from AppUtils, as in load's reset branches; clear uses the device
     * Locale's language instead.
     */
    public static String lang = AppUtils.getAppLanguage();

    public static boolean is_first_use_911 = true;

    public static String bio = "";
    public static String email = "";
    public static String fb_email = "";
    public static String tw_email = "";
    public static String fb_username = "";
    public static boolean is_email_verified = false;
    public static boolean allow_cancel_email_request = false;
    public static int is_verified = 0;
    public static boolean is_active = false;
    public static boolean is_first_use = false;
    public static boolean is_intro_banner = false;
    public static int is_bangsa = 0;
    public static int is_reg_telp = 0;
    public static boolean hide_new_post_gps_settings = false;

    public static boolean is_first_use_1800 = true;
    public static boolean is_first_use_jaga_jaga = true;
    public static boolean is_first_use_editor_1800 = true;
    public static boolean is_first_use_timeline911 = true;
    public static boolean is_first_use_invite_jaga2 = true;
    public static boolean is_first_use_timeline1800 = true;
    public static boolean is_first_use_editor_core = true;
    public static boolean is_first_use_editor_911 = true;
    public static boolean is_first_use_launcher = true;
    public static boolean is_first_use_timelineCore = true;
    public static boolean is_first_use_editor_jaga2 = true;
    public static boolean is_first_use_GPS_effect_warning = true;

    public static int is_brand_1800 = 0;
    public static JSONArray brand_1800 = new JSONArray();

    public static JSONArray list_jpp = new JSONArray();

    public static boolean kontakDarurat;

    /**
     * Set true at the end of every load, including when no row matched or JSON parsing stopped
     * early; clear does not reset it.
     */
    public static boolean loaded = false;

    public static boolean is_onloading_app_data = false;

    /**
     * Same as load(0, ""): takes a stored profile whose user key is not "".
     */
    public static void load(){
        load(0, "");
    }

    /**
     * Queries by uid; passing 0 behaves like load().
     */
    public static void load(int uid){
        load(uid, "");
    }

    /**
     * Queries by key; a null or empty key falls back to the "any profile with a key" query.
     */
    public static void load(String user_key){
        load(0, user_key);
    }

    /**
     * A non-empty key takes precedence over uid; load(5, "abc") filters on the key only and
     * ignores 5.
     */
    public static void load(int uid, String user_key){
        Profile user;
        QueryBuilder<Profile> query = FenvifenApplication.getInstance().getProfileDao().queryBuilder();
        if(user_key != null && !user_key.isEmpty()){
            query.where(ProfileDao.Properties.User_key.eq(user_key));
        }else{
            // Without a uid, take any stored profile that has a user key
            if(uid == 0)
                query.where(ProfileDao.Properties.User_key.notEq(""));
            else
                query.where(ProfileDao.Properties.Uid.eq(uid));
        }
        // No order is set on the query, so when several rows match, the one copied below is
        // whichever the database returns first.
        List<Profile> userList = query.list();
        if(userList.size() > 0) {
            user = userList.get(0);
            UserProfile.uid = user.getUid();
            UserProfile.username = user.getUsername();
            UserProfile.name = user.getName();
            UserProfile.avatar = user.getAvatar();
            UserProfile.avatar_path = user.getAvatar_path();
            UserProfile.header = user.getHeader();
            UserProfile.header_path = user.getHeader_path();
            UserProfile.userpasswd = user.getUserpasswd();
            UserProfile.user_email = user.getUser_email();
            // Trimmed so that whitespace stored in the column is not carried into the in-memory
            // key.
            UserProfile.user_key = user.getUser_key().trim();
            UserProfile.fb_id = user.getFb_id();
            UserProfile.twitter_id = user.getTwitter_id();
            UserProfile.wallpaper = user.getWallpaper();
            UserProfile.is_bangsa = user.getIs_bangsa();
            UserProfile.data_bangsa = user.getData_bangsa();

            // Social credentials are taken from whichever matching profile has the account linked
            for (Profile userSns : userList) {
                if( userSns.getFb_id() != null && !userSns.getFb_id().isEmpty() ){
                    UserProfile.fb_post = userSns.getFb_post();
                    UserProfile.fb_token = userSns.getFb_token();
                }
                if (userSns.getTwitter_id() != null && !userSns.getTwitter_id().isEmpty()) {
                    UserProfile.twitter_username = userSns.getTwitter_username();
                    UserProfile.twitter_post = userSns.getTwitter_post();
                    UserProfile.twitter_token = userSns.getTwitter_token();
                    UserProfile.twitter_secret = userSns.getTwitter_secret();
                }
            }
            // A malformed column throws JSONException, which the empty catch swallows. Parsing
            // stops at that column, and every field after it keeps its previous value.
            try
            {
                // A null or empty column yields a fresh empty object, not null, so after a load
                // that finds a row, these collections are non-null.
                if(user.getJson() != null && !user.getJson().isEmpty())
                    UserProfile.json = new JSONObject(user.getJson());
                else
                    UserProfile.json = new JSONObject();

                if(user.getGroups() != null && !user.getGroups().isEmpty())
                    UserProfile.groups = new JSONObject(user.getGroups());
                else UserProfile.groups = new JSONObject();

                if(user.getFollowers() != null && !user.getFollowers().isEmpty())
                    UserProfile.followers = new JSONArray(user.getFollowers());
                else
                    UserProfile.followers = new JSONArray();
                if(user.getFollowing() != null && !user.getFollowing().isEmpty())
                    UserProfile.following = new JSONArray(user.getFollowing());
                else
                    UserProfile.following = new JSONArray();
                if(user.getStreams() != null && !user.getStreams().isEmpty())
                    UserProfile.streams = new JSONArray(user.getStreams());
                else UserProfile.streams = new JSONArray();
                if(user.getBadges() != null && !user.getBadges().isEmpty())
                    UserProfile.badges = new JSONArray(user.getBadges());
                else UserProfile.badges = new JSONArray();
                // The opt getters supply defaults for missing keys: optString gives "", optBoolean
                // gives false unless a default is passed, and optInt gives 0.
                if(user.getJson_data() != null && !user.getJson_data().isEmpty()){
                    UserProfile.json_data = new JSONObject(user.getJson_data());
                    UserProfile.sex = UserProfile.json_data.optInt("sex", 0);
                    UserProfile.date_of_birth = UserProfile.json_data.optString("date_of_birth");
                    UserProfile.place_of_birth = UserProfile.json_data.optString("place_of_birth");
                    UserProfile.address = UserProfile.json_data.optString("address");
                    UserProfile.is_private_account = UserProfile.json_data.optBoolean("is_private_account",false);
                    UserProfile.is_auto_locate = UserProfile.json_data.optBoolean("is_auto_locate",false);
                    UserProfile.is_first_login = UserProfile.json_data.optBoolean("is_first_login",true);
                    UserProfile.display_media = UserProfile.json_data.optBoolean("display_media");
                    // A missing key gives "" here, unlike the reset branches, which use the app
                    // language.
                    UserProfile.lang = UserProfile.json_data.optString("lang");
                    is_first_use_911 = json_data.optBoolean("is_first_user_911", true);
                    UserProfile.bio = UserProfile.json_data.optString("bio");
                    UserProfile.email = UserProfile.json_data.optString("email");
                    UserProfile.phone = UserProfile.json_data.optString("phone");
                    UserProfile.fb_email = UserProfile.json_data.optString("fb_email");
                    UserProfile.fb_username = UserProfile.json_data.optString("fb_username");
                    UserProfile.tw_email = UserProfile.json_data.optString("tw_email");
                    UserProfile.is_email_verified = UserProfile.json_data.optBoolean("is_email_verified");
                    UserProfile.is_active = UserProfile.json_data.optBoolean("is_active");
                    allow_cancel_email_request = json_data.optBoolean("allow_cancel_email_request");
                    UserProfile.is_verified = UserProfile.json_data.optInt("is_verified");
                    UserProfile.is_first_use = UserProfile.json_data.optBoolean("is_first_use");
                    UserProfile.is_intro_banner = UserProfile.json_data.optBoolean("is_intro_banner");
                    hide_new_post_gps_settings = UserProfile.json_data.optBoolean("hide_new_post_gps_settings", false);

                    // The JSON keys differ from the field names (is_first_use_jaga_jaga is stored
                    // as "is_first_use_jagajaga", and is_first_use_timeline911 as
                    // "is_first_use_coachmark911"). save uses the same keys, so a key must be
                    // renamed in both places together.
                    is_first_use_1800 = UserProfile.json_data.optBoolean("is_first_use_1800", true);
                    is_first_use_jaga_jaga = UserProfile.json_data.optBoolean("is_first_use_jagajaga", true);
                    is_first_use_editor_1800 = UserProfile.json_data.optBoolean("is_first_use_editor1800", true);
                    is_first_use_timeline911 = UserProfile.json_data.optBoolean("is_first_use_coachmark911", true);
                    is_first_use_timeline1800 = UserProfile.json_data.optBoolean("is_first_showCoachmark1800", true);
                    is_first_use_editor_core = UserProfile.json_data.optBoolean("is_first_use_editorCore", true);
                    is_first_use_editor_911 = UserProfile.json_data.optBoolean("is_first_use_editor911", true);
                    is_first_use_launcher = UserProfile.json_data.optBoolean("is_first_use_launcher", true);
                    is_first_use_timelineCore = UserProfile.json_data.optBoolean("is_first_use_timelineCore", true);
                    is_first_use_911 = UserProfile.json_data.optBoolean("is_first_use_911", true);
                    is_first_use_editor_jaga2 = UserProfile.json_data.optBoolean("is_first_use_editor_jaga2", true);
                    is_first_use_invite_jaga2 = UserProfile.json_data.optBoolean("is_first_use_invite_jaga", true);
                    is_first_use_GPS_effect_warning = UserProfile.json_data.optBoolean("is_first_GPS_effect_warning", true);

                    is_brand_1800 = UserProfile.json_data.optInt("is_brand_1800");
                    // optJSONArray returns null when the key is missing or not an array, so
                    // brand_1800 can be null after a successful load.
                    brand_1800 = UserProfile.json_data.optJSONArray("brand_1800");
                    UserProfile.is_bangsa = UserProfile.json_data.optInt("is_bangsa");
                    UserProfile.is_reg_telp = UserProfile.json_data.optInt("is_reg_telp");
                    UserProfile.data_bangsa = UserProfile.json_data.optString("data_bangsa");

                    // Null when missing or not an array, as with brand_1800.
                    UserProfile.list_jpp = UserProfile.json_data.optJSONArray("list_jpp");
                }
                else {
                    // No json_data stored: the same defaults as a missing profile are applied.
                    // is_first_use becomes true although its initializer is false, and
                    // is_intro_banner is left as it was.
                    UserProfile.json_data = new JSONObject();
                    UserProfile.sex = 0;
                    UserProfile.date_of_birth = "";
                    UserProfile.place_of_birth = "";
                    UserProfile.address = "";
                    UserProfile.school = "";
                    UserProfile.is_private_account = false;
                    UserProfile.is_auto_locate = false;
                    UserProfile.is_first_login = true;
                    UserProfile.display_media = false;
                    UserProfile.lang = AppUtils.getAppLanguage();
                    UserProfile.is_first_use_911 = true;
                    UserProfile.is_first_use = true;
                    UserProfile.bio = "";
                    UserProfile.email = "";
                    UserProfile.phone = "";
                    UserProfile.fb_email = "";
                    UserProfile.fb_username = "";
                    UserProfile.tw_email = "";
                    UserProfile.is_email_verified = false;
                    UserProfile.is_active = false;
                    allow_cancel_email_request = false;
                    UserProfile.is_verified = 0;
                    hide_new_post_gps_settings = false;
                    is_first_use_1800 = true;
                    is_first_use_jaga_jaga = true;
                    is_first_use_editor_1800 = true;
                    is_first_use_timeline911 = true;
                    is_first_use_timeline1800 = true;
                    is_first_use_editor_core = true;
                    is_first_use_editor_911 = true;
                    is_first_use_launcher = true;
                    is_first_use_timelineCore = true;
                    is_first_use_911 = true;
                    is_first_use_editor_jaga2 = true;
                    is_first_use_invite_jaga2 = true;
                    is_first_use_GPS_effect_warning = true;
                    UserProfile.data_bangsa = "";
                    UserProfile.is_bangsa = 0;
                    UserProfile.is_reg_telp = 0;

                    is_brand_1800 = 0;
                    brand_1800 = null;

                    UserProfile.list_jpp = null;
                }
            }
            catch (JSONException je){

            }
        }else{
            // No row matched. Only the json_data-derived fields are reset. uid, username,
            // user_key, the social fields and the json/groups/followers collections keep their
            // previous in-memory values; after clear those collections stay null.
            UserProfile.json_data = new JSONObject();
            UserProfile.sex = 0;
            UserProfile.date_of_birth = "";
            UserProfile.place_of_birth = "";
            UserProfile.address = "";
            UserProfile.school = "";
            UserProfile.is_private_account = false;
            UserProfile.is_auto_locate = false;
            UserProfile.is_first_login = true;
            UserProfile.display_media = false;
            UserProfile.lang = AppUtils.getAppLanguage();
            UserProfile.is_first_use_911 = true;
            UserProfile.is_first_use = true;
            UserProfile.bio = "";
            UserProfile.email = "";
            UserProfile.phone = "";
            UserProfile.fb_email = "";
            UserProfile.fb_username = "";
            UserProfile.tw_email = "";
            UserProfile.is_email_verified = false;
            UserProfile.is_active = false;
            allow_cancel_email_request = false;
            UserProfile.is_verified = 0;
            hide_new_post_gps_settings = false;
            is_first_use_1800 = true;
            is_first_use_jaga_jaga = true;
            is_first_use_editor_1800 = true;
            is_first_use_timeline911 = true;
            is_first_use_timeline1800 = true;
            is_first_use_editor_core = true;
            is_first_use_editor_911 = true;
            is_first_use_editor_jaga2 = true;
            is_first_use_invite_jaga2 = true;
            is_first_use_GPS_effect_warning = true;
            is_first_use_launcher = true;
            is_first_use_timelineCore = true;
            is_first_use_911 = true;

            is_brand_1800 = 0;
            brand_1800 = null;

            UserProfile.list_jpp = null;
            UserProfile.is_bangsa = 0;
            UserProfile.is_reg_telp = 0;
            UserProfile.data_bangsa = "";
        }

        // Reached after both branches and after a swallowed JSONException.
        loaded = true;
    }

    /**
     * Upserts the row whose uid equals the current uid; it does not look rows up by user_key.
     */
    public static void save(){
        Profile user;
        // Assigns the trimmed value back, so the field itself is normalized before the emptiness
        // check.
        user_key = user_key.trim();
        if(user_key.isEmpty()) return;
        try{
            ProfileDao dao = FenvifenApplication.getInstance().getProfileDao();
            QueryBuilder<Profile> query = dao.queryBuilder();
            query.where(ProfileDao.Properties.Uid.eq(uid));
            List<Profile> userList = query.list();
            if(userList.size() > 0)
                user = userList.get(0);
            else
                user = new Profile();
            user.setUid(uid);
            user.setUsername(username);
            user.setName(name);
            user.setAvatar(avatar);
            user.setAvatar_path(avatar_path);
            user.setHeader(header);
            user.setHeader_path(header_path);
            user.setUserpasswd(userpasswd);
            user.setUser_email(user_email);
            user.setUser_key(user_key);
            user.setTwitter_id(twitter_id);
            user.setTwitter_username(twitter_username);
            user.setTwitter_post(twitter_post);
            user.setTwitter_token(twitter_token);
            user.setTwitter_secret(twitter_secret);
            user.setFb_id(fb_id);
            user.setFb_post(fb_post);
            user.setFb_token(fb_token);
            user.setWallpaper(wallpaper);
            user.setIs_bangsa(is_bangsa);
            user.setData_bangsa(data_bangsa);
            // Null collections, as left by clear, leave their column untouched instead of writing
            // the text "null".
            if(groups != null)
                user.setGroups(groups.toString());
            if(json != null)
                user.setJson(json.toString());
            if(followers != null)
                user.setFollowers(followers.toString());
            if(following != null)
                user.setFollowing(following.toString());
            if(streams != null)
                user.setStreams(streams.toString());
            if(badges != null)
                user.setBadges(badges.toString());

            // json_data is null after clear and must exist before the puts below.
            if(json_data == null)
                json_data = new JSONObject();

            // Every managed field is written back under the same keys load reads, keeping the
            // round trip consistent.
            json_data.put("sex", sex);
            json_data.put("date_of_birth", date_of_birth);
            json_data.put("place_of_birth", place_of_birth);
            json_data.put("address", address);
            json_data.put("is_private_account", is_private_account);
            json_data.put("is_auto_locate", is_auto_locate);
            json_data.put("is_first_login", is_first_login);
            json_data.put("display_media", display_media);
            json_data.put("lang", lang);
            json_data.put("is_first_use_911", is_first_use_911);
            json_data.put("bio", bio);
            json_data.put("email", email);
            json_data.put("phone", phone);
            json_data.put("fb_email", fb_email);
            json_data.put("fb_username", fb_username);
            json_data.put("tw_email", tw_email);
            json_data.put("is_email_verified", is_email_verified);
            json_data.put("allow_cancel_email_request", allow_cancel_email_request);
            json_data.put("is_verified", is_verified);
            json_data.put("is_first_use", is_first_use);
            json_data.put("is_intro_banner", is_intro_banner);
            json_data.put("hide_new_post_gps_settings", hide_new_post_gps_settings);
            json_data.put("is_first_use_1800", is_first_use_1800);
            json_data.put("is_first_use_jagajaga", is_first_use_jaga_jaga);
            json_data.put("is_first_use_editor1800", is_first_use_editor_1800);
            json_data.put("is_first_use_coachmark911", is_first_use_timeline911);
            json_data.put("is_first_showCoachmark1800", is_first_use_timeline1800);
            json_data.put("is_first_use_editorCore", is_first_use_editor_core);
            json_data.put("is_first_use_editor911", is_first_use_editor_911);
            json_data.put("is_first_use_editor_jaga2", is_first_use_editor_jaga2);
            json_data.put("is_first_use_invite_jaga", is_first_use_invite_jaga2);
            json_data.put("is_first_GPS_effect_warning", is_first_use_GPS_effect_warning);
            json_data.put("is_first_use_launcher", is_first_use_launcher);
            json_data.put("is_first_use_timelineCore", is_first_use_timelineCore);
            json_data.put("is_first_use_911", is_first_use_911);

            json_data.put("is_brand_1800", is_brand_1800);
            // org.json's put with a null value removes the key. A null brand_1800 or list_jpp is
            // therefore dropped from the stored text, and load reads it back as null.
            json_data.put("brand_1800", brand_1800);

            json_data.put("is_bangsa", is_bangsa);
            json_data.put("is_reg_telp", is_reg_telp);
            json_data.put("data_bangsa", data_bangsa);

            json_data.put("list_jpp", list_jpp);

            // The JSON is serialized only after every put, so the column holds the complete merged
            // object.
            user.setJson_data(json_data.toString());
            // Reuses the lookup result from the start, so the choice between insert and update
            // follows whether a row with this uid existed then.
            if(userList.size() <= 0)
                dao.insert(user);
            else
                dao.update(user);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes every Profile row, not just the current user's, then resets the fields. Collections
     * become null rather than empty, and a following load() finds no row and does not restore
     * them. loaded, is_intro_banner and allow_cancel_email_request are not reset.
     */
    public static void clear(){
        ProfileDao dao = FenvifenApplication.getInstance().getProfileDao();
        dao.deleteAll();
        UserProfile.uid = 0;
        UserProfile.username = "";
        UserProfile.name = "";
        UserProfile.avatar = "";
        UserProfile.avatar_path = "";
        UserProfile.header = "";
        UserProfile.header_path = "";
        UserProfile.userpasswd = "";
        UserProfile.user_email = "";
        UserProfile.user_key = "";
        UserProfile.twitter_id = "";
        UserProfile.twitter_username = "";
        UserProfile.twitter_post = "0";
        UserProfile.twitter_token = "";
        UserProfile.twitter_secret = "";
        UserProfile.fb_id = "";
        UserProfile.fb_post = "0";
        UserProfile.fb_token = "";
        UserProfile.wallpaper = "";
        // Null instead of empty, so readers must null-check until a load finds a row; save skips
        // these while they are null.
        UserProfile.json = null;
        UserProfile.groups = null;
        UserProfile.followers = null;
        UserProfile.following = null;
        UserProfile.streams = null;
        UserProfile.badges = null;

        // save recreates json_data when it is null.
        UserProfile.json_data = null;
        UserProfile.sex = 0;
        UserProfile.phone = "";
        UserProfile.date_of_birth = "";
        UserProfile.place_of_birth = "";
        UserProfile.address = "";
        UserProfile.school = "";
        UserProfile.is_private_account = false;
        UserProfile.is_auto_locate = false;
        UserProfile.is_first_login = true;
        UserProfile.display_media = false;
        // Uses the device Locale's language rather than AppUtils.getAppLanguage() as elsewhere.
        UserProfile.lang = Locale.getDefault().getLanguage();
        UserProfile.is_first_use_911 = true;
        UserProfile.hide_new_post_gps_settings = false;
        UserProfile.bio = "";
        UserProfile.email = "";
        UserProfile.fb_email = "";
        UserProfile.fb_username = "";
        UserProfile.tw_email = "";
        UserProfile.is_email_verified = false;
        UserProfile.is_active = false;
        UserProfile.is_first_use = true;
        UserProfile.is_first_use_timeline911 = true;
        UserProfile.is_first_use_timeline1800 = true;
        UserProfile.is_first_use_timelineCore = true;
        UserProfile.is_first_use_1800 = true;
        is_first_use_jaga_jaga = true;
        UserProfile.is_first_use_editor_core = true;
        UserProfile.is_first_use_editor_911 = true;
        UserProfile.is_first_use_editor_1800 = true;
        UserProfile.is_first_use_editor_jaga2 = true;
        UserProfile.is_first_use_invite_jaga2 = true;
        UserProfile.is_first_use_GPS_effect_warning = true;
        is_first_use_launcher = true;
        is_first_use_911 = true;

        UserProfile.is_brand_1800 = 0;
        UserProfile.brand_1800 = null;

        UserProfile.list_jpp = null;

        UserProfile.is_verified = 0;
        UserProfile.is_bangsa = 0;
        UserProfile.data_bangsa = "";
        UserProfile.is_reg_telp = 0;
    }
}
