/*
 * Declares Retrofit 1 topic endpoints, each passing its response asynchronously to an
 * ApiCallback<String>. getAllListTopic signs through headers under /topic, while the other two
 * sign through path segments under /topik.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface TopicAPI {

    @GET("/topic/all")
    void getAllListTopic(@Header("Timestamp") String timestamp, @Header("Shield") String shield, @Header("User-Key") String userkey, ApiCallback<String> cb);

    @GET("/topik/get/{timestamp}/{seal}/{userkey}")
    void getAllTopic(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, ApiCallback<String> cb);

    @GET("/topik/get/object/{timestamp}/{seal}/{userkey}/{topic_id}")
    void getTopicObject(@Path("timestamp") String timestamp, @Path("seal") String seal, @Path("userkey") String userkey, @Path("topic_id") String topic_id, ApiCallback<String> cb);

}
