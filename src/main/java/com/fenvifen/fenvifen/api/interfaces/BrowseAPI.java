/*
 * Retrofit 1 GET calls for browsing ranked content: trending, top locations, users, groups, posts,
 * media, links and streams, plus popular posts. All but one pass timestamp, seal and userkey as
 * path segments. browseTrending instead sends the user key, a Shield value and the timestamp as
 * request headers. Each result reaches the ApiCallback as a String.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

public interface BrowseAPI {

	/**
	 * Headers are bound by their annotated names, not by argument order. A null header value is
	 * left out of the request rather than sent empty.
	 */
	@GET("/trending")
	void browseTrending(
			@Header("User-Key") String userkey,
			@Header("Shield") String shield,
			@Header("Timestamp") String timestamp,
			@Query("page") String page,
			ApiCallback<String> cb);

	/**
	 * page is a String query value: "2" gives ?page=2, while null drops the parameter.
	 */
	@GET("/browse/top_location/{timestamp}/{seal}/{userkey}")
	void browseTopLocation(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/browse/top_user/{timestamp}/{seal}/{userkey}")
	void browseTopUser(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	/**
	 * browseTopGroup and browsePopularPost take no page, so their URLs carry no query string.
	 */
	@GET("/browse/top_group/{timestamp}/{seal}/{userkey}")
	void browseTopGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			ApiCallback<String> cb);

	@GET("/browse/top_post/{timestamp}/{seal}/{userkey}")
	void browseTopPost(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/browse/top_media/{timestamp}/{seal}/{userkey}")
	void browseTopMedia(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/browse/top_link/{timestamp}/{seal}/{userkey}")
	void browseTopLink(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/browse/top_stream/{timestamp}/{seal}/{userkey}")
	void browseTopStream(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/browse/popular_post/{timestamp}/{seal}/{userkey}")
	void browsePopularPost(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			ApiCallback<String> cb);
}
