/*
 * Screens a notification can open, each with its own int code from 0 to 10 in declaration order.
 * When the class initializes, a static block fills pageByCode from values(), so each code maps to
 * exactly one constant.
 */
package com.fenvifen.fenvifen.helpers;

import java.util.HashMap;
import java.util.Map;

public enum PageTarget {
	NO_PAGE_FOUND(0),
	POST_DETAIL_CORE(1),
	POST_DETAIL_911(2),
	POST_DETAIL_1800(3),
	POST_DETAIL_JAGA(4),
	POST_DETAIL_PESAN_PANIK(5),
	POST_DETAIL_PRIVATE_MESSAGE(6),
	POST_DETAIL_EVENT(7),
	USER_PROFILE_ACTIVITY(8),
	GROUP_PROFILE_ACTIVITY(9),
	STREAM_TIMELINE(10);

	private final int code;
	private static Map<Integer, PageTarget> pageByCode = new HashMap<Integer, PageTarget>();

	static {
		for ( PageTarget pageTarget : PageTarget.values() ) {
			pageByCode.put( pageTarget.code, pageTarget );
		}
	}

	private PageTarget( int code ) {
		this.code = code;
	}

}
