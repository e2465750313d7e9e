/*
 * Declares the user-account and social endpoints of the server as a Retrofit 1 interface, so a
 * RestAdapter can generate the HTTP calls from the annotations alone. Every method returns void
 * and takes an ApiCallback<String> as its last argument. Retrofit 1 treats such a method as
 * asynchronous and hands the raw response body, as a string, to that callback. Most methods put a
 * timestamp and a seal into the URL path, plus a userkey segment once a user is known.
 * getBehalfList and showWhoFavorit instead send the timestamp, the seal (as a Shield header) and
 * the User-Key as headers.
 */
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

public interface UserAPI {

    /**
     * The page and count arguments are ints, which Retrofit turns into text, so page 2 and count
     * 20 give ?page=2&count=20. Most later methods take page as a String instead.
     */
    @GET("/user/behalf_group")
    void getBehalfList(
    		@Header("User-Key") String userKey,
    		@Header("Timestamp") String timestamp,
    		@Header("Shield") String shield,
            @Query("page") int query_page,
            @Query("count") int count, ApiCallback<String> callback);

    /**
     * This uses the same header scheme as getBehalfList, but the Java parameters come in a
     * different order: timestamp first, then shield, then userKey. Callers must follow this
     * signature and not the earlier one.
     */
    @GET("/user/who/bookmark/{post_id}")
    void showWhoFavorit(
    		@Header("Timestamp") String timestamp,
    		@Header("Shield") String shield,
    		@Header("User-Key") String userKey,
    		@Path("post_id") String post_id,
    		@Query("page") int page, ApiCallback<String> callback);


    /**
     * This password change sends username, new password and the magic/magic_time pair with no
     * userkey in the path. changePassword further down uses the userkey path and asks for the old
     * password instead.
     */
    @FormUrlEncoded
    @POST("/user/changepwd/{timestamp}/{seal}")
    void change_password(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Field("username") String username,
    		@Field("password") String pass,
    		@Field("magic") String magic,
    		@Field("magic_time") String magic_time,
    		ApiCallback<String> callback
    );

	/**
	 * There is no userkey segment here; the user is identified by the user_id and token form
	 * fields.
	 */
	@FormUrlEncoded
	@POST("/user/verify_token/{timestamp}/{seal}")
	void verify_token(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Field("user_id") String user_id,
			@Field("token") String token,
			ApiCallback<String> callback
	);

    @GET("/user/who/reshare/{timestamp}/{seal}/{userkey}/{status_id}")
    void showWhoReshare(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("status_id") String statusId,
    		@Query("page") int query_page, ApiCallback<String> callback);

    /**
     * vote_type comes before the timestamp in the URL although it is the fourth Java parameter.
     * With vote_type "up" the request starts /user/who/vote/up/ and then the timestamp segment
     * follows.
     */
    @GET("/user/who/vote/{vote_type}/{timestamp}/{seal}/{userkey}/{status_id}")
    void showWhoVote(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
            @Path("vote_type") String vote_type,
            @Path("status_id") String status_id,
            @Query("page") int query_page,
            ApiCallback<String> callback);

    /**
     * This path sits at the root (/cekuser), not under /user. With no userkey, it can be called
     * before any login.
     */
    @FormUrlEncoded
    @POST("/cekuser/{timestamp}/{seal}")
    void getAvailableUsername(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Field("username") String username,
    		ApiCallback<String> callback
    );

    /**
     * This is the email counterpart of getAvailableUsername, under its own root path /cekemail,
     * with the address in the form body.
     */
    @FormUrlEncoded
    @POST("/cekemail/{timestamp}/{seal}")
    void getAvailableEmail(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Field("email") String email,
    		ApiCallback<String> callback
    );

    /**
     * category_id travels as a query parameter, and Retrofit 1 leaves a null query value out of
     * the URL entirely.
     */
    @GET("/user/sticker_list/{timestamp}/{seal}/{userkey}")
    void getStickers(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Query("category_id") String category_id, ApiCallback<String> callback);

    /**
     * show and hide are posted as two separate form fields to sticker/setting, which is a
     * different path from sticker/set used by showHideSticker.
     */
    @FormUrlEncoded
    @POST("/user/sticker/setting/{timestamp}/{seal}/{userkey}")
    void saveSticker(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Field("show") String show,
    		@Field("hide") String hide, ApiCallback<String> callback);

