/*
 * Maps numeric notification codes to notification types, each paired with the PageTarget screen
 * the notification leads to. When the enum class initializes, a static block walks values() and
 * fills two lookup maps, so fromCode works for any listed code from its first use. Codes are
 * neither contiguous nor in declaration order: for example 6 and 9 exist but 7 and 8 do not.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.HashMap;
import java.util.Map;

public enum NotificationType2 {
	FRIEND_REQUEST(28, PageTarget.USER_PROFILE_ACTIVITY),
	FRIEND_REQUEST_ACCEPT(29, PageTarget.USER_PROFILE_ACTIVITY),
	FRIEND_REQUEST_REJECT(31, PageTarget.USER_PROFILE_ACTIVITY),
	GROUP_ADMIN_REQUEST_SET_ADMIN(36, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_ADMIN_REQUEST_SETADMIN_ACCEPT(37, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_ADMIN_REQUEST_SETADMIN_REJECT(38, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_INVITE_AFTER_CONVERT_STREAM(45, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_INVITE_ACTION_ACCEPTED(30, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_INVITE_ACTION_REJECTED(32, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_INVITE_ACTION_CONVERT_STREAM(46, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_JOIN(44, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_JOIN_REQUEST(24, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_REQUEST_ACCEPTED(33, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_REQUEST_REJECTED(34, PageTarget.GROUP_PROFILE_ACTIVITY),
	GROUP_EVENT_APPROVE(52, PageTarget.POST_DETAIL_CORE),
	GROUP_EVENT_UPDATE(53, PageTarget.POST_DETAIL_CORE),
	GROUP_STICKY(48, PageTarget.POST_DETAIL_CORE),
	JPD_REQUEST(39, PageTarget.USER_PROFILE_ACTIVITY),
	JPD_REQUEST_ACCEPT(40, PageTarget.USER_PROFILE_ACTIVITY),
	JPD_REQUEST_REJECT(41, PageTarget.USER_PROFILE_ACTIVITY),
	NOTIF_911_JAGA(47, PageTarget.POST_DETAIL_JAGA),
	NOTIF_911_PANIK(49, PageTarget.POST_DETAIL_PESAN_PANIK),
	NOTIF_FAVORITED_POST(54, PageTarget.POST_DETAIL_CORE),
	NOTIF_FOLLOW_USER(6, PageTarget.USER_PROFILE_ACTIVITY),
	NOTIF_GROUP_INVITE(25, PageTarget.GROUP_PROFILE_ACTIVITY),
	NOTIF_MENTIONING_USER_REPLY_CONTENT(9, PageTarget.POST_DETAIL_CORE),
	NOTIF_MENTIONING_USER(26, PageTarget.POST_DETAIL_CORE),
	NOTIF_REPLIED_FAVORITE_POST(63, PageTarget.POST_DETAIL_CORE),
	NOTIF_MENTIONING_USER_PANTAU_REPLY(51, PageTarget.POST_DETAIL_CORE),
	NOTIF_MENTIONING_USER_REPLY_PRIVATE(55, PageTarget.POST_DETAIL_PRIVATE_MESSAGE),
	NOTIF_MENTIONING_USER_REPLY_JPP(56, PageTarget.POST_DETAIL_PESAN_PANIK),
	NOTIF_MENTIONING_USER_REPLY_PJJ(57, PageTarget.POST_DETAIL_JAGA),
	NOTIF_MENTIONING_USER_PENANGANAN_911(58, PageTarget.POST_DETAIL_911),
	NOTIF_MENTIONING_USER_PENANGANAN_1800(59, PageTarget.POST_DETAIL_1800),
	NOTIF_PRIVATE_POST(50, PageTarget.POST_DETAIL_PRIVATE_MESSAGE),
	NOTIF_RESHARE_CONTENT(10, PageTarget.POST_DETAIL_CORE),
	NOTIF_RESHARE_CONTENT_WITH_QUOTE(42, PageTarget.POST_DETAIL_CORE),
	NOTIF_RESHARE_CONTENT_MENTION_USER(60, PageTarget.POST_DETAIL_CORE),
	NOTIF_RESHARE_CONTENT_WITH_COMMENT(61, PageTarget.POST_DETAIL_CORE),
	NOTIF_UPVOTE(11, PageTarget.POST_DETAIL_CORE),
	NOTIF_DOWNVOTE(12, PageTarget.POST_DETAIL_CORE),
	STREAM_TO_GROUP(43, PageTarget.STREAM_TIMELINE);

	private final int code;
	private final PageTarget target;
	/**
	 * Keyed by code. A repeated code would overwrite the earlier type, but all 42 listed codes are
	 * distinct, so each constant is reachable.
	 */
	private static Map<Integer, NotificationType2> typeById = new HashMap<Integer, NotificationType2>();
	/**
	 * Holds the same pairs as each constant's target field, filled in the same loop as typeById.
	 */
	private static Map<NotificationType2, PageTarget> targetByType = new HashMap<NotificationType2, PageTarget>();


	static {
		// The constants are built first, then these two map initializers run, then this block. So
		// the maps exist by now, but the constructor runs too early to touch them.
		for ( NotificationType2 type2 : NotificationType2.values() ) {
			typeById.put( type2.code, type2 );
			targetByType.put( type2, type2.target );
		}
	}

	private NotificationType2( int code, PageTarget target ) {
		this.code = code;
		this.target = target;
	}

	/**
	 * Autoboxes code for the lookup. fromCode(43) returns STREAM_TO_GROUP, while an unlisted code
	 * such as 7 returns null.
	 */
	public static NotificationType2 fromCode( int code ) {
		return typeById.get( code );
	}

}
