/*
 * Declares the Retrofit service for the app's v6 REST API. Each method maps to one HTTP request
 * and returns an RxJava 2 Observable that emits the converted response body. Credentials travel in
 * one of two ways, depending on the method. Some calls put timestamp, seal or shield, and user key
 * into the URL path. Others send them as Timestamp, Shield and User-Key headers, so callers must
 * follow each method's own order and placement. No request is sent until the Observable is
 * subscribed, and each subscription makes a new call. Several endpoints are declared more than
 * once, as a parsed entity and as a raw String, or with different optional parameters. Every path
 * starts with '/', so it resolves against the root of the base URL's host.
 */
package com.fenvifen.fenvifen.mvp.network.api;

import io.reactivex.Observable;

import com.fenvifen.fenvifen.mvp.model.entities.AllGroup;
import com.fenvifen.fenvifen.mvp.model.entities.AllTopics;
import com.fenvifen.fenvifen.mvp.model.entities.AllowSpamResult;
import com.fenvifen.fenvifen.mvp.model.entities.Behalf;
import com.fenvifen.fenvifen.mvp.model.entities.DeleteCommunityResult;
import com.fenvifen.fenvifen.mvp.model.entities.DetailRating;
import com.fenvifen.fenvifen.mvp.model.entities.EditUsernameResult;
import com.fenvifen.fenvifen.mvp.model.entities.FeaturedContent;
import com.fenvifen.fenvifen.mvp.model.entities.FirstUseToggle;
import com.fenvifen.fenvifen.mvp.model.entities.FollowUserResult;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerList;
import com.fenvifen.fenvifen.mvp.model.entities.FollowerSearchList;
import com.fenvifen.fenvifen.mvp.model.entities.LeaveJapriResponse;
import com.fenvifen.fenvifen.mvp.model.entities.MembersGroup;
import com.fenvifen.fenvifen.mvp.model.entities.PesertaSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasActorList;
import com.fenvifen.fenvifen.mvp.model.entities.PojoCategorySenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoForUnread;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasByTopik;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasTrending;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolan;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitasku;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPass;
import com.fenvifen.fenvifen.mvp.model.entities.QuickPassJoin;
import com.fenvifen.fenvifen.mvp.model.entities.ResultPoll;
import com.fenvifen.fenvifen.mvp.model.entities.ResultRating;
import com.fenvifen.fenvifen.mvp.model.entities.SearchGroupResult;
import com.fenvifen.fenvifen.mvp.model.entities.SearchResultCommunity;
import com.fenvifen.fenvifen.mvp.model.entities.SearchResultMembersGroup;
import com.fenvifen.fenvifen.mvp.model.entities.SearchSenggolanResult;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanEndDelete;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanPost;
import com.fenvifen.fenvifen.mvp.model.entities.SenggolanUpdate;
import com.fenvifen.fenvifen.mvp.model.entities.StickyPost;
import com.fenvifen.fenvifen.mvp.model.entities.SuggestionGroup;
import com.fenvifen.fenvifen.mvp.model.entities.SupportUrls;
import com.fenvifen.fenvifen.mvp.model.entities.TopicSetting;
import com.fenvifen.fenvifen.mvp.model.entities.UserInvite;
import com.fenvifen.fenvifen.mvp.model.entities.UserPolls;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from the annotations alone, so the HTTP verb, relative path
 * and parameter annotations fully define each request. The Retrofit instance needs an RxJava 2
 * call adapter and converters that can produce both the entity classes and plain String bodies.
 * When the Observable is typed by body, a non-2xx response arrives as an HttpException error
 * instead of an emission.
 */
public interface EndpointRequest {

    /**
     * Sends only the Timestamp and Shield headers and no user key. The reply comes back as a raw
     * String, so any parsing is left to the caller.
     */
    @GET("/v6/version/android")
    Observable<String> checkVersion(@Header("Timestamp") String timestamp, @Header("Shield") String shield);

    /**
     * ---------------------------------------------------------------------------
     * user
     * ---------------------------------------------------------------------------
     */
    @GET("/v6/user/invite_group_list/{timestamp}/{seal}/{user_key}")
    Observable<FollowerList> getFollowerToInvite(@Path("timestamp") String timestamp,
                                        @Path("seal") String seal,
                                        @Path("user_key") String user_key,
                                        @Query("group_id") String group_id,
                                        @Query("keyword") String keyword,
                                        @Query("page") String page
    );

    @GET("/v6/search/group_following/{timestamp}/{seal}/{userkey}")
    Observable<SearchResultCommunity> searchFollowedGroup(@Path("timestamp") String timestamp,
                                                 @Path("seal") String seal,
                                                 @Path("userkey") String user_key,
                                                 @Query("keyword") String keyword,
                                                 @Query("username") String username,
                                                 @Query("page") String page
    );

