/*
 * Holds one JSON array shared by all instances plus a per-instance loaded flag.
 */
package com.fenvifen.fenvifen.objects;

import org.json.JSONArray;

public class PostDetailStatistic {

    public static JSONArray allData = new JSONArray();
    public boolean loaded = false;

}
