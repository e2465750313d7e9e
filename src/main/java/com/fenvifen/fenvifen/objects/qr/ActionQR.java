/*
 * Callbacks a quick reply sender reports to: sending started, success with body and status code,
 * or failure.
 */
package com.fenvifen.fenvifen.objects.qr;

public interface ActionQR {
    public String SEND = "send";
    public String SENDING = "sending";
    public String FAILED = "failed";
    public void onSuccesQuickPost(String response, int status_code);
    public void onFailedQuickPost();
    public void onSending();
}
