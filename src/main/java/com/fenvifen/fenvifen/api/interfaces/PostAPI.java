package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Post API Interface
 * Retrofit API interface for Post-related
 */
public interface PostAPI {

    /**
     * POST Function
     * For adding new location
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param name the name of location
     * @param address the address of location
     * @param mapLong the longitude of location
     * @param mapLat the latitude of location
     * @param catId the category ID
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/addlokasi/{timestamp}/{seal}/{userkey}")
    void addLocation(@Path("timestamp") String timestamp,
                     @Path("seal") String seal,
                     @Path("userkey") String userKey,
                     @Field("name") String name,
                     @Field("address") String address,
                     @Field("map_long") String mapLong,
                     @Field("map_lat") String mapLat,
                     @Field("cat_id") int catId,
                     ApiCallback<String> callback);

    /**
     * GET Function
     * For bookmarking/unbookmarking post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param bookmarkUnbookmark bookmark or unbookmark. value: "bookmark or unbookmark"
     * @param statusId the status id
     * @param callback the callback function
     */
    @GET("/post/{bookmark_unbookmark}/{timestamp}/{seal}/{userkey}/{status_id}")
    void bookmarkUnbookmarkPost(@Path("timestamp") String timestamp,
                                @Path("seal") String seal,
                                @Path("userkey") String userKey,
                                @Path("bookmark_unbookmark") String bookmarkUnbookmark,
                                @Path("status_id") String statusId,
                                ApiCallback<String> callback);

    /**
     * POST Function
     * For checking location
     * @param timestamp the timestamp
     * @param seal the seal
     * @param longitude the longitude of location
     * @param latitude the latitude of location
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/ceklokasi/{timestamp}/{seal}")
    void checkLocation(@Path("timestamp") String timestamp,
                       @Path("seal") String seal,
                       @Field("long") String longitude,
                       @Field("lat") String latitude,
                       ApiCallback<String> callback);

    /**
     * POST  Function, Multi-part HTTP POST
     * For creating new post
     * @param timestamp the timestamp
     * @param tokenShield the token shield
     * @param userKey the user key
     * @param mode the mode
     * @param params parameters
     * @param files image files
     * @param callback the callback function
     */
    @Multipart
    @POST("/post/new")
    void createPostNew(@Header("timestamp") String timestamp,
                       @Header("shield") String tokenShield,
                       @Header("user-key") String userKey,
                       @Query("mode") String mode,
                       @PartMap Map<String, String> params,
                       @PartMap Map<String, TypedFile> files,
                       ApiCallback<String> callback);

    /**
     * GET Function
     * For deleting post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id that want to delete
     * @param callback the callback function
     */
    @GET("/post/delete/{timestamp}/{seal}/{userkey}/{post_id}")
    void deletePost(@Path("timestamp") String timestamp,
                    @Path("seal") String seal,
                    @Path("userkey") String userKey,
                    @Path("post_id") String postId,
                    ApiCallback<String> callback);

    /**
     * POST Function, Multi-part HTTP POST
     * For editing post
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param userKey the user key
     * @param params parameters
     * @param callback the callback function
     */
    @Multipart
    @POST("/post/edit")
    void editPost(@Header("Timestamp") String timestamp,
                  @Header("Shield") String shield,
                  @Header("User-Key") String userKey,
                  @PartMap Map<String, String> params,
                  ApiCallback<String> callback);

    /**
     * POST Function
     * For following/unfollowing post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param followUnfollow follow or unfollow. value: "follow or unfollow"
     * @param id the status id
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/{follow_unfollow}/{timestamp}/{seal}/{userkey}")
    void followUnfollowPost(@Path("timestamp") String timestamp,
                            @Path("seal") String seal,
                            @Path("userkey") String userKey,
                            @Path("follow_unfollow") String followUnfollow,
                            @Field("id") String id,
                            ApiCallback<String> callback);

    /**
     * GET Function
     * For getting bottom replies
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param param the parameter
     * @param callback the callback function
     */
    @GET("/post/replies_bottom/{timestamp}/{seal}/{userkey}{param}")
    void getBottomReplies(@Path("timestamp") String timestamp,
                          @Path("seal") String seal,
                          @Path("userkey") String userKey,
                          @Path(encode = false, value = "param") String param,
                          ApiCallback<String> callback);

    /**
     * GET Function
     * For getting bottom replies
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param nextId the next id
     * @param lastId the last id
     * @param page the page
     * @param callback the callback function
     */
    @GET("/post/replies_bottom/{timestamp}/{seal}/{userkey}")
    void getBottomReplies(@Path("timestamp") String timestamp,
                          @Path("seal") String seal,
                          @Path("userkey") String userKey,
                          @Query("post_id") String postId,
                          @Query("next_id") String nextId,
                          @Query("last_id") String lastId,
                          @Query("page") String page,
                          ApiCallback<String> callback);

    /**
     * GET Function
     * For getting location by lat lng
     * @param timestamp the timestamp
     * @param seal the seal
     * @param lat the latitude
     * @param lng the longitude
     * @param callback the callback function
     */
    @GET("/post/getlokasi/{timestamp}/{seal}/{lat}/{lng}")
    void getLocation(@Path("timestamp") String timestamp,
                     @Path("seal") String seal,
                     @Path("lat") String lat,
                     @Path("lng") String lng,
                     ApiCallback<String> callback);

    /**
     * GET Function
     * For getting top replies when login
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param statusId the status id
     * @param page the next id
     * @param callback the callback function
     */
    @GET("/post/replies_top/{timestamp}/{seal}/{userkey}")
    void getTopRepliesLoggedIn(@Path("timestamp") String timestamp,
                               @Path("seal") String seal,
                               @Path("userkey") String userKey,
                               @Query("post_id") String statusId,
                               @Query("next_id") String page,
                               ApiCallback<String> callback);

