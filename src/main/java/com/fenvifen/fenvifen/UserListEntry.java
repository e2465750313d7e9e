/*
 * Holds one row of a follower or following list; FollowerListAdapter disables any row whose
 * getUserId is 0.
 */
package com.fenvifen.fenvifen;

/**
 * Keeps id, name, photo URL and the row's JSON text (reside_data). Every other constructor
 * argument is accepted but discarded.
 */
public final class UserListEntry {
	/**
	 * userId and id are both set from user_id by each constructor.
	 */
	int userId;
	int id;
	String name;
	String row;
	private String photoUrl;
	public UserListEntry(GetFollowerFollowingActivity get, int user_id, String full_name, String username, String photo_url, int follower, int following, int reside, int about_me, int timeline, String reside_data, int verified, int is_following, String account_join_date, int premium){
    	userId = user_id;
    	id = user_id;
    	name = full_name;
    	photoUrl = photo_url;
    	row = reside_data;
    }

	/**
	 * Stores the same fields as the first constructor; it differs only in taking gender and fewer
	 * trailing values.
	 */
	public UserListEntry(GetFollowerFollowingActivity get, int user_id, String full_name, String username, String photo_url, int follower, int following, int reside, int about_me, int timeline, String reside_data, String gender, int verified){

		userId = user_id;
		id = user_id;
		name = full_name;
		photoUrl = photo_url;
		row = reside_data;
	}

	public int getUserId(){
		return userId;
	}
	public String getName(){
		return name;
	}
	public String getPhotoUrl(){
		return photoUrl;
	}

}