    /**
     * Uses the same /v6/esearch path as the other search calls, but here type and filter are free
     * parameters, so the caller chooses the result kind. eSearchGroupMember parses this same
     * endpoint as SearchResultMembersGroup; the converter picks the entity class from the declared
     * return type alone.
     */
    @GET("/v6/esearch/{timestamp}/{seal}/{userkey}")
    Observable<FollowerSearchList> searchFollowerToInvite(@Path("timestamp") String timestamp,
                                                 @Path("seal") String seal,
                                                 @Path("userkey") String user_key,
                                                 @Query("filter") String filter,
                                                 @Query("type") String type,
                                                 @Query("group_id") String group_id,
                                                 @Query("keyword") String keyword
    );

    @FormUrlEncoded
    @POST("/v6/group/invite/{timestamp}/{seal}/{userkey}")
    Observable<UserInvite> inviteUserToGroup(@Path("timestamp") String timestamp,
                                    @Path("seal") String seal,
                                    @Path("userkey") String user_key,
                                    @Field("user_id") String user_id,
                                    @Field("group_id") String group_id
    );

    /**
     * Carries User-Key, Shield and Timestamp as headers, in that argument order. Callers pass them
     * by position, so swapping two strings would send each value under the wrong header name
     * without any compile error.
     */
    @FormUrlEncoded
    @POST("/v6/user/skip_recommendation")
    Observable<PojoKomunitas> skipRecommendationGroup(@Header("User-Key") String UserKey,
                                             @Header("Shield") String Shield,
                                             @Header("Timestamp") String Timestamp,
                                             @Field("group_id") String group_id
    );

    /**
     * The int id is written into the form body as decimal text, so 42 becomes id=42. Being
     * primitive, id is always sent, while a null type is left out of the body.
     */
    @FormUrlEncoded
    @POST("/v6/user/skip_suggestion")
    Observable<PojoKomunitas> skipSuggestionGroup(@Header("User-Key") String UserKey,
                                         @Header("Shield") String Shield,
                                         @Header("Timestamp") String Timestamp,
                                         @Field("type") String type,
                                         @Field("id") int id
    );

    /**
     * skip and count are primitive ints, so both always appear in the query string. For example,
     * skip 20 with count 10 builds ?skip=20&count=10 after the path.
     */
    @GET("/v6/sugestion_v2/group")
    Observable<SuggestionGroup> getSuggestionGroup(@Header("User-Key") String UserKey,
                                          @Header("Shield") String Shield,
                                          @Header("Timestamp") String Timestamp,
                                          @Query("skip") int skip,
                                          @Query("count") int count
    );

    /**
     * Header arguments here come in Timestamp, Shield, User-Key order, the reverse of
     * skipRecommendationGroup. Check the argument order for each method rather than assume one
     * order across the interface.
     */
    @GET("/v6/featured")
    Observable<FeaturedContent> getFeaturedContent(@Header("Timestamp") String timestamp,
                                          @Header("Shield") String shield,
                                          @Header("User-Key") String userKey
    );

    /**
     * All three inputs are path segments, and the request carries no query string or body, so the
     * credential segments make up the whole request.
     */
    @GET("/v6/user/first_toggle/{timestamp}/{seal}/{userkey}")
    Observable<FirstUseToggle> updateFirstUseToggleStatus(@Path("timestamp") String timestamp,
                                                 @Path("seal") String seal,
                                                 @Path("userkey") String userkey
    );

    /**
     * ----------------------------------------------------------------------------------------
     * SEARCH LISTS
     * ----------------------------------------------------------------------------------------
     */
    @GET("/v6/esearch/{timestamp}/{shield}/{userkey}?type=senggolan")
    Observable<SearchSenggolanResult> searchSenggolan(@Path("timestamp") String timestamp,
                                             @Path("shield") String shield,
                                             @Path("userkey") String userkey,
                                             @Query("keyword") String keyword,
                                             @Query("count") int count,
                                             @Query("next_id") int next_id,
                                             @Query("category_id") String category_id
    );

    @GET("/v6/esearch/{timestamp}/{shield}/{userkey}?type=group")
    Observable<SearchGroupResult> searchGroup(@Path("timestamp") String timestamp,
                                     @Path("shield") String shield,
                                     @Path("userkey") String userkey,
                                     @Query("keyword") String keyword,
                                     @Query("count") int count,
                                     @Query("topic_id") String topic_id
    );

    /**
     * ---------------------------------------------------------------------------
     * convert senggolan
     * ---------------------------------------------------------------------------
     */
    @POST("/v6/senggolan/first_senggolan")
    Observable<String> firstSenggolan(@Header("Timestamp") String timestamp,
                             @Header("Shield") String shield,
                             @Header("User-Key") String userKey
    );

    /**
     * The header names here are written in lowercase or mixed case. HTTP header names are
     * case-insensitive, so these reach the server the same as User-Key, Shield and Timestamp
     * elsewhere. The argument order is user key, shield, timestamp.
     */
    @GET("/v6/senggolan/category_list")
    Observable<PojoCategorySenggolan> getCategorySenggolan(@Header("user-Key") String UserKey,
                                                  @Header("shield") String Shield,
                                                  @Header("timestamp") String Timestamp
    );

