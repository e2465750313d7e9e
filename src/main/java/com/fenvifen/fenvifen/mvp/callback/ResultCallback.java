/*
 * Callback that takes a result of type T through onResult, with onFinish as a separate signal.
 */
package com.fenvifen.fenvifen.mvp.callback;

public interface ResultCallback<T> {

    void onResult(T result);

    void onFinish();
}
