/*
 * Maps integer notification type codes to a `NotificationCategory`, with several types sharing one
 * category. The static block fills `typeByCode` and `categoryByType` once when the enum class
 * loads. `getCategory` first resolves a code to its type, then the type to its category. The type
 * codes are unrelated to the categories' own codes; for example, type code 6 maps to the category
 * whose code is 11.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType {
    FRIEND_REQUEST(28, NotificationCategory.FRIEND_REQUEST),
    FRIEND_REQUEST_ACCEPT(29, NotificationCategory.FRIEND_REQUEST),
    FRIEND_REQUEST_REJECT(31, NotificationCategory.FRIEND_REQUEST),
    GROUP_ADMIN_REQUEST_SET_ADMIN(36, NotificationCategory.GROUP_ADMIN_REQUEST),
    GROUP_ADMIN_REQUEST_SETADMIN_ACCEPT(37, NotificationCategory.GROUP_ADMIN_REQUEST),
    GROUP_ADMIN_REQUEST_SETADMIN_REJECT(38, NotificationCategory.GROUP_ADMIN_REQUEST),
    GROUP_INVITE_AFTER_CONVERT_STREAM(45, NotificationCategory.GROUP_INVITE),
    GROUP_INVITE_ACTION_ACCEPTED(30, NotificationCategory.GROUP_INVITE_ACTION),
    GROUP_INVITE_ACTION_REJECTED(32, NotificationCategory.GROUP_INVITE_ACTION),
    GROUP_INVITE_ACTION_CONVERT_STREAM(46, NotificationCategory.GROUP_INVITE_ACTION),
    GROUP_JOIN(44, NotificationCategory.GROUP_JOIN),
    GROUP_JOIN_REQUEST(24, NotificationCategory.GROUP_REQUEST),
    GROUP_REQUEST_ACCEPTED(33, NotificationCategory.GROUP_REQUEST),
    GROUP_REQUEST_REJECTED(34, NotificationCategory.GROUP_REQUEST),
    /**
     * Categories do not always follow the type's name: both group event types here fall under
     * `GROUP_REQUEST`.
     */
    GROUP_EVENT_APPROVE(52, NotificationCategory.GROUP_REQUEST),
    GROUP_EVENT_UPDATE(53, NotificationCategory.GROUP_REQUEST),
    GROUP_STICKY(48, NotificationCategory.GROUP_STICKY),
    JPD_REQUEST(39, NotificationCategory.JPD_REQUEST),
    JPD_REQUEST_ACCEPT(40, NotificationCategory.JPD_REQUEST),
    JPD_REQUEST_REJECT(41, NotificationCategory.JPD_REQUEST),
    NOTIF_911_JAGA(47, NotificationCategory.NOTIF_911),
    NOTIF_911_PANIK(49, NotificationCategory.NOTIF_911),
    NOTIF_FAVORITED_POST(54, NotificationCategory.NOTIF_FAVORITED_POST),
    NOTIF_FOLLOW_USER(6, NotificationCategory.NOTIF_FOLLOW_USER),
    NOTIF_GROUP_INVITE(25, NotificationCategory.NOTIF_GROUP_INVITE),
    NOTIF_MENTIONING_USER_REPLY_CONTENT(9, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER(26, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_PANTAU_REPLY(51, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_REPLY_PRIVATE(55, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_REPLY_JPP(56, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_REPLY_PJJ(57, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_PENANGANAN_911(58, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_MENTIONING_USER_PENANGANAN_1800(59, NotificationCategory.NOTIF_MENTION_USER),
    NOTIF_PRIVATE_POST(50, NotificationCategory.NOTIF_PRIVATE_POST),
    NOTIF_RESHARE_CONTENT(10, NotificationCategory.NOTIF_RESHARE_CONTENT),
    NOTIF_RESHARE_CONTENT_WITH_QUOTE(42, NotificationCategory.NOTIF_RESHARE_CONTENT),
    NOTIF_RESHARE_CONTENT_MENTION_USER(60, NotificationCategory.NOTIF_RESHARE_CONTENT),
    NOTIF_RESHARE_CONTENT_WITH_COMMENT(61, NotificationCategory.NOTIF_RESHARE_CONTENT),
    NOTIF_UPVOTE(11, NotificationCategory.NOTIF_VOTE),
    NOTIF_DOWNVOTE(12, NotificationCategory.NOTIF_VOTE),
    STREAM_TO_GROUP(43, NotificationCategory.STREAM_TO_GROUP);

    /**
     * The type code that `getCategory` looks up. All 41 constants currently use distinct codes.
     */
    private final int code;
    private final NotificationCategory category;

    private static Map<Integer, NotificationType> typeByCode = new HashMap<Integer, NotificationType>();
    /**
     * Holds the same pairing as each constant's `category` field.
     */
    private static Map<NotificationType, NotificationCategory> categoryByType = new HashMap<NotificationType, NotificationCategory>();

    static{
        for(NotificationType type : NotificationType.values()){
            // `put` overwrites, so a new constant reusing an existing code would replace the
            // earlier type in `typeByCode`.
            typeByCode.put(type.code, type);
            categoryByType.put(type, type.category);
        }
    }

    private NotificationType(int code, NotificationCategory category){
        this.code = code;
        this.category= category;
    }

    /**
     * For example, code 52 resolves to `GROUP_EVENT_APPROVE` and then to `GROUP_REQUEST`. An
     * unlisted code such as 7 gives a null type. `HashMap` allows a null key, so the second lookup
     * also returns null instead of `NO_CONDITION_FOUND`.
     */
    public static NotificationCategory getCategory(int code){
        NotificationType type = typeByCode.get(code);
        return categoryByType.get(type);
    }


}
