/*
 * Declares the Retrofit endpoints for streams: favoriting and unfavoriting, listing and searching
 * favorites, loading a stream profile, and managing saved searches. Every method puts timestamp,
 * seal and user key into the path; the argument named shield binds to the seal segment. Responses
 * arrive asynchronously as raw strings through ApiCallback.
 */
package com.fenvifen.fenvifen.api.interfaces;

import com.fenvifen.fenvifen.api.ApiCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface StreamAPI {

    /**
     * keyword_id is a path segment, so Retrofit URL-encodes it; a value containing "/" will not
     * add extra path levels.
     */
    @GET("/stream/custom/del/{timestamp}/{seal}/{userkey}/{keyword_id}")
    void deleteSavedSearch(@Path("timestamp") String timestamp,
                           @Path("seal") String shield,
                           @Path("userkey") String userKey,
                           @Path("keyword_id") String keyword_id,
                           ApiCallback<String> callback);

    /**
     * Same request as favoriteUnfavorite called with "favorite": both produce
     * /stream/favorite/{timestamp}/{seal}/{userkey}/{stream_id}.
     */
    @GET("/stream/favorite/{timestamp}/{seal}/{userkey}/{stream_id}")
    void favoriteStream(@Path("timestamp") String timestamp,
                        @Path("seal") String shield,
                        @Path("userkey") String userKey,
                        @Path("stream_id") String streamId,
                        ApiCallback<String> callback);

    /**
     * The action word becomes the second path segment; "favorite" or "unfavorite" reproduce
     * favoriteStream and unFavoriteStream exactly, while any other word targets a different path.
     */
    @GET("/stream/{favorite_unfavorite}/{timestamp}/{seal}/{userkey}/{stream_id}")
    void favoriteUnfavorite(@Path("timestamp") String timestamp,
                            @Path("seal") String shield,
                            @Path("userkey") String userKey,
                            @Path("favorite_unfavorite") String favoriteOrUnfavorite,
                            @Path("stream_id") String streamId,
                            ApiCallback<String> callback);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing a null page sends no
     * page at all.
     */
    @GET("/stream/get/favorite/{timestamp}/{seal}/{userkey}/{username}")
    void getFavoritedStream(@Path("timestamp") String timestamp,
                            @Path("seal") String shield,
                            @Path("userkey") String userKey,
                            @Path("username") String username,
                            @Query("page") String page,
                            ApiCallback<String> callback);

    /**
     * getSavedSearch
     * Fetches the saved searches (POST without body)
     */
    @POST("/stream/custom/{timestamp}/{seal}/{userkey}")
    void getSavedSearch(@Path("timestamp") String timestamp,
                        @Path("seal") String shield,
                        @Path("userkey") String userKey,
                        ApiCallback<String> callback);

    /**
     * The stream name is URL-encoded into the last path segment, so spaces become %20.
     */
    @GET("/stream/profile/{timestamp}/{seal}/{userkey}/{stream_name}")
    void getStreamProfile(@Path("timestamp") String timestamp,
                          @Path("seal") String shield,
                          @Path("userkey") String userKey,
                          @Path("stream_name") String streamName,
                          ApiCallback<String> callback);

    /**
     * Shares its URL with getSavedSearch; the two differ only in that this one sends keyword and
     * label as a form body.
     */
    @FormUrlEncoded
    @POST("/stream/custom/{timestamp}/{seal}/{userkey}")
    void saveSearch(@Path("timestamp") String timestamp,
                    @Path("seal") String shield,
                    @Path("userkey") String userKey,
                    @Field("keyword") String keyword,
                    @Field("label") String label,
                    ApiCallback<String> callback);

    /**
     * Takes username before keyword, the reverse of searchFavoriteStream in SearchAPI, which calls
     * /search/stream_favorite instead.
     */
    @GET("/stream/stream_favorite/{timestamp}/{seal}/{userkey}")
    void searchFavoritedStream(@Path("timestamp") String timestamp,
                               @Path("seal") String shield,
                               @Path("userkey") String userKey,
                               @Query("username") String username,
                               @Query("keyword") String keyword,
                               @Query("page") String page,
                               ApiCallback<String> callback);

    /**
     * Fixed-path counterpart of favoriteUnfavorite called with "unfavorite".
     */
    @GET("/stream/unfavorite/{timestamp}/{seal}/{userkey}/{stream_id}")
    void unFavoriteStream(@Path("timestamp") String timestamp,
                          @Path("seal") String shield,
                          @Path("userkey") String userKey,
                          @Path("stream_id") String streamId,
                          ApiCallback<String> callback);

    /**
     * viewFavorite
     * Fetches the favorite streams
     */
    @GET("/stream/favorite/view/{timestamp}/{seal}/{userkey}")
    void viewFavorite(@Path("timestamp") String timestamp,
                      @Path("seal") String shield,
                      @Path("userkey") String userkey,
                      ApiCallback<String> callback);
}
