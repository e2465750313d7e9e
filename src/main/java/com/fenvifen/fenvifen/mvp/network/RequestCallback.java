/*
 * Receives the signed timestamp and hash once a request is ready to send.
 */
package com.fenvifen.fenvifen.mvp.network;

public interface RequestCallback {
     void onRequest(String timestampComplete, String hash);
}