    /**
     * ---------------------------------------------------------------------------
     * panggung
     * ---------------------------------------------------------------------------
     */
    @GET("/v6/panggung/profile")
    Observable<PojoProfileKomunitas> getProfilePanggung(@Header("User-Key") String UserKey,
                                               @Header("Shield") String Shield,
                                               @Header("Timestamp") String Timestamp
    );

    /**
     * Returns the raw body as a String, so any JSON parsing happens in the caller. nextID and
     * last_id are separate cursor parameters; either may be null, which leaves it out of the URL,
     * and both are sent when both are set.
     */
    @GET("/v6/timeline/panggung")
    Observable<String> getTimelinePanggung(@Header("User-Key") String UserKey,
                                  @Header("Shield") String Shield,
                                  @Header("Timestamp") String Timestamp,
                                  @Query("nextID") String nextID,
                                  @Query("last_id") String last_id
    );


    @FormUrlEncoded
    @POST("/v6/panggung/invite")
    Observable<String> inviteBintangTamu(@Header("User-Key") String UserKey,
                                @Header("Shield") String Shield,
                                @Header("Timestamp") String Timestamp,
                                @Field("user_id") String users_id,
                                @Field("officer_label") String officer_label
    );

    /**
     * Sends only the target user_id in the form body and returns the response unparsed as a
     * String.
     */
    @FormUrlEncoded
    @POST("/v6/panggung/unset_gueststar")
    Observable<String> deleteBintangTamu(@Header("User-Key") String UserKey,
                                @Header("Shield") String Shield,
                                @Header("Timestamp") String Timestamp,
                                @Field("user_id") String user_id
    );

    /**
     * Only the three credential headers are sent. The reply is parsed into
     * PojoTimelineKomunitasku, the same type that getTimelineKomunitas and getGroupTimelineLatest
     * return.
     */
    @GET("/v6/timeline/panggung_sticky")
    Observable<PojoTimelineKomunitasku> getPanggungPengumuman(@Header("User-Key") String UserKey,
                                                     @Header("Shield") String Shield,
                                                     @Header("Timestamp") String Timestamp
    );

    /**
     * The header order starts with Timestamp, unlike the neighbouring panggung calls that start
     * with User-Key. nextId is a String cursor sent as next_id and left out when null.
     */
    @GET("/v6/panggung/user_search")
    Observable<String> userInvitePanggung(@Header("Timestamp") String Timestamp,
                                 @Header("Shield") String Shield,
                                 @Header("User-Key") String UserKey,
                                 @Query("keyword") String keyword,
                                 @Query("next_id") String nextId
    );

    /**
     * Has the same form shape as inviteBintangTamu, but the label key is user_label instead of
     * officer_label. The Java name users_id again maps to the form key user_id.
     */
    @FormUrlEncoded
    @POST("/v6/panggung/edit_gueststar_label")
    Observable<String> editLabelBintangTamu(@Header("User-Key") String UserKey,
                                   @Header("Shield") String Shield,
                                   @Header("Timestamp") String Timestamp,
                                   @Field("user_id") String users_id,
                                   @Field("user_label") String user_label
    );


    /**
     * ---------------------------------------------------------------------------
     * member
     * ---------------------------------------------------------------------------
     */
    @GET("/v6/group/user/search/{timestamp}/{seal}/{userkey}/{group_id}/{username}")
    Observable<SearchResultMembersGroup> searchGroupMember(@Path("timestamp") String timestamp,
                                                  @Path("seal") String seal,
                                                  @Path("userkey") String user_key,
                                                  @Path("group_id") String group_id,
                                                  @Path("username") String username,
                                                  @Query("senggolan_id") int senggolan_id
    );

    /**
     * Uses the same /v6/esearch path as searchFollowerToInvite but reads the body as
     * SearchResultMembersGroup, the type searchGroupMember returns from its path-based search.
     * senggolan_id is a primitive int, so it is always in the query, even when 0.
     */
    @GET("/v6/esearch/{timestamp}/{seal}/{userkey}")
    Observable<SearchResultMembersGroup> eSearchGroupMember(@Path("timestamp") String timestamp,
                                                   @Path("seal") String seal,
                                                   @Path("userkey") String user_key,
                                                   @Query("group_id") String group_id,
                                                   @Query("keyword") String keyword,
                                                   @Query("type") String type,
                                                   @Query("senggolan_id") int senggolan_id
    );

    /**
     * group_id and page are both path segments, so neither may be null, and the page number
     * becomes part of the path. For example, group 15, page "2" and senggolan_id 0 give
     * .../15/2?senggolan_id=0.
     */
    @GET("/v6/group/member/{timestamp}/{seal}/{userkey}/{group_id}/{page}")
    Observable<MembersGroup> getMembers(@Path("timestamp") String timestamp,
                               @Path("seal") String seal,
                               @Path("userkey") String user_key,
                               @Path("group_id") String group_id,
                               @Path("page") String page,
                               @Query("senggolan_id") int senggolan_id
    );

