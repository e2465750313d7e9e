/*
 * Callback that hands one value of type T to the listener on a click.
 */
package com.fenvifen.fenvifen.mvp.callback;

public interface ClickListener<T> {
    void onClick(T data);
}
