/*
 * Callback that takes one raw response string.
 */
package com.fenvifen.fenvifen.mvp.network;

public interface StringCallback {
    public void callBack(String response);
}
