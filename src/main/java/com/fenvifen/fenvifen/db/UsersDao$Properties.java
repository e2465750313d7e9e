package com.fenvifen.fenvifen.db;

import a.a.a.f;

/**
 * The ordinals 0..8 and column names mirror the USERS schema. The Boolean entries correspond to
 * INTEGER 1/0 columns.
 */
public class UsersDao$Properties {

    public static final f Id = new f(0, Long.class, "id", true, "_id");
    public static final f Username = new f(1, String.class, "username", false, "USERNAME");
    public static final f Avatar = new f(2, String.class, "avatar", false, "AVATAR");
    public static final f Name = new f(3, String.class, "name", false, "NAME");
    public static final f Json = new f(4, String.class, "json", false, "JSON");
    public static final f Is_friend = new f(5, Boolean.class, "is_friend", false, "IS_FRIEND");
    public static final f Is_follower = new f(6, Boolean.class, "is_follower", false, "IS_FOLLOWER");
    public static final f Is_following = new f(7, Boolean.class, "is_following", false, "IS_FOLLOWING");
    public static final f Is_jpp = new f(8, Boolean.class, "is_jpp", false, "IS_JPP");
}
