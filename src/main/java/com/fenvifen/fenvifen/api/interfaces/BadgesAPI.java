/*
 * Retrofit 1 GET calls for a user's badges. Both put timestamp, seal and userkey into the path,
 * send user_id as a query value, and hand the String response to the ApiCallback.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BadgesAPI {
	@GET("/user/list_badges/{timestamp}/{seal}/{userkey}")
			void getBadgesList(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("user_id") String user_id,
			ApiCallback<String> cb);

	/**
	 * Adds badge_type next to user_id. A null value for either query parameter makes Retrofit
	 * leave it out of the URL.
	 */
	@GET("/user/badge_detail/{timestamp}/{seal}/{userkey}")
			void getBadgesDetail(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("badge_type") String badge_type,
			@Query("user_id") String user_id,
			ApiCallback<String> cb);


}