    /**
     * ---------------------------------------------------------------------------
     * delete post
     * ---------------------------------------------------------------------------
     */
    @GET("/v6/post/delete/{timestamp}/{seal}/{userkey}/{post_id}")
    Observable<SenggolanEndDelete> deletePostSenggolan(@Path("timestamp") String timestamp,
                                              @Path("seal") String seal,
                                              @Path("userkey") String user_key,
                                              @Path("post_id") int post_id
    );

    /**
     * ---------------------------------------------------------------------------
     * delete community
     * ---------------------------------------------------------------------------
     */
    @POST("/v6/group/delete/{group_id}")
    Observable<DeleteCommunityResult> doDeleteCommunity(@Header("User-Key") String UserKey,
                                               @Header("Shield") String Shield,
                                               @Header("Timestamp") String Timestamp,
                                               @Path("group_id") int group_id
    );


    /**
     * ---------------------------------------------------------------------------
     * bulletin post and sticky post
     * ---------------------------------------------------------------------------
     */
    @GET("/v6/timeline/group_sticky/{timestamp}/{seal}/{userkey}/{group_name}")
    Observable<String> getGroupBulletin(@Path("timestamp") String timestamp,
                               @Path("seal") String seal,
                               @Path("userkey") String user_key,
                               @Path("group_name") String group_name,
                               @Query("nextID") String nextID,
                               @Query("post_type") String post_type,
                               @Query("counts") String counts
    );

    /**
     * is_public is sent under the form key public, because public is a Java keyword and cannot be
     * a parameter name; the int goes out as decimal text. The color Strings are form-encoded, so
     * #FFFFFF is sent as %23FFFFFF, and a null color is left out.
     */
    @FormUrlEncoded
    @POST("/v6/group/set_sticky/{timestamp}/{shield}/{user_key}")
    Observable<StickyPost> setStickyPost(@Path("timestamp") String timestamp,
                                @Path("shield") String shield,
                                @Path("user_key") String user_key,
                                @Field("group_id") int group_id,
                                @Field("post_id") int post_id,
                                @Field("public") int is_public,
                                @Field("text_color") String text_color,
                                @Field("bg_color") String bg_color
    );

    /**
     * Posts to the same set_sticky endpoint as setStickyPost with the same fields plus image_only.
     * image_only is a primitive int and is always present, so this method cannot leave it out;
     * setStickyPost is the variant without it.
     */
    @FormUrlEncoded
    @POST("/v6/group/set_sticky/{timestamp}/{shield}/{user_key}")
    Observable<StickyPost> setStickyPostSenggolan(@Path("timestamp") String timestamp,
                                         @Path("shield") String shield,
                                         @Path("user_key") String user_key,
                                         @Field("group_id") int group_id,
                                         @Field("post_id") int post_id,
                                         @Field("public") int is_public,
                                         @Field("text_color") String text_color,
                                         @Field("bg_color") String bg_color,
                                         @Field("image_only") int image_only
    );

    /**
     * ------------------------------------------------------------------------------
     * EDIT USERNAME PASSWORD API
     * ------------------------------------------------------------------------------
     */
    @FormUrlEncoded
    @POST("/v6/profile/update/{waktu}/{kunci}/{magic}")
    Observable<EditUsernameResult> doEditUsername(@Path("waktu") String waktu,
                                         @Path("kunci") String kunci,
                                         @Path("magic") String magic,
                                         @Field("username") String username,
                                         @Field("password") String password);


    /**
     * ------------------------------------------------------------------------------
     * STICKY CHAT DAN MEDIA PANGGUNG
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/panggung/media_list")
    Observable<String> getMediaPanggung(@Header("User-Key") String userKey,
                                @Header("Shield") String shield,
                                @Header("Timestamp") String timeStamp,
                                @Query("type") String type,
                                @Query("next_id") String next_id
    );

    /**
     * ------------------------------------------------------------------------------
     * SENGGOLAN TIMELINE, CHANGE STATUS, POLL DAN RATING
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/senggolan/list/{filter_by}")
    Observable<PojoSenggolan> getSenggolan(@Header("Timestamp") String Timestamp,
                                  @Header("Shield") String Shield,
                                  @Header("User-Key") String UserKey,
                                  @Path("filter_by") String filter_by,
                                  @Query("page") String page,
                                  @Query("group_id") String group_id,
                                  @Query("group_name") String group_name,
                                  @Query("cat_id") String cat_id,
                                  @Query("sort_by") String sort_by
    );

    /**
     * Uses the same /v6/senggolan/list/{filter_by} path as getSenggolan above, but drops group_id
     * and group_name and adds an int count that is always sent. filter_by fills a path segment and
     * must be non-null; page, cat_id and sort_by are left out when null.
     */
    @GET("/v6/senggolan/list/{filter_by}")
    Observable<PojoSenggolan> getSenggolanJelajah(@Header("Timestamp") String Timestamp,
                                         @Header("Shield") String Shield,
                                         @Header("User-Key") String UserKey,
                                         @Path("filter_by") String filter_by,
                                         @Query("page") String page,
                                         @Query("cat_id") String cat_id,
                                         @Query("sort_by") String sort_by,
                                         @Query("count") int count
    );

