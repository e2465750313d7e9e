package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Profile Getter Interface
 * Retrofit API interface for Profile getter
 */
public interface ProfileAPI {

    /**
     * Multi-part POST Function
     * For updating user profile
     * @param timestamp the timestamp
     * @param tokenShield the token shield
     * @param userKey the user key
     * @param params parameters
     * @param files image files
     * @param callback the callback function
     */
    @Multipart
    @POST("/profile/update/{timestamp}/{seal}/{userkey}")
    void updateProfile(@Path("timestamp") String timestamp,
                       @Path("seal") String tokenShield,
                       @Path("userkey") String userKey,
                       @PartMap Map<String, String> params,
                       @PartMap Map<String, TypedFile> files,
                       ApiCallback<String> callback);

    /**
     * GET Function
     * For viewing user profile
     * @param timestamp the timestamp
     * @param tokenShield the token shield
     * @param userKey the user key
     * @param username the username
     * @param deviceType the type of device
     * @param deviceNumber the device number
     * @param callback the callback function
     */
    @GET("/profile/view/{timestamp}/{seal}/{userkey}/{username}")
    void viewProfile(@Path("timestamp") String timestamp,
                     @Path("seal") String tokenShield,
                     @Path("userkey") String userKey,
                     @Path("username") String username,
                     @Query("device_type") String deviceType,
                     @Query("device_number") String deviceNumber,
                     ApiCallback<String> callback);
}
