/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.fenvifen.fenvifen.mvp.network;

public interface ResultCallback<T> {
    void onResult(T pojo);
}