    /**
     * setStatusType1 and setStatusType2 both post to /v6/senggolan/update and differ only in the
     * fields they send. This one sends status_progress with the label and type; setStatusType2
     * sends start_time and end_time instead.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/update")
    Observable<SenggolanUpdate> setStatusType1(@Header("User-Key") String UserKey,
                                      @Header("Shield") String Shield,
                                      @Header("Timestamp") String Timestamp,
                                      @Field("post_id") int post_id,
                                      @Field("status_progress") int status_progress,
                                      @Field("status_label") String status_label,
                                      @Field("senggolan_status_type") int senggolan_status_type
    );

    /**
     * start_time and end_time are longs written into the form body as decimal text, so 120 becomes
     * start_time=120. No unit conversion happens here; the caller supplies values in whatever unit
     * the server reads.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/update")
    Observable<SenggolanUpdate> setStatusType2(@Header("User-Key") String UserKey,
                                      @Header("Shield") String Shield,
                                      @Header("Timestamp") String Timestamp,
                                      @Field("post_id") int post_id,
                                      @Field("status_label") String status_label,
                                      @Field("senggolan_status_type") int senggolan_status_type,
                                      @Field("start_time") long start_time,
                                      @Field("end_time") long end_time
    );

    /**
     * The post_id path parameter comes before the headers. Retrofit binds by annotation, but
     * callers pass arguments in this declared order, which differs from the header-first methods.
     * page and count are ints and are always sent.
     */
    @GET("/v6/senggolan/user/{post_id}")
    Observable<PesertaSenggolan> getPesertaSenggolan(@Path("post_id") int post_id,
                                            @Header("Timestamp") String timestamp,
                                            @Header("Shield") String shield,
                                            @Header("User-Key") String userKey,
                                            @Query("page") int page,
                                            @Query("count") int count
    );

    /**
     * joinSenggolan, endSenggolan and batalJoinSenggolan have the same shape: Timestamp, Shield
     * and User-Key headers plus one int post_id form field. They differ only in path and, for
     * endSenggolan, in response type.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/join")
    Observable<SenggolanPost> joinSenggolan(@Header("Timestamp") String Timestamp,
                                   @Header("Shield") String Shield,
                                   @Header("User-Key") String UserKey,
                                   @Field("post_id") int post_id
    );

    /**
     * Reads the reply into SenggolanEndDelete, the same type that deletePostSenggolan returns for
     * /v6/post/delete, so both responses go through one entity class.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/end")
    Observable<SenggolanEndDelete> endSenggolan(@Header("Timestamp") String Timestamp,
                                       @Header("Shield") String Shield,
                                       @Header("User-Key") String UserKey,
                                       @Field("post_id") int post_id
    );

    /**
     * Parsed into SenggolanPost, the same type that joinSenggolan and getSenggolanPost return.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/leave")
    Observable<SenggolanPost> batalJoinSenggolan(@Header("Timestamp") String Timestamp,
                                        @Header("Shield") String Shield,
                                        @Header("User-Key") String UserKey,
                                        @Field("post_id") int post_id
    );

    /**
     * Header order here is User-Key, Shield, Timestamp, the reverse of the join and leave calls
     * just above, even though the body is the same single post_id field.
     */
    @FormUrlEncoded
    @POST("/v6/user/private_conversation/leave")
    Observable<LeaveJapriResponse> goLeaveJapri(@Header("User-Key") String UserKey,
                                       @Header("Shield") String Shield,
                                       @Header("Timestamp") String Timestamp,
                                       @Field("post_id") int post_id);

    @FormUrlEncoded
    @POST("/v6/post/allow_spam")
    Observable<AllowSpamResult> setAllowSpam(@Header("Timestamp") String Timestamp,
                                    @Header("Shield") String Shield,
                                    @Header("User-Key") String UserKey,
                                    @Field("post_id") int postId
    );


    /**
     * ------------------------------------------------------------------------------
     * RATING & POLL SENGGOLAN
     * ------------------------------------------------------------------------------
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/poll")
    Observable<ResultPoll> ngePoll(@Header("Timestamp") String Timestamp,
                          @Header("Shield") String Shield,
                          @Header("User-Key") String UserKey,
                          @Field("post_id") int postId,
                          @Field("poll_choices") String choices
    );

    /**
     * ngePoll above sends poll_choices, while this sends poll_ids. Both are single Strings, so any
     * list must arrive already joined. Retrofit form-encodes the value, so "3,7" goes out as
     * poll_ids=3%2C7.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/undo_poll")
    Observable<ResultPoll> undoPoll(@Header("Timestamp") String Timestamp,
                           @Header("Shield") String Shield,
                           @Header("User-Key") String UserKey,
                           @Field("post_id") int postId,
                           @Field("poll_ids") String pollIds
    );

    /**
     * poll_id, choice, page and count are all primitive ints and are always sent. For example,
     * post 10, poll 2, choice 1, page 1 and count 20 build
     * /v6/senggolan/user_poll/10?poll_id=2&choice=1&page=1&count=20.
     */
    @GET("/v6/senggolan/user_poll/{post_id}")
    Observable<UserPolls> getUserPoll(@Path("post_id") int post_id,
                             @Header("Timestamp") String Timestamp,
                             @Header("Shield") String Shield,
                             @Header("User-Key") String UserKey,
                             @Query("poll_id") int poll_id,
                             @Query("choice") int choice,
                             @Query("page") int page,
                             @Query("count") int count
    );

