/*
 * Static store for followed streams: allData keeps the latest result, and loaded becomes true once
 * a failure or a successful 200 reply is handled.
 */
package com.fenvifen.fenvifen.objects;

import com.fenvifen.fenvifen.api.RequestSigner;

import org.json.JSONArray;

public class StreamFollow {
    public static JSONArray allData = new JSONArray();
    public static boolean loaded = false;

    public static void Load(String username) {
        new RequestSigner("stream").prepareRequest(new StreamFollow$1());
    }
}
