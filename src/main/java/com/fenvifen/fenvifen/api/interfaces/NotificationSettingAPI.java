package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Notification Setting API Interface
 * Retrofit API interface for Notification Setting-related
 */
public interface NotificationSettingAPI {

    /**
     * GET Function
     * For getting notification setting
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param callback the callback function
     */
    @GET("/notification_settings/get/{timestamp}/{seal}/{userkey}")
    void getNotificationSetting(@Path("timestamp") String timestamp,
                                @Path("seal") String seal,
                                @Path("userkey") String userKey,
                                ApiCallback<String> callback);

    /**
     * POST Function
     * For setting notification setting
     * @param timestamp the timestamp
     * @param seal the seal
     * @param userKey the user key
     * @param actName the activity name
     * @param isEmail is it enabled to send by email
     * @param isNative is it enabled to send by native notification
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/notification_settings/set/{timestamp}/{seal}/{userkey}")
    void setNotificationSetting(@Path("timestamp") String timestamp,
                                @Path("seal") String seal,
                                @Path("userkey") String userKey,
                                @Field("act_name") String actName,
                                @Field("is_email") String isEmail,
                                @Field("is_native") String isNative,
                                ApiCallback<String> callback);
}