    /**
     * Posts the rate value as a form field to /v6/senggolan/rating/{post_id}. getDetailRating
     * reads the same path with GET, so only the HTTP verb separates the two calls.
     */
    @FormUrlEncoded
    @POST("/v6/senggolan/rating/{post_id}")
    Observable<ResultRating> beriRating(@Header("user-key") String UserKey,
                               @Header("shield") String Shield,
                               @Header("timestamp") String Timestamp,
                               @Path("post_id") int post_id,
                               @Field("rate") int rate
    );

    /**
     * The lowercase header names match the capitalised ones elsewhere, because HTTP header names
     * are case-insensitive. page and count are ints and always appear in the query.
     */
    @GET("/v6/senggolan/rating/{post_id}")
    Observable<DetailRating> getDetailRating(@Header("user-key") String UserKey,
                                    @Header("shield") String Shield,
                                    @Header("timestamp") String Timestamp,
                                    @Path("post_id") int post_id,
                                    @Query("page") int page,
                                    @Query("count") int count
    );

    /**
     * ------------------------------------------------------------------------------
     * SENGGOLAN COMMENTS & CLOSE POST
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/post/view/{timestamp}/{seal}/{userkey}/{status_id}")
    Observable<SenggolanPost> getSenggolanPost(@Path("timestamp") String timestamp,
                                      @Path("seal") String seal,
                                      @Path("userkey") String user_key,
                                      @Path("status_id") String status_id,
                                      @Query("conversation") String conversations,
                                      @Query("password") String password
    );

    /**
     * ------------------------------------------------------------------------------
     * QUICK PASS
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/group/follow/{timestamp}/{seal}/{userkey}/{id_group}")
    Observable<QuickPassJoin> doJoinQuickPass(@Path("timestamp") String timestamp,
                                     @Path("seal") String seal,
                                     @Path("userkey") String userkey,
                                     @Path("id_group") int id_group,
                                     @Query("quickpass_id") String quickpass_id,
                                     @Query("quickpass") String quickpass,
                                     @Query("force_req_join") int force_req_join
    );

    /**
     * quickpass_id is a path segment here but a query parameter in doJoinQuickPass above, so the
     * same value is placed differently in the two calls. In doJoinQuickPass, force_req_join is an
     * int and is always sent.
     */
    @GET("/v6/group/cek_quickpass/{quickpass_id}")
    Observable<QuickPass> checkQuickPass(@Header("Timestamp") String Timestamp,
                                @Header("Shield") String Shield,
                                @Header("User-Key") String UserKey,
                                @Path("quickpass_id") String quickpass_id
    );

    /**
     * ------------------------------------------------------------------------------
     * GET AKTIVITAS
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/activities/{id_activities}/{mode}")
    Observable<PojoAktifitasActorList> getAktifitasListActor(@Header("Timestamp") String timestamp,
                                                    @Header("Shield") String shield,
                                                    @Header("User-Key") String userKey,
                                                    @Path("id_activities") String idActivities,
                                                    @Path("mode") String mode,
                                                    @Query("page") int page,
                                                    @Query("count") int count
    );

    /**
     * Sends exactly the same request as getAktifitasListActor above. Only the return type differs:
     * this variant hands back the body as a raw String instead of a PojoAktifitasActorList. Both
     * declarations must change together if the endpoint changes.
     */
    @GET("/v6/activities/{id_activities}/{mode}")
    Observable<String> getAktifitasListActorResultString(@Header("Timestamp") String timestamp,
                                                @Header("Shield") String shield,
                                                @Header("User-Key") String userKey,
                                                @Path("id_activities") String idActivities,
                                                @Path("mode") String mode,
                                                @Query("page") int page,
                                                @Query("count") int count
    );

    /**
     * page and count are always sent. filter is a String and is left out when null, so null
     * requests the list with no filter parameter at all.
     */
    @GET("/v6/activities")
    Observable<PojoAktifitas> getAktifitas(@Header("Timestamp") String timestamp,
                                  @Header("Shield") String shield,
                                  @Header("User-Key") String userKey,
                                  @Query("page") int page,
                                  @Query("count") int count,
                                  @Query("filter") String filter
    );

    /**
     * ------------------------------------------------------------------------------
     * TOPIC
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/topic/all")
    Observable<AllTopics> getAllListTopic(@Header("Timestamp") String timestamp,
                                 @Header("Shield") String shield,
                                 @Header("User-Key") String userKey
    );

    /**
     * topic_id is a single form field sent form-encoded; a null value leaves the body without it.
     */
    @FormUrlEncoded
    @POST("/v6/topic/settings")
    Observable<TopicSetting> setTopics(@Header("User-Key") String UserKey,
                              @Header("Shield") String Shield,
                              @Header("Timestamp") String Timestamp,
                              @Field("topic_id") String topic_id);

