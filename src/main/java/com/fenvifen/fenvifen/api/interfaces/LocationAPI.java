/*
 * Retrofit 1 calls for place data: city lookup, location categories, nearby and popular locations,
 * and a /get_iplocation request. getCities puts only timestamp and seal in the path.
 * getApiLocation sends the auth values as Timestamp, Shield and User-Key headers. The other four
 * put timestamp, seal and userkey in the path.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface LocationAPI {

	/**
	 * The city query is sent in the form body of a POST, so it does not appear in the URL.
	 */
	@FormUrlEncoded
	@POST("/location/kota/{timestamp}/{seal}")
	void getCities(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Field("query") String query,
			ApiCallback<String> cb);

	/**
	 * count and page are primitive ints and are always sent; count 20 with page 1 gives
	 * ?count=20&page=1.
	 */
	@GET("/location/parent_category_list/{timestamp}/{seal}/{userkey}")
	void getParentCategory(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("count") int count,
			@Query("page") int page,
			ApiCallback<String> cb);

	/**
	 * parent_cat_id is also a primitive int, so it is sent even when it is 0.
	 */
	@GET("/location/category_list/{timestamp}/{seal}/{userkey}")
	void getCategory(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("parent_cat_id") int parent_cat_id,
			@Query("count") int count,
			@Query("page") int page,
			ApiCallback<String> cb);

	/**
	 * The coordinates are Strings, with longitude passed before latitude in the argument list. A
	 * null value drops that parameter from the URL.
	 */
	@GET("/location/nearby/{timestamp}/{seal}/{userkey}")
	void getNearbyLocation(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("data_long") String data_long,
			@Query("data_lat") String data_lat,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/location/popular/{timestamp}/{seal}/{userkey}")
	void getPopularLocation(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			ApiCallback<String> cb);

	@GET("/get_iplocation")
	void getApiLocation(
			@Header("Timestamp") String timestamp,
			@Header("Shield") String shield,
			@Header("User-Key") String userkey,
			ApiCallback<String> cb);
}
