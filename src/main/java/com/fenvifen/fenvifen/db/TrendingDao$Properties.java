package com.fenvifen.fenvifen.db;

import a.a.a.f;

/**
 * The ordinals 0..4 and column names here mirror the TRENDING schema in createTable, so change
 * them together.
 */
public class TrendingDao$Properties {

    public static final f Id = new f(0, Long.class, "id", true, "_id");
    public static final f Trending_id = new f(1, Integer.class, "trending_id", false, "TRENDING_ID");
    public static final f Data_type = new f(2, String.class, "data_type", false, "DATA_TYPE");
    public static final f Point = new f(3, Integer.class, "point", false, "POINT");
    public static final f Json = new f(4, String.class, "json", false, "JSON");
}
