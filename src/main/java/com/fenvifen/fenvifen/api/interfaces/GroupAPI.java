/*
 * Retrofit 1 declarations for group features. They cover listing and suggesting groups; membership
 * actions such as join, leave, approve, ban and invite; admin and officer roles; sticky posts;
 * rooms; creating and updating groups with photos; and blocked groups. Most calls put timestamp,
 * seal and userkey into the path. getGroupsOnBoard, getAllGroups, setOfficer and unsetOfficer send
 * them as Timestamp, Shield and User-Key headers instead. Several methods take the action word as
 * a path segment, so one declaration serves several server routes. Every method returns void and
 * reports its String response through the ApiCallback.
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
import retrofit.mime.TypedFile;

public interface GroupAPI {
	/**
	 * getGroupsOnBoard and getAllGroups call the same /group/all path; the first sends kurasi and
	 * the second sends page. Both are primitive ints and always written, so 0 yields kurasi=0
	 * rather than being omitted.
	 */
	@GET("/group/all")
	void getGroupsOnBoard(
			@Header("Timestamp") String timestamp,
			@Header("Shield") String shield,
			@Header("User-Key") String userKey,
			@Query("topic_id") String topicId,
			@Query("kurasi") int kurasi,
			ApiCallback<String> cb);

	@GET("/group/all")
	void getAllGroups(
			@Header("Timestamp") String timestamp,
			@Header("Shield") String shield,
			@Header("User-Key") String userKey,
			@Query("topic_id") String topicId,
			@Query("page") int page,
			ApiCallback<String> cb);

	/**
	 * Suggestions live under /user, not /group. A null page is dropped from the query string.
	 */
	@GET("/user/suggestion_group/{timestamp}/{seal}/{userkey}")
	void getSuggestion(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb);

	/**
	 * getFollowingGroup and getFilterGroup share this path, and getFilterGroup also sends count.
	 * If count is null, the two requests are identical.
	 */
	@GET("/group/following/{timestamp}/{seal}/{userkey}/{username}")
	void getFollowingGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("username") String username,
			@Query("page") String page,
			ApiCallback<String> cb);

	@GET("/group/following/{timestamp}/{seal}/{userkey}/{username}")
	void getFilterGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("username") String username,
			@Query("page") String page,
			@Query("count") String count,
			ApiCallback<String> cb);

	@GET("/group/request/{timestamp}/{seal}/{userkey}/{group_id}")
	void getGroupRequest(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			ApiCallback<String> cb);

	/**
	 * Retrofit fills path segments by name, not by argument position. So action comes first in the
	 * URL even though it is the fourth argument: action "x" and group_id "7" give /group/x/T/S/U/7
	 * for timestamp T, seal S and userkey U.
	 */
	@GET("/group/{action_type}/{timestamp}/{seal}/{userkey}/{group_id}")
	void groupAction(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("action_type") String action,
			@Path("group_id") String group_id,
			ApiCallback<String> cb);

	/**
	 * The bulk form sends user_ids as one query string value. Combining several ids into that
	 * single string is up to the caller, since the parameter is a plain String.
	 */
	@GET("/group/{action}/{timestamp}/{seal}/{userkey}/{group_id}")
	void requestActionBulk(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("action") String action,
			@Path("group_id") String group_id,
			@Query("user_ids") String user_ids,
			ApiCallback<String> cb);

	/**
	 * The single-user form places user_id as the last path segment, after group_id. None of the
	 * six path values may be null, or Retrofit throws before sending.
	 */
	@GET("/group/{action}/{timestamp}/{seal}/{userkey}/{group_id}/{user_id}")
	void requestAction(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("action") String action,
			@Path("group_id") String group_id,
			@Path("user_id") String user_id,
			ApiCallback<String> cb);

	/**
	 * page is a primitive int here, unlike the String pages elsewhere, so it is always sent.
	 * username is a path segment that Retrofit URL-encodes, so a space becomes %20.
	 */
	@GET("/group/user/search/{timestamp}/{seal}/{userkey}/{group_id}/{username}")
	void searchGroupMember(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			@Path("username") String username,
			@Query("page") int page,
			ApiCallback<String> cb);

	/**
	 * group_name is a URL-encoded path segment. device_type and device_number are query values
	 * that are dropped when null.
	 */
	@GET("/group/profile/{timestamp}/{seal}/{userkey}/{group_name}")
	void getGroupProfile(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_name") String group_name,
			@Query("device_type") String device_type,
			@Query("device_number") String device_number,
			ApiCallback<String> cb);

	@GET("/group/media_list/{timestamp}/{seal}/{userkey}/{groupname}")
	void getListMedia(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("groupname") String groupname,
			@Query("type") String type,
			@Query("next_id") String next_id,
			ApiCallback<String> cb);

	@Deprecated
	@GET("/group/user/kick/{timestamp}/{seal}/{userkey}/{group_id}/{user_id}")
	void kickMember(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			@Path("user_id") String user_id,
			ApiCallback<String> cb);

	/**
	 * joinGroup, cancelJoinGroup and leaveGroup are GET requests that differ only in their fixed
	 * action word. They produce the same URL as groupAction called with action "follow", "cancel"
	 * or "unfollow".
	 */
	@GET("/group/follow/{timestamp}/{seal}/{userkey}/{group_id}")
	void joinGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			ApiCallback<String> cb);

	@GET("/group/cancel/{timestamp}/{seal}/{userkey}/{group_id}")
	void cancelJoinGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			ApiCallback<String> cb);

	@GET("/group/unfollow/{timestamp}/{seal}/{userkey}/{group_id}")
	void leaveGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			ApiCallback<String> cb
	);

	/**
	 * preset_type is a path segment, so Retrofit rejects a null before any request is made.
	 */
	@GET("/group/get_examples/{timestamp}/{seal}/{userkey}/{preset_type}")
	void getExamples(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("preset_type") String preset_type,
			ApiCallback<String> cb
	);

	/**
	 * Multipart POST that combines two maps in one body. partMap supplies text parts, and photo
	 * supplies file parts whose TypedFile gives each part its MIME type and content. Retrofit 1
	 * requires a multipart method to declare at least one part, and here the two maps are the only
	 * parts.
	 */
	@Multipart
	@POST("/group/create/{timestamp}/{seal}/{userkey}")
	void createGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@PartMap Map<String, String> partMap,
			@PartMap Map<String, TypedFile> photo,
			ApiCallback<String> cb
	);

	/**
	 * The path segment chooses the server route, while the form body carries public, group_id and
	 * post_id. The form field is named "public", which is a Java keyword, so the parameter is
	 * called public_val.
	 */
	@FormUrlEncoded
	@POST("/group/{set_unset_sticky}/{timestamp}/{seal}/{userkey}")
	void setUnsetSticky(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("set_unset_sticky") String set_unset_sticky,
			@Field("public") String public_val,
			@Field("group_id") String group_id,
			@Field("post_id") String post_id,
			ApiCallback<String> cb
	);

	/**
	 * Officer changes send the auth values as headers and post group_id, officer_label and user_id
	 * as form fields. unsetOfficer below sends the same ids without a label.
	 */
	@FormUrlEncoded
	@POST("/group/set_officer")
	void setOfficer(
			@Header("Timestamp") String timestamp,
			@Header("Shield") String shield,
			@Header("User-Key") String userkey,
			@Field("group_id") String group_id,
			@Field("officer_label") String officer_label,
			@Field("user_id") String user_id,
			ApiCallback<String> cb
	);

	@FormUrlEncoded
	@POST("/group/unset_officer")
	void unsetOfficer(
			@Header("Timestamp") String timestamp,
			@Header("Shield") String shield,
			@Header("User-Key") String userkey,
			@Field("group_id") String group_id,
			@Field("user_id") String user_id,
			ApiCallback<String> cb
	);

	/**
	 * action fills a path segment, so one declaration can target more than one route. group_id and
	 * user_id go in the form body, not the URL.
	 */
	@FormUrlEncoded
	@POST("/group/{action}/{timestamp}/{seal}/{userkey}")
	void setUnsetAdmin(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("action") String action,
			@Field("group_id") String group_id,
			@Field("user_id") String user_id,
			ApiCallback<String> cb
	);

	/**
	 * inviteUser posts both ids as form fields. approveInvitedGroup below places them in the path
	 * instead, with user_id before group_id.
	 */
	@FormUrlEncoded
	@POST("/group/invite/{timestamp}/{seal}/{userkey}")
	void inviteUser(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("user_id") String user_id,
			@Field("group_id") String group_id,
			ApiCallback<String> cb
	);

	@GET("/group/approve/{timestamp}/{seal}/{userkey}/{user_id}/{group_id}")
	void approveInvitedGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("user_id") String user_id,
			@Path("group_id") String group_id,
			ApiCallback<String> cb
	);

	/**
	 * page is a path segment here, so it must not be null, unlike the query-string pages
	 * elsewhere. mode is a query value that is dropped when null.
	 */
	@GET("/group/member/{timestamp}/{seal}/{userkey}/{group_id}/{page}")
	void getMembers(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			@Path("page") String page,
			@Query("mode") String mode,
			ApiCallback<String> cb
	);

	/**
	 * Uses the same two-map multipart layout as createGroup, with group_id in the path to target
	 * an existing group.
	 */
	@Multipart
	@POST("/group/update/{timestamp}/{seal}/{userkey}/{group_id}")
	void updateGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			@PartMap Map<String, String> map,
			@PartMap Map<String, TypedFile> photo,
			ApiCallback<String> cb
	);

	/**
	 * Room details travel as form fields. A null password or hint is left out of the body rather
	 * than sent empty.
	 */
	@FormUrlEncoded
	@POST("/group/room/create/{timestamp}/{seal}/{userkey}")
	void createRoom(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("group_id") String group_id,
			@Field("room_name") String room_name,
			@Field("password") String password,
			@Field("hint") String hint,
			ApiCallback<String> cb
	);

	/**
	 * Sends the same fields as createRoom plus room_id, which identifies the room to change.
	 */
	@FormUrlEncoded
	@POST("/group/room/update/{timestamp}/{seal}/{userkey}")
	void updateRoom(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("room_id") String room_id,
			@Field("group_id") String group_id,
			@Field("room_name") String room_name,
			@Field("password") String password,
			@Field("hint") String hint,
			ApiCallback<String> cb
	);

	@FormUrlEncoded
	@POST("/group/room/delete/{timestamp}/{seal}/{userkey}")
	void deleteRoom(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("room_id") String room_id,
			ApiCallback<String> cb
	);

	/**
	 * delete_post is a primitive int sent as a form field and is always present; for example, 1
	 * gives delete_post=1.
	 */
	@FormUrlEncoded
	@POST("/group/banned_user/{timestamp}/{seal}/{userkey}")
	void bannedMember(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("group_id") String group_id,
			@Field("user_id") String user_id,
			@Field("delete_post") int delete_post,
			ApiCallback<String> cb
	);

	@FormUrlEncoded
	@POST("/group/unbanned_user/{timestamp}/{seal}/{userkey}")
	void unBannedMember(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Field("group_id") String group_id,
			@Field("user_id") String user_id,
			ApiCallback<String> cb
	);

	/**
	 * The /group/banned_user path is a POST in bannedMember and a GET here. In this call group_id,
	 * count and page are query values.
	 */
	@GET("/group/banned_user/{timestamp}/{seal}/{userkey}")
	void getDataBanned(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("group_id") String group_id,
			@Query("count") String count,
			@Query("page") String page,
			ApiCallback<String> cb
	);

	/**
	 * Lists blocked groups by page. unblockGroup below takes the group_id as a path segment.
	 */
	@GET("/group/list_block/{timestamp}/{seal}/{userkey}")
	void getBlockedGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Query("page") String page,
			ApiCallback<String> cb
	);

	@GET("/group/unblock/{timestamp}/{seal}/{userkey}/{group_id}")
	void unblockGroup(
			@Path("timestamp") String timestamp,
			@Path("seal") String seal,
			@Path("userkey") String userkey,
			@Path("group_id") String group_id,
			ApiCallback<String> cb
	);

}
