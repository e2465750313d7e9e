package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Report API Interface
 * Retrofit API interface for Report-related
 */
public interface ReportAPI {

    /**
     * GET Function
     * For blocking group
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param groupId the group id
     * @param catId the category id
     * @param desc the description of reason, why we want to blocking this group
     * @param callback the callback function
     */
    @GET("/group/block/{timestamp}/{seal}/{userkey}/{group_id}")
    void blockGroup(@Path("timestamp") String timestamp,
                 @Path("seal") String seal,
                 @Path("userkey") String userKey,
                 @Path("group_id") String groupId,
                 @Query("cat_id") String catId,
                 @Query("desc") String desc,
                 ApiCallback<String> callback);

    /**
     * POST Function
     * For blocking user
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param userId the user id
     * @param catId the category id
     * @param desc the description of reason, why we want to blocking this user
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/user/block/{timestamp}/{seal}/{userkey}")
    void blockUser(@Path("timestamp") String timestamp,
                  @Path("seal") String seal,
                  @Path("userkey") String userKey,
                  @Field("user_id") String userId,
                  @Field("cat_id") String catId,
                  @Field("desc") String desc,
                  ApiCallback<String> callback);

    /**
     * POST Function
     * For reporting
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param types the type of report
     * @param targetId the target Id
     * @param catId the category id
     * @param desc the description of reason, why we want to reporting this target
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/report/{timestamp}/{seal}/{userkey}")
    void report(@Path("timestamp") String timestamp,
                      @Path("seal") String seal,
                      @Path("userkey") String userKey,
                      @Field("types") String types,
                      @Field("target_id") String targetId,
                      @Field("cat_id") String catId,
                      @Field("desc") String desc,
                      ApiCallback<String> callback);
}
