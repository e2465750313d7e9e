/*
 * Starts the group and stream fetches; each builds a RequestSigner for its area and passes a
 * listener that sends the signed request.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.RequestSigner;

public final class UserDataLoader {

    public static void fetchGroups() {
        RequestSigner rs = new RequestSigner("group");
        rs.prepareRequest(new GroupRequestListener());
    }

    public static void fetchStreams() {
        RequestSigner rs = new RequestSigner("stream");
        rs.prepareRequest(new StreamRequestListener());
    }
}
