package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.TypedFile;

/**
 * Register Getter Interface
 * Retrofit API interface for Register getter
 */
public interface RegisterAPI {

    /**
     * POST Function
     * For confirming verification code
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param token the token
     * @param session the session
     * @param userId the user id
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/register/verify_phone/{timestamp}/{seal}")
    void confirmVerificationCode(@Path("timestamp") String timestamp,
                                 @Path("seal") String shield,
                                 @Field("token") String token,
                                 @Field("session")String session,
                                 @Field("user_id")String userId,
                                 ApiCallback<String> callback);

    /**
     * Multi-part POST Function
     * For registering user
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param params the parameters
     * @param files the image files
     * @param callback the callback function
     */
    @Multipart
    @POST("/register/{timestamp}/{seal}")
    void register(@Path("timestamp") String timestamp,
                  @Path("seal") String shield,
                  @PartMap Map<String, String> params,
                  @PartMap Map<String, TypedFile> files,
                  ApiCallback<String> callback);


    /**
     * POST Function
     * For registering user with email and Bangsa ID
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param username the user's username
     * @param password the user's password
     * @param email the user's email
     * @param bangsaID the string value is for Bangsa ID
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/register/{timestamp}/{seal}")
    void registerBangsa(@Path("timestamp") String timestamp,
                        @Path("seal") String shield,
                        @Field("username") String username,
                        @Field("password") String password,
                        @Field("email") String email,
                        @Field("bangsa_id") String bangsaID,
                        ApiCallback<String> callback);

    /**
     * POST Function
     * For registering user with phone number and Bangsa ID
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param username the user's username
     * @param password the user's password
     * @param phone the user's phone number
     * @param countryCode the user's country code
     * @param bangsaID the string value is for Bangsa ID
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/register/{timestamp}/{seal}")
    void registerBangsaHP(@Path("timestamp") String timestamp,
                          @Path("seal") String shield,
                          @Field("username") String username,
                          @Field("password") String password,
                          @Field("phone") String phone,
                          @Field("country_code") String countryCode,
                          @Field("bangsa_id") String bangsaID,
                          ApiCallback<String> callback);

    /**
     * POST Function
     * For resending activation email
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param variable the string variable
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/register/resend_activate/{timestamp}/{seal}")
    void resendActivationEmail(@Path("timestamp") String timestamp,
                               @Path("seal") String shield,
                               @Field("var") String variable,
                               ApiCallback<String> callback);

    /**
     * POST Function
     * For resending verification code
     * @param timestamp the timestamp
     * @param shield the token shield
     * @param session the session
     * @param userId the user id
     * @param callback the callback function
     */
    @FormUrlEncoded
    @POST("/register/resend_vcode/{timestamp}/{seal}")
    void resendVerificationCode(@Path("timestamp") String timestamp,
                                @Path("seal") String shield,
                                @Field("session")String session,
                                @Field("user_id")String userId,
                                ApiCallback<String> callback);
}
