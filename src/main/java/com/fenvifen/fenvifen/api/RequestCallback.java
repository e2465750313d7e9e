/*
 * Receives what RequestSigner produces: either a timestamp with its signature, or a failure with
 * the raw response text.
 */
package com.fenvifen.fenvifen.api;

public interface RequestCallback {
    /**
     * timeStamp is exactly the string that was hashed into the signature.
     */
    public void onRequestPrepared(String timeStamp, String signature);
    // onRequestFailed can be called on network not avail or error in parsing serverTime
    public void onRequestFailed(Throwable e, String response);
}
