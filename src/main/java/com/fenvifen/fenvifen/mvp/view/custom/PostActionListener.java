/*
 * Callback that receives a post id as text, used once a post has been pinned.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

public interface PostActionListener {

    void action(String postId);

}
