package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Search API Interface
 * Retrofit API interface for Search-related
 */
public interface SearchAPI {

    /**
     * GET Function
     * For searching friends to invite
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param filter the filter
     * @param groupId the group id
     * @param keyword the keyword
     * @param callback the callback function
     */
    @GET("/esearch/{timestamp}/{seal}/{userkey}")
    void eSearchInviteFriends(@Path("timestamp") String timestamp,
                    @Path("seal") String seal,
                    @Path("userkey") String userKey,
                    @Query("filter") String filter,
                    @Query("group_id") String groupId,
                    @Query("keyword") String keyword,
                    ApiCallback<String> callback);

    /**
     * GET Function
     * For searching friends to invite, with a search type
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param filter the filter
     * @param groupId the group id
     * @param keyword the keyword
     * @param type the type
     * @param callback the callback function
     */
    @GET("/esearch/{timestamp}/{seal}/{userkey}")
    void eSearchInviteFriendsNew(@Path("timestamp") String timestamp,
                               @Path("seal") String seal,
                               @Path("userkey") String userKey,
                               @Query("filter") String filter,
                               @Query("group_id") String groupId,
                               @Query("keyword") String keyword,
                               @Query("type") String type,
                               ApiCallback<String> callback);

    /**
     * GET Function
     * For searching giving seal and user key
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param callback the callback function
     */
    @GET("/esearch/{timestamp}/{seal}/{userkey}")
    void esearch(@Path("timestamp") String timestamp,
                 @Path("seal") String seal,
                 @Path("userkey") String userKey,
                 @Query("keyword") String keyword,
                 ApiCallback<String> callback);

    /**
     * GET Function
     * For inviting friend to join a group
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param groupId the group id
     * @param keyword the keyword
     * @param callback the callback function
     */
    @GET("/search/invite_friends/{timestamp}/{seal}/{userkey}")
    void inviteFriendsToGroup(@Path("timestamp") String timestamp,
                 @Path("seal") String seal,
                 @Path("userkey") String userKey,
                 @Query("group_id") String groupId,
                 @Query("keyword") String keyword,
                 ApiCallback<String> callback);

    /**
     * GET Function
     * For searching favorite stream
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param username the username
     * @param callback the callback function
     */
    @GET("/search/stream_favorite/{timestamp}/{seal}/{userkey}")
    void searchFavoriteStream(@Path("timestamp") String timestamp,
                              @Path("seal") String seal,
                              @Path("userkey") String userKey,
                              @Query("keyword") String keyword,
                              @Query("username") String username,
                              ApiCallback<String> callback);

    /**
     * GET Function
     * For searching group that followed
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param username the username
     * @param page the page (the number of page, used for pagination)
     * @param callback the callback function
     */
    @GET("/search/group_following/{timestamp}/{seal}/{userkey}")
    void searchFollowedGroup(@Path("timestamp") String timestamp,
                             @Path("seal") String seal,
                             @Path("userkey") String userKey,
                             @Query("keyword") String keyword,
                             @Query("username") String username,
                             @Query("page") String page,
                             ApiCallback<String> callback);

    /**
     * GET Function
     * For searching friend
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param type the type
     * @param callback the callback function
     */
    @GET("/search/friends/{timestamp}/{seal}/{userkey}")
    void searchFriends(@Path("timestamp") String timestamp,
                       @Path("seal") String seal,
                       @Path("userkey") String userKey,
                       @Query("keyword") String keyword,
                       @Query("type") String type,
                       ApiCallback<String> callback);

    /**
     * POST Function
     * For searching Fenvifen from global
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/search/global/{timestamp}/{seal}/{userkey}")
    void searchGlobal(@Path("timestamp") String timestamp,
                      @Path("seal") String seal,
                      @Path("userkey") String userKey,
                      @Field("keyword") String keyword,
                      ApiCallback<String> callback);

    /**
     * POST Function
     * For searching launcher
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param keyword the keyword
     * @param deviceType the device type
     * @param deviceNumber the device number
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/search/launcher/{timestamp}/{seal}/{userkey}")
    void searchLauncher(@Path("timestamp") String timestamp,
                        @Path("seal") String seal,
                        @Path("userkey") String userKey,
                        @Field("keyword") String keyword,
                        @Field("device_type") String deviceType,
                        @Field("device_number") String deviceNumber,
                        ApiCallback<String> callback);

    /**
     * General Function
     * For searching Fenvifen by the given search type
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param type the search type
     * @param username the username
     * @param keyword the keyword
     * @param page the page (the number of page, used for pagination)
     * @param callback the callback function
     */
    @GET("/search/{type}/{timestamp}/{seal}/{userkey}")
    void searchFenvifen(@Path("timestamp") String timestamp,
                        @Path("seal") String seal,
                        @Path("userkey") String userKey,
                        @Path("type") String type,
                        @Query("username") String username,
                        @Query("keyword") String keyword,
                        @Query("page") String page,
                        ApiCallback<String> callback);
}