    /**
     * ------------------------------------------------------------------------------
     * PROFILE COMUNITY
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/group/profile/{timestamp}/{seal}/{userkey}/{group_name}")
    Observable<PojoProfileKomunitas> getProfileKomunitas(@Path("timestamp") String timestamp,
                                                @Path("seal") String seal,
                                                @Path("userkey") String user_key,
                                                @Path("group_name") String group_name,
                                                @Query("device_type") String device_type,
                                                @Query("device_number") String device_number
    );

    /**
     * followUser, cancelFollowUser and unfollowUser are GETs whose paths differ only in the action
     * segment. target_id is a path segment and must be non-null.
     */
    @GET("/v6/user/follow/{timestamp}/{seal}/{userkey}/{target_id}")
    Observable<FollowUserResult> followUser(@Path("timestamp") String timestamp,
                                   @Path("seal") String seal,
                                   @Path("userkey") String user_key,
                                   @Path("target_id") String target_id
    );

    /**
     * Takes the same parameters and returns the same FollowUserResult as followUser; only the
     * user/cancel segment changes.
     */
    @GET("/v6/user/cancel/{timestamp}/{seal}/{userkey}/{target_id}")
    Observable<FollowUserResult> cancelFollowUser(@Path("timestamp") String timestamp,
                                         @Path("seal") String seal,
                                         @Path("userkey") String user_key,
                                         @Path("target_id") String target_id
    );

    /**
     * Takes the same parameters and returns the same response as followUser, using the
     * user/unfollow segment.
     */
    @GET("/v6/user/unfollow/{timestamp}/{seal}/{userkey}/{target_id}")
    Observable<FollowUserResult> unfollowUser(@Path("timestamp") String timestamp,
                                     @Path("seal") String seal,
                                     @Path("userkey") String user_key,
                                     @Path("target_id") String target_id
    );

    /**
     * page is an optional String query that is dropped when null, and the response is returned
     * unparsed.
     */
    @GET("/v6/user/friend_list/{timestamp}/{seal}/{userkey}")
    Observable<String> getFriendList(@Path("timestamp") String timestamp,
                            @Path("seal") String seal,
                            @Path("userkey") String user_key,
                            @Query("page") String page
    );

    /**
     * Uses the same /v6/group/following path as both getKomunitasku overloads below, but returns
     * the raw String and adds an int count that is always sent.
     */
    @GET("/v6/group/following/{timestamp}/{seal}/{userkey}/{username}")
    Observable<String> getFollowingGroup(@Path("timestamp") String timestamp,
                                @Path("seal") String seal,
                                @Path("userkey") String user_key,
                                @Path("username") String username,
                                @Query("page") String page,
                                @Query("count") int count
    );

    /**
     * Follows the same username path pattern as getFollowingGroup. count is always sent; page is
     * left out when null.
     */
    @GET("/v6/stream/get/favorite/{timestamp}/{seal}/{userkey}/{username}")
    Observable<String> getFavoritedStream(@Path("timestamp") String timestamp,
                                 @Path("seal") String seal,
                                 @Path("userkey") String user_key,
                                 @Path("username") String username,
                                 @Query("page") String page,
                                 @Query("count") int count
    );

    /**
     * ------------------------------------------------------------------------------
     * Media Sharing komunitasku
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/group/following/{timestamp}/{shield}/{user_key}/{username}")
    Observable<PojoKomunitas> getKomunitasku(@Path("timestamp") String timestamp,
                                    @Path("shield") String shield,
                                    @Path("user_key") String user_key,
                                    @Path("username") String username,
                                    @Query("page") String page
    );

    /**
     * Overload of getKomunitasku above that adds sort_by. Retrofit treats each overload as a
     * separate method, so both can use the same URL. Java picks the overload by argument count,
     * and because both trailing parameters are Strings, swapping sort_by and page still compiles.
     */
    @GET("/v6/group/following/{timestamp}/{shield}/{user_key}/{username}")
    Observable<PojoKomunitas> getKomunitasku(@Path("timestamp") String timestamp,
                                    @Path("shield") String shield,
                                    @Path("user_key") String user_key,
                                    @Path("username") String username,
                                    @Query("sort_by") String sort_by,
                                    @Query("page") String page
    );

    /**
     * Headers here are ordered User-Key, Timestamp, Shield, unlike most other calls. This is the
     * parsed PojoTimelineKomunitasku form of the request that getTimelineKomunitasNoPojo returns
     * as a String.
     */
    @GET("/v6/timeline/custom/group")
    Observable<PojoTimelineKomunitasku> getTimelineKomunitas(@Header("User-Key") String UserKey,
                                                    @Header("Timestamp") String Timestamp,
                                                    @Header("Shield") String Shield,
                                                    @Query("filter") String filter,
                                                    @Query("nextID") String nextID);

    /**
     * Sends exactly the same request as getTimelineKomunitas; returning a String lets the caller
     * inspect or parse the body itself.
     */
    @GET("/v6/timeline/custom/group")
    Observable<String> getTimelineKomunitasNoPojo(@Header("User-Key") String UserKey,
                                         @Header("Timestamp") String Timestamp,
                                         @Header("Shield") String Shield,
                                         @Query("filter") String filter,
                                         @Query("nextID") String nextID
    );