    /**
     * This is a GET whose action and target are encoded wholly in the path; no body is sent.
     */
    @GET("/user/cancel/{timestamp}/{seal}/{userkey}/{target_id}")
    void cancelFollowUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("target_id") String target_id, ApiCallback<String> callback);

    /**
     * The server action is chosen by the method query value. getMutedUser hits the same path with
     * method fixed to list, so this method carries the target_id query as well.
     */
    @GET("/user/mute/{timestamp}/{seal}/{userkey}")
    void muteUnmuteUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Query("method") String method,
    		@Query("target_id") String target_id, ApiCallback<String> callback);

    /**
     * Unlike most list calls, page is passed as a query value only; there is no count or cursor
     * argument.
     */
    @GET("/user/suggestion_user/{timestamp}/{seal}/{userkey}")
    void getSuggestionUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Query("page") String page, ApiCallback<String> callback);

    /**
     * No arguments besides the common three path values.
     */
    @GET("/user/sticker_category/{timestamp}/{seal}/{userkey}")
    void getStickerCategory(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey, ApiCallback<String> callback);

    /**
     * The query string method=list is written into the relative URL itself, so it is always sent.
     * Only the path placeholders are filled from arguments.
     */
    @GET("/user/mute/{timestamp}/{seal}/{userkey}?method=list")
    void getMutedUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey, ApiCallback<String> callback);

    /**
     * There is no userkey here, since the user may not be logged in. The account is named by
     * username, and request_type is sent alongside it.
     */
    @FormUrlEncoded
    @POST("/user/forgot_password/{timestamp}/{seal}")
    void forgotPasswordUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Field("username") String username,
            @Field("request_type") String request_type, ApiCallback<String> callback);

    /**
     * types and cat_id are posted to sticker/set, which saveSticker does not share.
     */
    @FormUrlEncoded
    @POST("/user/sticker/set/{timestamp}/{seal}/{userkey}")
    void showHideSticker(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Field("types") String types,
    		@Field("cat_id") String cat_id, ApiCallback<String> callback);

    /**
     * The same path is also used by setLastReadNotification with POST. The HTTP method alone
     * decides whether the server reads the count or records a read mark.
     */
    @GET("/user/notification_unread/{timestamp}/{seal}/{userkey}")
    void getUnreadNotification(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey, ApiCallback<String> callback);

    /**
     * This is a GET with no body; the userkey path segment alone identifies whose verification is
     * resent.
     */
    @GET("/user/resend_verification/{timestamp}/{seal}/{userkey}")
    void resendVerification(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey, ApiCallback<String> callback);

    /**
     * The user to unblock goes in the last path segment, not in a query or form field.
     */
    @GET("/user/unblock/{timestamp}/{seal}/{userkey}/{unblocked_id}")
    void unblockUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("unblocked_id") String unblocked_id, ApiCallback<String> callback);

    /**
     * page is a String here, so a caller passing null gets no page query at all.
     */
    @GET("/user/list_block/{timestamp}/{seal}/{userkey}")
    void getBlockedUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Query("page") String page, ApiCallback<String> callback);

    /**
     * This POSTs to the path that getUnreadNotification reads with GET, carrying the
     * notification_id in the form body.
     */
    @FormUrlEncoded
    @POST("/user/notification_unread/{timestamp}/{seal}/{userkey}")
    void setLastReadNotification(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Field("notification_id") String notification_id, ApiCallback<String> callback);

    /**
     * social_friend_type fills the segment right after /user, so its value selects the server
     * endpoint. The remaining segments keep the usual timestamp/seal/userkey order.
     */
    @GET("/user/{social_friend_type}/{timestamp}/{seal}/{userkey}")
    void getSocialFriends(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("social_friend_type") String social_friend_type,
    		@Query("req_type") String req_type,
    		@Query("page") String page, ApiCallback<String> callback);

    /**
     * The action segment makes this a generic form of the fixed-path calls below. With action
     * "follow", the URL becomes /user/follow/{timestamp}/{seal}/{userkey}/{target_id}, exactly the
     * URL followUser builds.
     */
    @GET("/user/{action}/{timestamp}/{seal}/{userkey}/{target_id}")
    void followAction(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("action") String action,
    		@Path("target_id") String target_id, ApiCallback<String> callback);

    /**
     * The username path segment names whose followers are listed, which is separate from the
     * caller's userkey.
     */
    @GET("/user/follower/{timestamp}/{seal}/{userkey}/{username}")
    void getFollowers(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("username") String username,
            @Query("page") String page, ApiCallback<String> callback);

    /**
     * This mirrors getFollowers under /user/following, with the same username and page handling.
     */
    @GET("/user/following/{timestamp}/{seal}/{userkey}/{username}")
    void getFollowing(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("username") String username,
    		@Query("page") String page,
    		ApiCallback<String> callback);

    /**
     * Lists friends of the caller identified by userkey, paged by the page query.
     */
    @GET("/user/friend_list/{timestamp}/{seal}/{userkey}")
    void getFriendList(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Query("page") String page,
    		ApiCallback<String> callback);

    /**
     * Paging here uses a next_id cursor instead of a page number, and the type query carries the
     * media kind.
     */
    @GET("/user/media/list/{timestamp}/{seal}/{userkey}/{username}")
    void getListMedia(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("username") String username,
            @Query("type") String media_type,
            @Query("next_id") String next_id, ApiCallback<String> callback);

	/**
	 * This posts only group_id to follow_suggestion. followSugesstion posts to the same path and
	 * also sends user_id, and getFollowSuggestion reads that path with GET.
	 */
	@FormUrlEncoded
	@POST("/user/follow_suggestion/{timestamp}/{seal}/{user_key}")
	void joinmultiplegroup(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("user_key") String user_key,
			@Field("group_id") String group_id,
			ApiCallback<String> callback);

	/**
	 * This is a paged GET following the common timestamp/seal/userkey pattern.
	 */
	@GET("/user/pesan_panik_911/{timestamp}/{seal}/{userkey}")
	void getListPesanPanik(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("page") String page,
			ApiCallback<String> callback);

	/**
	 * The new password is sent twice, as newpass_1 and newpass_2, together with old_pass. Any
	 * check that the two match is not made in this interface.
	 */
	@FormUrlEncoded
	@POST("/user/newpass/{timestamp}/{seal}/{userkey}")
	void changePassword(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("old_pass") String old_pass,
			@Field("newpass_1") String newpass_1,
			@Field("newpass_2") String newpass_2,
			ApiCallback<String> callback);

	/**
	 * This POST mixes a query value (req_type, appended to the URL) with a form body field
	 * (contact). Retrofit allows both on a form-encoded request.
	 */
	@FormUrlEncoded
	@POST("/user/contact_friend/{timestamp}/{seal}/{userkey}")
	void getContactFriend(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("req_type") String req_type,
			@Field("contact") String contact,
			ApiCallback<String> callback);

	/**
	 * group_id, keyword and page are all query values, and Retrofit 1 drops any that are null.
	 */
	@GET("/user/invite_group_list/{timestamp}/{seal}/{user_key}")
	void inviteGroupList(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("user_key") String user_key,
			@Query("group_id") String group_id,
			@Query("keyword") String keyword,
			@Query("page") String page,
			ApiCallback<String> callback);

	/**
	 * keyword and page are optional query values in the same way as in inviteGroupList.
	 */
	@GET("/user/send_japri_list/{timestamp}/{seal}/{userkey}")
	void getListUsersJapri(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("keyword") String keyword,
			@Query("page") String page,
			ApiCallback<String> callback);
	
	/**
	 * user, next_id and count are Strings, so each can be left null and omitted from the URL.
	 */
	@GET("/user/bookmark/{timestamp}/{seal}/{userkey}")
	void getBookmarkTimeline(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("user") String user,
			@Query("next_id") String next_id,
			@Query("count") String count,
			ApiCallback<String> callback);
	
	/**
	 * The types query is bound from a Java parameter named type, so the URL key is types.
	 */
	@GET("/user/follow_suggestion/{timestamp}/{seal}/{userkey}")
	void getFollowSuggestion(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("types") String type,
			ApiCallback<String> callback);
	
	/**
	 * Both user_id and group_id go in the form body. Retrofit 1 skips a null form field, so either
	 * can be left out.
	 */
	@FormUrlEncoded
	@POST("/user/follow_suggestion/{timestamp}/{seal}/{userkey}")
	void followSugesstion(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("user_id") String user_id,
			@Field("group_id") String group_id,
			ApiCallback<String> callback);
	
	/**
	 * The search text goes in the single-letter query key s.
	 */
	@GET("/user/search_facebook_friends/{timestamp}/{seal}/{userkey}")
	void searchFBFriends(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("s") String s,
			ApiCallback<String> callback);
	
	/**
	 * The Twitter token and secret are sent in the form body of this POST, not in the URL.
	 */
	@FormUrlEncoded
	@POST("/user/twitter_invite/{timestamp}/{seal}/{userkey}")
	void inviteTwitterFriends(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("invite_target_name") String invite_target_name,
			@Field("twitter_secret") String twitter_secret,
			@Field("twitter_token") String twitter_token,
			ApiCallback<String> callback);
	
	/**
	 * Same query key s as searchFBFriends, against the Twitter search path.
	 */
	@GET("/user/search_twitter_friends/{timestamp}/{seal}/{userkey}")
	void searchTwitterFriends(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("s") String s,
			ApiCallback<String> callback);
	
	/**
	 * The fixed segment login comes after timestamp and seal, and there is no userkey since none
	 * exists yet. The sourceDevice argument is sent as the field agent. Unused social fields can
	 * be passed as null, because Retrofit 1 leaves null form fields out of the body.
	 */
	@FormUrlEncoded
	@POST("/user/{timestamp}/{seal}/login")
	void login(
			@Path("timestamp") String timeStamp,
			@Path("seal") String seal,
			@Field("username") String username,
			@Field("password") String password,
			@Field("agent") String sourceDevice,
			@Field("gcm") String gcm,
			@Field("apns") String apns,
			@Field("fb_email") String fb_email,
			@Field("fb_id") String fb_id,
			@Field("fb_token") String fb_token,
			@Field("twitter_user") String twitter_user,
			@Field("twitter_id") String twitter_id,
			@Field("twitter_token") String twitter_token,
			@Field("twitter_secret") String twitter_secret,
			ApiCallback<String> callback);
	
	/**
	 * The fixed segment logout comes after the userkey here. The device number and type are posted
	 * so the server can tell which device is signing out.
	 */
	@FormUrlEncoded
	@POST("/user/{timestamp}/{seal}/{userkey}/logout")
	void logout(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("device_number") String deviceNumber,
			@Field("device_type") String deviceType,
			ApiCallback<String> callback);
	
	/**
	 * connect_disconnect fills the first segment after /user and so picks the operation.
	 * connect_type and the Facebook or Twitter credentials travel in the form body.
	 */
	@FormUrlEncoded
	@POST("/user/{connect_disconnect}/{timestamp}/{seal}/{userkey}")
	void connectDisconectSocialAPI(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Path("connect_disconnect") String connect_disconnect,
			@Field("connect_type") String connect_type,
			@Field("fb_id") String fb_id,
			@Field("fb_token") String fb_token,
			@Field("twitter_id") String twitter_id,
			@Field("twitter_token") String twitter_token,
			@Field("twitter_secret") String twitter_secret,
			ApiCallback<String> callback);
	
	/**
	 * The argument named deviceNumber is sent as the password form field.
	 */
	@FormUrlEncoded
	@POST("/user/deactive/{timestamp}/{seal}/{userkey}")
	void deactivateAccount(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("password") String deviceNumber,
			ApiCallback<String> callback);
	
	/**
	 * This fetches the pjj_list path with a page query.
	 */
	@GET("/user/pjj_list/{timestamp}/{seal}/{userkey}")
	void getTimelineJagaJaga(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("page") String page,
			ApiCallback<String> callback);
	
	/**
	 * The apnsString and gcmString arguments are posted as fields apns and gcm, the same keys
	 * login uses.
	 */
	@FormUrlEncoded
	@POST("/user/update_device_number/{timestamp}/{seal}/{userkey}")
	void updateGCMID(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("apns") String apnsString,
			@Field("gcm") String gcmString,
			ApiCallback<String> callback);
	
	/**
	 * filter, next_id and last_id are all query values, so a caller sets only the ones it needs
	 * and passes null for the rest.
	 */
	@GET("/user/notification_list/{timestamp}/{seal}/{userkey}")
	void getNotificationList(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("filter") String filter,
			@Query("next_id") String next_id,
			@Query("last_id") String last_id,
			ApiCallback<String> callback);
	
	/**
	 * notification_id selects the item, and page pages through its contents.
	 */
	@GET("/user/notification_detail/{timestamp}/{seal}/{userkey}")
	void getNotificationDetail(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("notification_id") String notification_id,
			@Query("page") String page,
			ApiCallback<String> callback);
	
	/**
	 * This path lives under /bangsa instead of /user. lat and lng are passed as strings in the
	 * query.
	 */
	@GET("/bangsa/profile/{timestamp}/{seal}/{userkey}")
	void getProfileBangsa(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("bangsa_id") String bangsa_id,
			@Query("page") String page,
			@Query("lat") String lat,
			@Query("lng") String lng,
			ApiCallback<String> callback);

	/**
	 * username appears twice: once as the first path segment from the username argument, and once
	 * as the form field username from the account argument. The two values are bound
	 * independently.
	 */
	@FormUrlEncoded
	@POST("/user/email_verification/{username}/{timestamp}/{seal}")
	void emailVerification(
			@Path("username") String username,
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Field("username") String account,
			@Field("waktu") String waktu,
			@Field("hash") String hash,
			ApiCallback<String> callback
	);
	
	/**
	 * This is the fixed-path equivalent of followAction with action "unfollow".
	 */
	@GET("/user/unfollow/{timestamp}/{seal}/{userkey}/{target_id}")
	void unfollowUser(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Path("target_id") String target_id, ApiCallback<String> callback);
	
	/**
	 * This is the fixed-path equivalent of followAction with action "follow".
	 */
	@GET("/user/follow/{timestamp}/{seal}/{userkey}/{target_id}")
	void followUser(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Path("target_id") String target_id, ApiCallback<String> callback);
	
	/**
	 * This is a GET with no body or query; only the three common path values are sent.
	 */
	@GET("/user/first_toggle/{timestamp}/{seal}/{userkey}")
	void updateFirstUseStatus(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey, ApiCallback<String> callback);
	
	/**
	 * type fills the segment after /user. With type "follower", the URL matches getFollowers and
	 * adds a keyword query for filtering.
	 */
	@GET("/user/{type}/{timestamp}/{seal}/{userkey}/{username}")
	void searchFollowingFollower(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Path("type") String type,
			@Path("username") String username,
			@Query("keyword") String keyword,
			@Query("page") String page,
			ApiCallback<String> callback);
	
	/**
	 * The longitude argument is posted under the field name long; lat and alt keep their own
	 * names.
	 */
	@FormUrlEncoded
	@POST("/user/track_location/{timestamp}/{seal}/{userkey}")
	void trackLocation(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Field("lat") String lat,
			@Field("long") String longitude,
			@Field("alt") String alt,
			ApiCallback<String> callback
	);
	
	/**
	 * type and page are query values on the sync path.
	 */
	@GET("/user/sync/{timestamp}/{seal}/{userkey}")
	void syncFollowerFollowing(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userKey,
			@Query("type") String type,
			@Query("page") String page,
			ApiCallback<String> callback
	);

    /**
     * This is the only multipart request here. Each map entry becomes its own part named by the
     * key, so the set of settings sent depends entirely on what the caller puts in the map.
     */
    @Multipart
    @POST("/user/privacy_settings/{timestamp}/{seal}/{userkey}")
	void updatePrivacySetting(
            @Path("timestamp") String timestamp,
            @Path("seal") String seal,
            @Path("userkey") String userKey,
            @PartMap Map<String, String> param,
            ApiCallback<String> callback
    );

    /**
     * This reads the same privacy_settings path with GET, taking no arguments beyond the common
     * three.
     */
    @GET("/user/privacy_settings/{timestamp}/{seal}/{userkey}")
    void getPrivacySettings(
            @Path("timestamp") String timestamp,
            @Path("seal") String seal,
            @Path("userkey") String userKey,
            ApiCallback<String> callback
    );

    /**
     * Paged by a page query, like the other list calls.
     */
    @GET("/user/private_conversation/{timestamp}/{seal}/{userkey}")
    void getPrivateConversations(
            @Path("timestamp") String timestamp,
            @Path("seal") String seal,
            @Path("userkey") String userKey,
            @Query("page") String page,
            ApiCallback<String> callback
    );

    @GET("/user/badges/latest/{timestamp}/{seal}/{user_key}")
    void getBadgesLates(
            @Path("timestamp") String timestamp,
            @Path("seal") String seal,
            @Path("user_key") String userKey,
            @Query("user_id") String userId,
            @Query("username") String username,
            ApiCallback<String> callback
    );

	/**
	 * There is no userkey, because the account is not active yet. The key arrives in the form
	 * field keynya.
	 */
	@FormUrlEncoded
	@POST("/user/activate/{timestamp}/{seal}")
	void activate(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Field("keynya") String keyNya,
			ApiCallback<String> cb
	);
    
    /* DEPRECATED Below */

    @Deprecated
    @GET("/user/block/{timestamp}/{seal}/{userkey}/{blocked_user}")
    void blockUser(
    		@Path("timestamp") String timeStamp,
    		@Path("seal") String seal,
    		@Path("userkey") String userKey,
    		@Path("blocked_user") String blocked_user, ApiCallback<String> callback);
    
}
