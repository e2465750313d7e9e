/*
 * Retrofit 1 endpoints under /bangsa: topic and list lookups, leaving a bangsa, friend listings
 * and a broadcast count. Every call carries timestamp, seal and userkey as path segments. Each
 * method returns void, so Retrofit runs the request asynchronously and passes the response body,
 * typed as String, to the ApiCallback.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BangsaAPI {

	/**
	 * nextID is a query value, so passing null drops it from the URL entirely.
	 */
	@GET("/bangsa/topik/{timestamp}/{seal}/{userkey}")
	void getBangsaTopics(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("nextID") String nextID,
			ApiCallback<String> cb);

	@GET("/bangsa/list/{timestamp}/{seal}/{userkey}")
	void getBangsaList(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			ApiCallback<String> cb);

	@FormUrlEncoded
	@POST("/bangsa/leave/{timestamp}/{seal}/{userkey}")
	void leaveBangsa(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("bangsa_id") String bangsa_id,
			ApiCallback<String> cb);

	/**
	 * bangsa_id is a path segment here. Unlike query values it may not be null, because Retrofit 1
	 * throws when a path replacement is null.
	 */
	@GET("/bangsa/friends/list/{timestamp}/{seal}/{userkey}/{bangsa_id}")
	void getFriends(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("bangsa_id") String bangsa_id,
			@Query("page") String page,
			@Query("keyword") String keyword,
			ApiCallback<String> cb);

	/**
	 * lat and lng are primitive doubles, so they are always sent. Each is written with
	 * String.valueOf; for example, -6.2 becomes lat=-6.2.
	 */
	@GET("/bangsa/friends/nearby/{timestamp}/{seal}/{userkey}/{bangsa_id}")
	void getFriendsNearby(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("bangsa_id") String bangsa_id,
			@Query("page") String page,
			@Query("keyword") String keyword,
			@Query("lat") double lat,
			@Query("lng") double lng,
			final ApiCallback<String> cb
	);

	/**
	 * Unlike the friend listings, this call sends bangsa_id as a query value, so a null drops it
	 * instead of failing.
	 */
	@GET("/bangsa/broadcast_count/{timestamp}/{seal}/{userkey}")
	void getBroadcastCount(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("bangsa_id") String bangsa_id,
			ApiCallback<String> cb
	);

	@GET("/bangsa/friend/friends/list/{timestamp}/{seal}/{userkey}/{bangsa_id}")
	void getFriendsOfFriends(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("bangsa_id") String bangsa_id,
			@Query("page") String page,
			@Query("keyword") String keyword,
			ApiCallback<String> cb
	);
}