    /**
     * ------------------------------------------------------------------------------
     * Komunitas MTH
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/group/random_topic")
    Observable<PojoKomunitasByTopik> getMinatByTopicHome(@Header("Timestamp") String timestamp,
                                                @Header("Shield") String shield,
                                                @Header("User-Key") String userKey);

    /**
     * getMinatByTopicHome above sends only headers; this call adds topic_id and page, both
     * optional Strings dropped from the query when null.
     */
    @GET("/v6/group/my_topic")
    Observable<PojoKomunitasByTopik> getMinatByTopic(@Header("Timestamp") String timestamp,
                                            @Header("Shield") String shield,
                                            @Header("User-Key") String userKey,
                                            @Query("topic_id") String topicId,
                                            @Query("page") String page
    );


    /**
     * kurasi, page and batas are ints and always sent, while topic_id and sort_by are left out
     * when null. For example, kurasi 1, page 2, batas 10 with null topic and sort give
     * ?kurasi=1&page=2&batas=10.
     */
    @GET("/v6/group/all")
    Observable<AllGroup> getAllGroup(@Header("Timestamp") String timestamp,
                            @Header("Shield") String shield,
                            @Header("User-Key") String userKey,
                            @Query("kurasi") int kurasi,
                            @Query("topic_id") String topicId,
                            @Query("sort_by") String sortBy,
                            @Query("page") int page,
                            @Query("batas") int batas
    );

    /**
     * topic_ids is one String query value, so any separators inside it are sent as part of that
     * single value. A null page or topic_ids is left out of the URL.
     */
    @GET("/v6/trending/top_group")
    Observable<PojoKomunitasTrending> getTrendingKomunitas(@Header("User-Key") String UserKey,
                                                  @Header("Timestamp") String Timestamp,
                                                  @Header("Shield") String Shield,
                                                  @Query("page") String page,
                                                  @Query("topic_ids") String topicIds);

    /**
     * group_list is sent as one query value, so the whole list ends up in the URL and the URL
     * grows with the number of groups.
     */
    @GET("/v6/timeline/unread/groups")
    Observable<PojoForUnread> getUnreadCommunity(@Header("Timestamp") String Timestamp,
                                        @Header("Shield") String Shield,
                                        @Header("User-Key") String UserKey,
                                        @Query("group_list") String groupList
    );

    /**
     * ------------------------------------------------------------------------------
     * API Beranda
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/user/behalf_group")
    Observable<Behalf> getBehalfList(@Header("User-Key") String UserKey,
                            @Header("Timestamp") String Timestamp,
                            @Header("Shield") String Shield,
                            @Query("page") int page,
                            @Query("count") int count
    );

    /**
     * room_id and nextID are optional queries. group_name is a path segment that Retrofit
     * percent-encodes, so a name with spaces stays within its segment.
     */
    @GET("/v6/timeline/group_new/{timestamp}/{seal}/{userkey}/{group_name}")
    Observable<PojoTimelineKomunitasku> getGroupTimelineLatest(@Path("timestamp") String timestamp,
                                                      @Path("seal") String seal,
                                                      @Path("userkey") String user_key,
                                                      @Path("group_name") String group_name,
                                                      @Query("room_id") String room_id,
                                                      @Query("nextID") String nextID
    );

    /**
     * Overload without room_id or password: only nextID is appended, so this variant cannot send
     * room_id.
     */
    @GET("/v6/timeline/group_new/{timestamp}/{seal}/{userkey}/{group_name}")
    Observable<String> getGroupTimelineLatestNoPojo(@Path("timestamp") String timestamp,
                                           @Path("seal") String seal,
                                           @Path("userkey") String user_key,
                                           @Path("group_name") String group_name,
                                           @Query("nextID") String nextID
    );

    /**
     * The fullest overload of getGroupTimelineLatestNoPojo. room_id, nextID and password are all
     * optional queries that are dropped when null. Both overloads share the name and the first
     * four String parameters, so the argument count alone chooses the variant.
     */
    @GET("/v6/timeline/group_new/{timestamp}/{seal}/{userkey}/{group_name}")
    Observable<String> getGroupTimelineLatestNoPojo(@Path("timestamp") String timestamp,
                                           @Path("seal") String seal,
                                           @Path("userkey") String user_key,
                                           @Path("group_name") String group_name,
                                           @Query("room_id") String room_id,
                                           @Query("nextID") String nextID,
                                           @Query("password") String password
    );


    /**
     * ------------------------------------------------------------------------------
     * DAPATKAN JUDUL SUPPORT URL UNTUK WEBVIEW
     * ------------------------------------------------------------------------------
     */
    @GET("/v6/page/support/{type_list}")
    Observable<SupportUrls> getSupportUrls(@Header("timestamp") String timestamp,
                                  @Header("shield") String shield,
                                  @Header("user-key") String userKey,
                                  @Path("type_list") String typeList
    );
}
