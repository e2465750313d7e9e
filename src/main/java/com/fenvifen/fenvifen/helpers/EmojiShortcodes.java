/*
 * Keeps a static list of emoji shortcodes and finds the first one that contains a typed fragment.
 * loadShortcodes must run before findShortcode: the list starts empty, and searching an empty list
 * always returns an empty string. The list is static state shared by every caller, and each load
 * rebuilds it in full.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Static Class for emojis shortcodes
 */
public final class EmojiShortcodes {
    // Keep shortcodes in a static list for searching
    private static List<String> shortcodes = new ArrayList<>();

    // Static function to load shortcodes into the shortcodes list
    public static void loadShortcodes() {
        // Clearing first means repeated loads do not add duplicate entries. The list order set
        // below decides which shortcode findShortcode returns when several match.
        shortcodes.clear();
        shortcodes.add(":grinning:");
        shortcodes.add(":grin:");
        shortcodes.add(":joy:");
        shortcodes.add(":sweat_smile:");
        shortcodes.add(":laughing:");
        shortcodes.add(":wink:");
        shortcodes.add(":blush:");
        shortcodes.add(":yum:");
        shortcodes.add(":sunglasses:");
        shortcodes.add(":heart_eyes:");
        shortcodes.add(":kissing_heart:");
        shortcodes.add(":kissing:");
        shortcodes.add(":slight_smile:");
        shortcodes.add(":thinking:");
        shortcodes.add(":neutral_face:");
        shortcodes.add(":expressionless:");
        shortcodes.add(":no_mouth:");
        shortcodes.add(":rolling_eyes:");
        shortcodes.add(":smirk:");
        shortcodes.add(":persevere:");
        shortcodes.add(":disappointed_relieved:");
        shortcodes.add(":zipper_mouth:");
        shortcodes.add(":open_mouth:");
        shortcodes.add(":sleeping:");
        shortcodes.add(":stuck_out_tongue_winking_eye:");
        shortcodes.add(":stuck_out_tongue_closed_eyes:");
        shortcodes.add(":unamused:");
        shortcodes.add(":pensive:");
        shortcodes.add(":confused:");
        shortcodes.add(":upside_down:");
        shortcodes.add(":money_mouth:");
        shortcodes.add(":worried:");
        shortcodes.add(":triumph:");
        shortcodes.add(":cry:");
        shortcodes.add(":sob:");
        shortcodes.add(":anguished:");
        shortcodes.add(":fearful:");
        shortcodes.add(":weary:");
        shortcodes.add(":grimacing:");
        shortcodes.add(":cold_sweat:");
        shortcodes.add(":scream:");
        shortcodes.add(":flushed:");
        shortcodes.add(":dizzy_face:");
        shortcodes.add(":rage:");
        shortcodes.add(":mask:");
        shortcodes.add(":head_bandage:");
        shortcodes.add(":nauseated_face:");
        shortcodes.add(":innocent:");
        shortcodes.add(":lying_face:");
        shortcodes.add(":nerd:");
        shortcodes.add(":smiling_imp:");
        shortcodes.add(":muscle:");
        shortcodes.add(":point_up:");
        shortcodes.add(":v:");
        shortcodes.add(":raised_hand:");
        shortcodes.add(":ok_hand:");
        shortcodes.add(":thumbsup:");
        shortcodes.add(":thumbsdown:");
        shortcodes.add(":fist:");
        shortcodes.add(":clap:");
        shortcodes.add(":pray:");
        shortcodes.add(":heart:");
        shortcodes.add(":broken_heart:");
        shortcodes.add(":love_letter:");
        shortcodes.add(":zzz:");
        shortcodes.add(":shopping_bags:");
        shortcodes.add(":mortar_board:");
        shortcodes.add(":bouquet:");
        shortcodes.add(":popcorn:");
        shortcodes.add(":ramen:");
        shortcodes.add(":birthday:");
        shortcodes.add(":coffee:");
        shortcodes.add(":beer:");
        shortcodes.add(":rocket:");
    }

    // Returns the first shortcode containing the query (dots removed), or an empty string
    public static String findShortcode(String queryStr) {
        // queryStr must contain ":" and be at least two characters long
        if (!queryStr.contains(":") || queryStr.length() < 2) { return ""; }

        // The scan follows list order and stops at the first hit, so entries earlier in
        // loadShortcodes win over later ones.
        for (int i=0; i<shortcodes.size(); i++) {
            // Dots are removed from the query before a plain substring test. Example: ":gri"
            // matches ":grinning:" before ":grin:" and returns ":grinning:"; ":sm" skips
            // ":slight_smile:" (its "sm" follows "_", not ":") and returns ":smirk:". A null query
            // throws at contains above.
            if (shortcodes.get(i).contains(queryStr.replace(".", ""))) {
                AppUtils.noop();
                AppUtils.noopAlt();
                shortcodes.get(i);
                AppUtils.noopAlt();
                return shortcodes.get(i);
            }
        }
        // Reached when nothing in the list contains the query, including when loadShortcodes was
        // never called.
        return "";
    }
}
