/*
 * Lists notification categories, each with a fixed integer code from 0 to 17. When the enum class
 * is initialized, `typesByCode` is filled from those codes.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.HashMap;
import java.util.Map;

public enum NotificationCategory {
    NO_CONDITION_FOUND(0),
    FRIEND_REQUEST(1),
    GROUP_ADMIN_REQUEST(2),
    GROUP_INVITE(3),
    GROUP_INVITE_ACTION(4),
    GROUP_JOIN(5),
    GROUP_REQUEST(6),
    GROUP_STICKY(7),
    JPD_REQUEST(8),
    NOTIF_911(9),
    NOTIF_FAVORITED_POST(10),
    NOTIF_FOLLOW_USER(11),
    NOTIF_GROUP_INVITE(12),
    NOTIF_MENTION_USER(13),
    NOTIF_PRIVATE_POST(14),
    NOTIF_RESHARE_CONTENT(15),
    NOTIF_VOTE(16),
    STREAM_TO_GROUP(17);

    private final int code;

    private static Map<Integer, NotificationCategory> typesByCode = new HashMap<Integer, NotificationCategory>();

    static{
        // Enum constants are constructed before this block runs, so `values()` already holds all
        // 18 constants.
        for(NotificationCategory type : NotificationCategory.values()){
            typesByCode.put(type.code, type);
        }
    }

    private NotificationCategory(int code){
        this.code = code;
    }


}
