/*
 * Declares the Retrofit 1 endpoints for the timeline, directory, search and broadcast feeds.
 * Retrofit builds the implementation, and each call runs asynchronously, passing the response to
 * the trailing ApiCallback<String>. There are two signing styles. Most methods put timestamp, seal
 * and userkey into the URL path. A few send timestamp, shield and userkey as the Timestamp, Shield
 * and User-Key headers instead. Paging uses query values such as nextID, last_id, page and count,
 * appended after the path.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Every method returns void because Retrofit 1 treats a final callback parameter as an
 * asynchronous request. Path and query values are bound by annotation name, so argument order in a
 * signature need not follow the URL order.
 */
public interface TimelineAPI {

    /**
     * nextID and count are primitive ints here, so they are always sent. For example, passing
     * zeros gives ?nextID=0&count=0. The String paging values elsewhere are left out of the query
     * when null.
     */
    @GET("/timeline/detillokasi/{timestamp}/{seal}/{userkey}/{location_id}")
    void getDetailLocationTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("location_id") String location_id, @Query("nextID") int nextID, @Query("count") int count, ApiCallback<String> cb);

    /**
     * Path-signed. types, bangsa_id and page become query parameters, with page taken as a String,
     * unlike the int page of getUpdateBroadcastMessage.
     */
    @GET("/bangsa/dir/{timestamp}/{seal}/{userkey}")
    void getDirektoriTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("types") String types, @Query("bangsa_id") String bangsa_id, @Query("page") String page, ApiCallback<String> cb);

    @GET("/timeline/friend/{timestamp}/{seal}/{userkey}")
    void getFriendTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * The page size key here is counts rather than count, so the server receives ?counts=... The
     * password travels in the URL query together with room_id and nextID.
     */
    @GET("/timeline/group_sticky/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupSticky(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, @Query("counts") String counts, @Query("password") String password, ApiCallback<String> cb);

    /**
     * timeline_type fills the segment after /timeline, so one method serves several group feeds.
     * For example, timeline_type "group" with group_name "abc" yields
     * /timeline/group/{timestamp}/{seal}/{userkey}/abc. It is the fourth argument even though it
     * comes first in the URL.
     */
    @GET("/timeline/{timeline_type}/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("timeline_type") String timeline_type, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * This method and the three group variants below take the same arguments and send no count
     * value, only room_id and nextID.
     */
    @GET("/timeline/group_friend/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupTimelineFriend(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, ApiCallback<String> cb);

    @GET("/timeline/group_new/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupTimelineLatest(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, ApiCallback<String> cb);

    @GET("/timeline/group_media/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupTimelineMedia(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, ApiCallback<String> cb);

    @GET("/timeline/group_popular/{timestamp}/{seal}/{userkey}/{group_name}")
    void getGroupTimelinePopular(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("group_name") String group_name, @Query("room_id") String room_id, @Query("nextID") String nextID, ApiCallback<String> cb);

    /**
     * Header-signed: the signature goes in the Shield header instead of a seal path segment. Only
     * stream_name is in the path, and no paging values are sent.
     */
    @GET("/timeline/custom/hashtag/{stream_name}")
    void getHastagTimeline(@Header("Timestamp") String timestamp, @Header("Shield") String shield, @Header("User-Key") String userkey, @Path("stream_name") String stream_name, ApiCallback<String> cb);

    @GET("/timeline/location_friend/{timestamp}/{seal}/{userkey}/{location_id}")
    void getLocationFriendTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("location_id") String location_id, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * Unlike the location friend feed above, the media and popular location feeds send no nextID
     * or count.
     */
    @GET("/timeline/location_media/{timestamp}/{seal}/{userkey}/{location_id}")
    void getLocationTimelineMedia(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("location_id") String location_id, ApiCallback<String> cb);

    @GET("/timeline/location_popular/{timestamp}/{seal}/{userkey}/{location_id}")
    void getLocationTimelinePopular(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("location_id") String location_id, ApiCallback<String> cb);

    /**
     * keyword is a query value, so Retrofit URL-encodes spaces and other reserved characters in
     * it.
     */
    @GET("/search/direktori_tki/{timestamp}/{seal}/{userkey}")
    void getSearchDirektoriUser(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("keyword") String keyword, ApiCallback<String> cb);

    @GET("/timeline/stream_friend/{timestamp}/{seal}/{userkey}/{stream_name}")
    void getStreamTimelineFriend(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("stream_name") String stream_name, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * Of the stream feeds, this one alone also sends device_type and device_number as query
     * values.
     */
    @GET("/timeline/stream/{timestamp}/{seal}/{userkey}/{stream_name}")
    void getStreamTimelineLatest(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("stream_name") String stream_name, @Query("nextID") String nextID, @Query("count") String count, @Query("device_type") String device_type, @Query("device_number") String device_number, ApiCallback<String> cb);

    @GET("/timeline/stream_media/{timestamp}/{seal}/{userkey}/{stream_name}")
    void getStreamTimelineMedia(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("stream_name") String stream_name, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    @GET("/timeline/stream_popular/{timestamp}/{seal}/{userkey}/{stream_name}")
    void getStreamTimelinePopular(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("stream_name") String stream_name, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * encode = false inserts fragment_endpoint without escaping. A value such as "custom/home"
     * keeps its slash and gives /timeline/custom/home rather than /timeline/custom%2Fhome. The
     * caller must therefore pass text that is already valid in a URL path. Signing is
     * header-style.
     */
    @GET("/timeline/{fragment_endpoint}")
    void getTimeline(@Path(value = "fragment_endpoint", encode = false) String fragment_endpoint, @Header("Timestamp") String timestamp, @Header("Shield") String shield, @Header("User-Key") String userkey, @Query("nextID") String nextID, @Query("last_id") String last_id, ApiCallback<String> cb);

    /**
     * last_id and nextID are separate query keys; either is dropped from the URL when passed as
     * null.
     */
    @GET("/timeline/group_followed/{timestamp}/{seal}/{userkey}")
    void getTimelineFollowedGroup(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("nextID") String nextID, @Query("last_id") String last_id, @Query("count") String count, ApiCallback<String> cb);

    @GET("/timeline/home/{timestamp}/{seal}/{userkey}")
    void getTimelineHomeLatest(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("nextID") String nextID, @Query("last_id") String last_id, @Query("count") String count, ApiCallback<String> cb);

    /**
     * Besides nextID and count, this feed takes a startID and endID pair as query values.
     */
    @GET("/timeline/media/{timestamp}/{seal}/{userkey}")
    void getTimelineHomeMedia(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("startID") String startID, @Query("endID") String endID, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

    /**
     * Header-signed community feed paged by a page number plus a filter string rather than by
     * nextID.
     */
    @GET("/timeline/custom/group")
    void getTimelineKomunitas(@Header("Timestamp") String timestamp, @Header("Shield") String shield, @Header("User-Key") String userkey, @Query("page") String page, @Query("filter") String filter, ApiCallback<String> cb);

    @GET("/timeline/my_group/{timestamp}/{seal}/{userkey}")
    void getTimelineMyGroup(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("nextID") String nextID, @Query("last_id") String last_id, @Query("count") String count, ApiCallback<String> cb);

    @GET("/timeline/sahabat_tki/{timestamp}/{seal}/{userkey}")
    void getTimelineTKI(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("last_id") String last_id, @Query("nextID") String nextID, ApiCallback<String> cb);

    @GET("/bangsa/topik/{timestamp}/{seal}/{userkey}")
    void getTopikBangsa(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("counts") String counts, @Query("nextID") String nextID, ApiCallback<String> cb);

    /**
     * Here timeline_type and target_name are query values, not path segments as in
     * getGroupTimeline, so the URL stays /timeline/unread whatever feed is asked about.
     */
    @GET("/timeline/unread")
    void getUnreadTimeline(@Header("Timestamp") String timestamp, @Header("Shield") String shield, @Header("User-Key") String userkey, @Query("timeline_type") String timeline_type, @Query("target_name") String target_name, @Query("last_id") String last_id, ApiCallback<String> cb);

    /**
     * Sends separate last_id_home and last_id_group values, so one request covers both the home
     * and group feeds.
     */
    @GET("/timeline/unread_count/{timestamp}/{seal}/{userkey}")
    void getUnreadTimelinePostCount(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("last_id_home") String last_id_home, @Query("last_id_group") String last_id_group, ApiCallback<String> cb);

    /**
     * page and count are ints and therefore always appear in the query, even when zero.
     */
    @GET("/bangsa/broadcast_list/{timestamp}/{seal}/{userkey}")
    void getUpdateBroadcastMessage(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Query("bangsa_id") String bangsa_id, @Query("page") int page, @Query("count") int count, ApiCallback<String> cb);

    /**
     * username is a path segment, so Retrofit encodes any characters in it that are not allowed in
     * a URL path.
     */
    @GET("/timeline/user/{timestamp}/{seal}/{userkey}/{username}")
    void getUserTimeline(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("username") String username, @Query("nextID") String nextID, @Query("count") String count, ApiCallback<String> cb);

}
