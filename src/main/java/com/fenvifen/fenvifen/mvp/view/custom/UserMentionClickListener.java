/*
 * Handles a tap on an "@user" mention span in status text: it opens that user's profile by the
 * username from the mention data, or shows a toast instead when the name is anonymous.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.textspan.click.DebouncedClickListener;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.PojoAktifitasDetail;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

final class UserMentionClickListener extends DebouncedClickListener {
    private StatusTextView owner;
    private PojoAktifitasDetail.User user;

    UserMentionClickListener(StatusTextView owner, PojoAktifitasDetail.User user) {
        this.owner = owner;
        this.user = user;
    }
    @Override
    public final void onClick(View v) {
        // Both tests ignore case, so together they match exactly when the name equals "anonymous"
        // in any casing; for example, "ANONYMOUS" shows the toast.
        if (user.mUsername.equalsIgnoreCase("Anonymous") && user.mUsername.equalsIgnoreCase("anonymous")) {
            Toast.makeText(this.owner.context, this.owner.context.getString(R.string.user_does_not_exist), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this.owner.getContext(), UserProfileActivity.class);
            intent.putExtra("username", this.user.mUsername);
            this.owner.getContext().startActivity(intent);
        }
    }
}
