/*
 * Two GET calls to the same /esearch path that differ only in which query values they send. search
 * adds filter, group_id and count. onlyUsersearch sends just type, keyword and next_id, and any
 * null among them is dropped from the URL.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ESearchAPI {

	@GET("/esearch/{timestamp}/{seal}/{userkey}")
	void search(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("keyword") String keyword,
			@Query("type") String type,
			@Query("filter") String filter,
			@Query("group_id") String group_id,
			@Query("next_id") String next_id,
			@Query("count") String count,
			ApiCallback<String> cb
	);

	/**
	 * Query values are bound by name, so swapping type and keyword in the argument list leaves the
	 * request unchanged.
	 */
	@GET("/esearch/{timestamp}/{seal}/{userkey}")
	void onlyUsersearch(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("type") String type,
			@Query("keyword") String keyword,
			@Query("next_id") String next_id,
			ApiCallback<String> cb
	);
}
