/*
 * Callback of an e.a.a.a.g source: index 0 sets post mode 3, any other index submits the post, and
 * source.b() is called either way.
 */
package com.fenvifen.fenvifen.editor;

final class NewPostActivity$46 implements e.a.a.a.g {
    private NewPostActivity activity;

    NewPostActivity$46(NewPostActivity newPostActivity) {
        this.activity = newPostActivity;
    }

    @Override // e.a.a.a.g
    public final void a(e.a.a.a.e_2 source, int i) {
        if (i == 0) {
            this.activity.setPostMode(3);
        } else {
            this.activity.submitPost();
        }
        source.b();
    }
}