    /**
     * GET Function
     * For getting top replies not logged in
     * @param timestamp the timestamp
     * @param seal the seal
     * @param statusId the status id
     * @param page the next id
     * @param callback the callback function
     */
    @GET("/post/replies_top/{timestamp}/{seal}/{status_id}")
    void getTopRepliesNotLoggedIn(@Path("timestamp") String timestamp,
                                  @Path("seal") String seal,
                                  @Path("status_id") String statusId,
                                  @Query("next_id") String page,
                                  ApiCallback<String> callback);

    /**
     * GET Function
     * For blocking post by status Id and group Id
     * @param timestamp the timestamp
     * @param seal the seal
     * @param user_key the user key
     * @param status_id the status id
     * @param group_id the group id
     * @param callback the callback function
     */
    @GET("/post/block/{timestamp}/{seal}/{user_key}/{status_id}/{group_id}")
    void goBlockPost(@Path("timestamp") String timestamp,
                     @Path("seal") String seal,
                     @Path("user_key") String user_key,
                     @Path("status_id") String status_id,
                     @Path("group_id") String group_id,
                     ApiCallback<String> callback);

    /**
     * POST Function
     * For searching location
     * @param timestamp the timestamp
     * @param seal the seal
     * @param cari the name of location that want to search for
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/carilokasi/{timestamp}/{seal}")
    void searchLocation(@Path("timestamp") String timestamp,
                        @Path("seal") String seal,
                        @Field("cari") String cari,
                        ApiCallback<String> callback);

    /**
     * POST Function
     * For reversing reshare
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/undo_reshare/{timestamp}/{seal}/{userkey}")
    void undoReshare(@Path("timestamp") String timestamp,
                     @Path("seal") String seal,
                     @Path("userkey") String userKey,
                     @Field("post_id") String postId,
                     ApiCallback<String> callback);

    /**
     * GET Function
     * For reversing vote up/down post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param isAnon the id anon vote
     * @param callback the callback function
     */
    @GET("/post/unvote/{timestamp}/{seal}/{userkey}/{post_id}")
    void unvotePost(@Path("timestamp") String timestamp,
                    @Path("seal") String seal,
                    @Path("userkey") String userKey,
                    @Path("post_id") String postId,
                    @Query("is_anonymous") String isAnon,
                    ApiCallback<String> callback);

    /**
     * POST Function
     * For updating play count of video (in video post)
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/post/play_count/{timestamp}/{seal}/{userkey}")
    void updatePlayCount(@Path("timestamp") String timestamp,
                         @Path("seal") String seal,
                         @Path("userkey") String userKey,
                         @Field("post_id") String postId,
                         ApiCallback<String> callback);

    /**
     * Multi-part POST Function
     * For uploading image
     * @param timestamp the timestamp
     * @param tokenShield the token shield
     * @param userKey the user key
     * @param files the image files
     * @param callback the callback function
     */
    @Multipart
    @POST("/post/image")
    void uploadImage(@Header("timestamp") String timestamp,
                     @Header("shield") String tokenShield,
                     @Header("user-key") String userKey,
                     @PartMap Map<String, TypedFile> files,
                     ApiCallback<String> callback);

    // VIEW LATEST STREAM
    @GET("/post/view_latest/{username}")
    void viewLatePost(@Path("username") String username,
                      ApiCallback<String> callback);

    /**
     * GET Function
     * For viewing post (when user not logged in)
     * @param timestamp the timestamp
     * @param seal the seal
     * @param status_id the status id
     * @param callback the callback function
     */
    @GET("/post/view/{timestamp}/{seal}/{status_id}")
    void viewPostNoLoggedIn(@Path("timestamp") String timestamp,
                            @Path("seal") String seal,
                            @Path("status_id") String status_id,
                            ApiCallback<String> callback);

    /**
     * GET Function
     * For viewing post (when user logged in)
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param status_id the status id
     * @param callback the callback function
     */
    @GET("/post/view/{timestamp}/{seal}/{userkey}/{status_id}")
    void viewPostLoggedIn(@Path("timestamp") String timestamp,
                           @Path("seal") String seal,
                           @Path("userkey") String userKey,
                           @Path("status_id") String status_id,
                           ApiCallback<String> callback);

    /**
     * GET Function
     * For viewing post from view conversation
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param status_id the status id
     * @param param the parameter
     * @param callback the callback function
     */
    @GET("/post/view/{timestamp}/{seal}/{userkey}/{status_id}{param}")
    void viewPostViewConversation(@Path("timestamp") String timestamp,
                                  @Path("seal") String seal,
                                  @Path("userkey") String userKey,
                                  @Path("status_id") String status_id,
                                  @Path(encode = false, value = "param") String param,
                                  ApiCallback<String> callback);

    /**
     * GET Function
     * For voting down post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param isAnon the id anon vote
     * @param callback the callback function
     */
    @GET("/post/votes/down/{timestamp}/{seal}/{userkey}/{post_id}")
    void voteDownPost(@Path("timestamp") String timestamp,
                      @Path("seal") String seal,
                      @Path("userkey") String userKey,
                      @Path("post_id") String postId,
                      @Query("is_anonymous") String isAnon,
                      ApiCallback<String> callback);

    /**
     * GET Function
     * For voting up post
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param postId the post id
     * @param callback the callback function
     */
    @GET("/post/votes/up/{timestamp}/{seal}/{userkey}/{post_id}")
    void voteUpPost(@Path("timestamp") String timestamp,
                    @Path("seal") String seal,
                    @Path("userkey") String userKey,
                    @Path("post_id") String postId,
                    ApiCallback<String> callback);
}
