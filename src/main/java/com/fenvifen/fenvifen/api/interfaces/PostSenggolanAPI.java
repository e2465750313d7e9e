/*
 * Declares the Retrofit endpoints for creating and updating senggolan entries and for fetching
 * their category list. Unlike most endpoints here, the timestamp, token shield and user key travel
 * as request headers rather than path segments. Each call is asynchronous and hands the raw
 * response body to an ApiCallback as a string.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Post Senggolan API Interface
 * Retrofit API interface for Senggolan-related
 */
public interface PostSenggolanAPI {

    /**
     * Sends a multipart body in which each params entry becomes a text part and each files entry
     * becomes a file part, with mode added as a query parameter.
     */
    @Multipart
    @POST("/senggolan/new")
    void createSenggolan(@Header("timestamp") String timestamp,
                         @Header("shield") String tokenShield,
                         @Header("user-key") String userKey,
                         @Query("mode") String mode,
                         @PartMap Map<String, String> params,
                         @PartMap Map<String, TypedFile> files,
                         ApiCallback<String> callback);

    /**
     * Takes the same arguments as createSenggolan; only the target path differs.
     */
    @Multipart
    @POST("/senggolan/update")
    void editSenggolan(@Header("timestamp") String timestamp,
                       @Header("shield") String tokenShield,
                       @Header("user-key") String userKey,
                       @Query("mode") String mode,
                       @PartMap Map<String, String> params,
                       @PartMap Map<String, TypedFile> files,
                       ApiCallback<String> callback);

    /**
     * Header names are case-insensitive in HTTP, so "user-Key" reaches the server the same as
     * "user-key"; note the argument order differs from the other two methods.
     */
    @GET("/senggolan/category_list")
    void getCategorySenggolan(@Header("user-Key") String userKey,
                              @Header("shield") String tokenShield,
                              @Header("timestamp") String timestamp,
                              ApiCallback<String> callback);
}
