/*
 * Maps emoji shortcodes such as ":grin:" to drawable resource ids and to ready-to-draw Drawables,
 * turns hex code point strings into those shortcodes, and reads the current user's recent emoji
 * codes from the RecentEmot table. One lazily created instance holds the shortcode array, the
 * shortcode-to-resId map built in the constructor and the icon size read from application
 * resources. getDrawable goes through getIconResId, then loads and sizes the drawable. The
 * recent-emoji helpers and toShortcode are static and never touch the instance. toShortcode
 * returns strings in the same lowercase ":name:" form as the map keys, so its result can be passed
 * straight to getIconResId or getDrawable.
 */
package com.fenvifen.fenvifen.helpers;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.FenvifenApplication;
import com.fenvifen.fenvifen.db.RecentEmot;
import com.fenvifen.fenvifen.db.RecentEmotDao;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * Singleton for accessing emoji icons loaded from drawable resources
 */
public final class EmojiIcons {
    // Lazily created singleton instance
    private static EmojiIcons instance = null;
    // String Hashmap that holds emoji-resId pair
    private HashMap<String, Integer> iconMap = new HashMap<>();
    // Simple array to hold all shortcodes
    private final String[] shortcodes = {
            ":grinning:", ":grin:", ":joy:", ":sweat_smile:",
            ":laughing:", ":wink:", ":blush:", ":yum:", ":sunglasses:",
            ":heart_eyes:", ":kissing_heart:", ":kissing:",
            ":slight_smile:", ":thinking:", ":neutral_face:",
            ":expressionless:", ":no_mouth:", ":rolling_eyes:",
            ":smirk:", ":persevere:", ":disappointed_relieved:",
            ":zipper_mouth:", ":open_mouth:", ":sleeping:",
            ":stuck_out_tongue_winking_eye:", ":stuck_out_tongue_closed_eyes:",
            ":unamused:", ":pensive:", ":confused:", ":upside_down:",
            ":money_mouth:", ":worried:", ":triumph:", ":cry:", ":sob:",
            ":anguished:", ":fearful:", ":weary:", ":grimacing:",
            ":cold_sweat:", ":scream:", ":flushed:", ":dizzy_face:",
            ":rage:", ":mask:", ":head_bandage:", ":nauseated_face:",
            ":innocent:", ":lying_face:", ":nerd:", ":smiling_imp:",
            ":muscle:", ":point_up:", ":v:", ":raised_hand:", ":ok_hand:",
            ":thumbsup:", ":thumbsdown:", ":fist:", ":clap:", ":pray:",
            ":heart:", ":broken_heart:", ":love_letter:", ":zzz:",
            ":shopping_bags:", ":mortar_board:", ":bouquet:", ":popcorn:",
            ":ramen:", ":birthday:", ":coffee:", ":beer:", ":rocket:"
    };
    // Hold icon sizes
    private int iconSize = Math.round(FenvifenApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.text_status));

    // Maps each shortcode to its drawable resId
    public EmojiIcons() {
        // Every key is lowercase and wrapped in colons. getIconResId lowercases its argument, so
        // an entry with an uppercase key could never be found. This map, the shortcodes array and
        // the toShortcode switch are three separate hand-kept lists. An emoji added here only
        // shows up in getShortcodes or comes out of toShortcode if it is added to the array and
        // the switch as well.
        iconMap.put(":grinning:", R.drawable.mon_grinning);
        iconMap.put(":grin:", R.drawable.mon_grin);
        iconMap.put(":joy:", R.drawable.mon_joy);
        iconMap.put(":sweat_smile:", R.drawable.mon_sweat_smile);
        iconMap.put(":laughing:", R.drawable.mon_laughing);
        iconMap.put(":wink:", R.drawable.mon_wink);
        iconMap.put(":blush:", R.drawable.mon_blush);
        iconMap.put(":yum:", R.drawable.mon_yum);
        iconMap.put(":sunglasses:", R.drawable.mon_sunglasses);
        iconMap.put(":heart_eyes:", R.drawable.mon_heart_eyes);
        iconMap.put(":kissing_heart:", R.drawable.mon_kissing_heart);
        iconMap.put(":kissing:", R.drawable.mon_kissing);
        iconMap.put(":slight_smile:", R.drawable.mon_slight_smile);
        iconMap.put(":thinking:", R.drawable.mon_thinking);
        iconMap.put(":neutral_face:", R.drawable.mon_neutral_face);
        iconMap.put(":expressionless:", R.drawable.mon_expressionless);
        iconMap.put(":no_mouth:", R.drawable.mon_no_mouth);
        iconMap.put(":rolling_eyes:", R.drawable.mon_rolling_eyes);
        iconMap.put(":smirk:", R.drawable.mon_smirk);
        iconMap.put(":persevere:", R.drawable.mon_persevere);
        iconMap.put(":disappointed_relieved:", R.drawable.mon_dissapointed_relieved);
        iconMap.put(":zipper_mouth:", R.drawable.mon_zipper_mouth);
        iconMap.put(":open_mouth:", R.drawable.mon_open_mouth);
        iconMap.put(":sleeping:", R.drawable.mon_sleeping);
        iconMap.put(":stuck_out_tongue_winking_eye:", R.drawable.mon_stuck_out_tongue_winking_eye);
        iconMap.put(":stuck_out_tongue_closed_eyes:", R.drawable.mon_stuck_out_tongue_closed_eyes);
        iconMap.put(":unamused:", R.drawable.mon_unamused);
        iconMap.put(":pensive:", R.drawable.mon_pensive);
        iconMap.put(":confused:", R.drawable.mon_confused);
        iconMap.put(":upside_down:", R.drawable.mon_upside_down);
        iconMap.put(":money_mouth:", R.drawable.mon_money_mouth);
        iconMap.put(":worried:", R.drawable.mon_worried);
        iconMap.put(":triumph:", R.drawable.mon_triumph);
        iconMap.put(":cry:", R.drawable.mon_cry);
        iconMap.put(":sob:", R.drawable.mon_sob);
        iconMap.put(":anguished:", R.drawable.mon_anguished);
        iconMap.put(":fearful:", R.drawable.mon_fearful);
        iconMap.put(":weary:", R.drawable.mon_weary);
        iconMap.put(":grimacing:", R.drawable.mon_grimacing);
        iconMap.put(":cold_sweat:", R.drawable.mon_cold_sweat);
        iconMap.put(":scream:", R.drawable.mon_scream);
        iconMap.put(":flushed:", R.drawable.mon_flushed);
        iconMap.put(":dizzy_face:", R.drawable.mon_dizzy_face);
        iconMap.put(":rage:", R.drawable.mon_rage);
        iconMap.put(":mask:", R.drawable.mon_mask);
        iconMap.put(":head_bandage:", R.drawable.mon_head_bandage);
        iconMap.put(":nauseated_face:", R.drawable.mon_nauseated_face);
        iconMap.put(":innocent:", R.drawable.mon_innocent);
        iconMap.put(":lying_face:", R.drawable.mon_lying_face);
        iconMap.put(":nerd:", R.drawable.mon_nerd);
        iconMap.put(":smiling_imp:", R.drawable.mon_smiling_imp);
        // From here on the drawables have no mon_ prefix, and some resource names differ from
        // their shortcode (":raised_hand:" uses raise_hand). Copy the exact resource name rather
        // than deriving it from the key.
        iconMap.put(":muscle:", R.drawable.muscle);
        iconMap.put(":point_up:", R.drawable.point_up);
        iconMap.put(":v:", R.drawable.v);
        iconMap.put(":raised_hand:", R.drawable.raise_hand);
        iconMap.put(":ok_hand:", R.drawable.ok_hand);
        iconMap.put(":thumbsup:", R.drawable.thumbsup);
        iconMap.put(":thumbsdown:", R.drawable.thumbsdown);
        iconMap.put(":fist:", R.drawable.fist);
        iconMap.put(":clap:", R.drawable.clap);
        iconMap.put(":pray:", R.drawable.pray);
        iconMap.put(":heart:", R.drawable.heart);
        iconMap.put(":broken_heart:", R.drawable.broken_heart);
        iconMap.put(":love_letter:", R.drawable.love_letter);
        iconMap.put(":zzz:", R.drawable.zzz);
        iconMap.put(":shopping_bags:", R.drawable.shopping_bags);
        iconMap.put(":mortar_board:", R.drawable.mortar_board);
        iconMap.put(":bouquet:", R.drawable.bouquet);
        iconMap.put(":popcorn:", R.drawable.popcorn);
        iconMap.put(":ramen:", R.drawable.ramen);
        iconMap.put(":birthday:", R.drawable.birthday);
        iconMap.put(":coffee:", R.drawable.coffee);
        iconMap.put(":beer:", R.drawable.beer);
        // Unlike the array, the order of entries here has no effect, because lookups go by key
        // only.
        iconMap.put(":rocket:", R.drawable.rocket);
    }

    /**
     * The first call builds the map and reads iconSize through FenvifenApplication.getInstance(),
     * so the application instance must exist by then.
     */
    public static EmojiIcons getInstance() {
        // The instance is created on first use, so the map is filled and iconSize is read only
        // once. Later calls reuse both without reading resources again.
        if (instance == null) {
            instance = new EmojiIcons();
        }
        return instance;
    }

    // Function to return shortcodes array
    public final String[] getShortcodes() {
        // This returns the field itself, not a copy, so a caller that writes into the array
        // changes what every later caller sees. The order is the declaration order of the array.
        return shortcodes;
    }

    /** Get Icon ResId by shortcode, or -1 if there is none */
    public final int getIconResId(String key) {
        // A null key throws NullPointerException from toLowerCase. An unknown key makes get return
        // null, and unboxing that null to int also throws. Both cases land in the catch and give
        // -1. Example: ":JOY:" lowercases to ":joy:" and returns R.drawable.mon_joy, while
        // ":nope:" returns -1.
        try {
            return iconMap.get(key.toLowerCase());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Get Icon Drawable by shortcode, or null if there is none */
    public final Drawable getDrawable(String key) {
        // Unlike in getIconResId, toLowerCase here runs outside any try, so a null key throws
        // instead of producing null; callers must pass a non-null shortcode.
        int resId = getIconResId(key.toLowerCase());
        Drawable drawable;
        // Any positive id counts as found. The -1 miss value fails this test, so an unknown
        // shortcode yields null and callers must check for it.
        if (resId > 0) {
            // The drawable is loaded through the application context, so this needs no activity,
            // only an application instance that already exists.
            drawable = ContextCompat.getDrawable(FenvifenApplication.getInstance().getApplicationContext(), resId);
            // A Drawable starts with an empty bounds rectangle and draws nothing until bounds are
            // set. This fixes it to a square of iconSize pixels, taken from the text_status
            // dimension and rounded when the instance was built.
            drawable.setBounds(0, 0, iconSize, iconSize);
        } else {
            AppUtils.noopAlt();
            drawable = null;
        }
        return drawable;
    }

    /** Get count of recent emot for the current user */
    public static int getRecentCount() {
        // Counts RecentEmot rows whose User_id equals UserProfile.uid as read at call time, so a
        // change of uid changes the result on the next call. No matching rows gives 0. The
        // ordering has no effect on the size.
        QueryBuilder<RecentEmot> qb = FenvifenApplication.getInstance().getRecentEmotDao().queryBuilder();
        qb.where(RecentEmotDao.Properties.User_id.eq(UserProfile.uid));
        qb.orderDesc(RecentEmotDao.Properties.Count);
        return qb.list().size();
    }

    /** Helper function to get recent codes by user id */
    public static String[] getRecentCodes() {
        // Uses the same filter as getRecentCount, sorted by Count with the highest first. The
        // returned codes therefore run from the largest Count down to the smallest.
        QueryBuilder<RecentEmot> qb = FenvifenApplication.getInstance().getRecentEmotDao().queryBuilder();
        qb.where(RecentEmotDao.Properties.User_id.eq(UserProfile.uid));
        qb.orderDesc(RecentEmotDao.Properties.Count);
        List<RecentEmot> emots = qb.list();
        // The array is sized from the query result, so no matching rows gives an empty array, not
        // null.
        String[] recentEmotCodes = new String[emots.size()];

        // Index c of the result holds the code of row c in the sorted list, which keeps the Count
        // order.
        for (int c=0; c<emots.size(); c++) {
            RecentEmot recentEmot = emots.get(c);
            recentEmotCodes[c] = recentEmot.getCode();
        }
        return recentEmotCodes;
    }

    /**
     * Helper function to convert a hex code point to emot code
     * @param emoji hex code point of the emoji
     * @return emoji shortcode, or an empty string if unknown
     */
    public static String toShortcode(String emoji) {
        // Any input that matches no case leaves this empty string as the result, so callers can
        // test isEmpty() to detect a miss.
        String code = "";
        // A switch on a String needs a non-null argument; null throws NullPointerException.
        // Matching is exact and case-sensitive, so "1F600" or "U+1F600" falls through to the empty
        // result.
        switch (emoji) {
            // Example: "1f600" hits this case and returns ":grinning:", which getIconResId maps to
            // R.drawable.mon_grinning.
            case "1f600":
                code = ":grinning:";
                break;
            case "1f601":
                code = ":grin:";
                break;
            case "1f602":
                code = ":joy:";
                break;
            case "1f605":
                code = ":sweat_smile:";
                break;
            case "1f606":
                code = ":laughing:";
                break;
            case "1f609":
                code = ":wink:";
                break;
            case "1f60a":
                code = ":blush:";
                break;
            case "1f60b":
                code = ":yum:";
                break;
            case "1f60e":
                code = ":sunglasses:";
                break;
            case "1f60d":
                code = ":heart_eyes:";
                break;
            case "1f618":
                code = ":kissing_heart:";
                break;
            case "1f619":
                code = ":kissing:";
                break;
            case "1f642":
                code = ":slight_smile:";
                break;
            case "1f914":
                code = ":thinking:";
                break;
            case "1f610":
                code = ":neutral_face:";
                break;
            case "1f611":
                code = ":expressionless:";
                break;
            case "1f636":
                code = ":no_mouth:";
                break;
            case "1f644":
                code = ":rolling_eyes:";
                break;
            case "1f60f":
                code = ":smirk:";
                break;
            case "1f623":
                code = ":persevere:";
                break;
            case "1f625":
                code = ":disappointed_relieved:";
                break;
            case "1f910":
                code = ":zipper_mouth:";
                break;
            case "1f62f":
                code = ":open_mouth:";
                break;
            case "1f634":
                code = ":sleeping:";
                break;
            case "1f61c":
                code = ":stuck_out_tongue_winking_eye:";
                break;
            case "1f61d":
                code = ":stuck_out_tongue_closed_eyes:";
                break;
            case "1f612":
                code = ":unamused:";
                break;
            case "1f614":
                code = ":pensive:";
                break;
            case "1f615":
                code = ":confused:";
                break;
            case "1f643":
                code = ":upside_down:";
                break;
            case "1f911":
                code = ":money_mouth:";
                break;
            case "1f61f":
                code = ":worried:";
                break;
            case "1f624":
                code = ":triumph:";
                break;
            case "1f622":
                code = ":cry:";
                break;
            case "1f62d":
                code = ":sob:";
                break;
            case "1f627":
                code = ":anguished:";
                break;
            case "1f628":
                code = ":fearful:";
                break;
            case "1f629":
                code = ":weary:";
                break;
            case "1f62c":
                code = ":grimacing:";
                break;
            case "1f630":
                code = ":cold_sweat:";
                break;
            case "1f631":
                code = ":scream:";
                break;
            case "1f633":
                code = ":flushed:";
                break;
            case "1f635":
                code = ":dizzy_face:";
                break;
            case "1f621":
                code = ":rage:";
                break;
            case "1f637":
                code = ":mask:";
                break;
            case "1f915":
                code = ":head_bandage:";
                break;
            case "1f922":
                code = ":nauseated_face:";
                break;
            case "1f607":
                code = ":innocent:";
                break;
            case "1f925":
                code = ":lying_face:";
                break;
            case "1f913":
                code = ":nerd:";
                break;
            case "1f608":
                code = ":smiling_imp:";
                break;
            case "1f4aa":
                code = ":muscle:";
                break;
            // Some cases are four hex digits with no leading zero. Input must use exactly this
            // form: a padded "0261d" matches nothing and returns the empty string.
            case "261d":
                code = ":point_up:";
                break;
            case "270c":
                code = ":v:";
                break;
            case "270b":
                code = ":raised_hand:";
                break;
            case "1f44c":
                code = ":ok_hand:";
                break;
            case "1f44d":
                code = ":thumbsup:";
                break;
            case "1f44e":
                code = ":thumbsdown:";
                break;
            case "270a":
                code = ":fist:";
                break;
            case "1f44f":
                code = ":clap:";
                break;
            case "1f64f":
                code = ":pray:";
                break;
            case "2764":
                code = ":heart:";
                break;
            case "1f494":
                code = ":broken_heart:";
                break;
            case "1f48c":
                code = ":love_letter:";
                break;
            case "1f4a4":
                code = ":zzz:";
                break;
            case "1f6cd":
                code = ":shopping_bags:";
                break;
            case "1f393":
                code = ":mortar_board:";
                break;
            case "1f490":
                code = ":bouquet:";
                break;
            case "1f37f":
                code = ":popcorn:";
                break;
            case "1f35c":
                code = ":ramen:";
                break;
            case "1f382":
                code = ":birthday:";
                break;
            case "2615":
                code = ":coffee:";
                break;
            case "1f37b":
                code = ":beer:";
                break;
            case "1f680":
                code = ":rocket:";
                break;
        }
        return code;
    }

}
