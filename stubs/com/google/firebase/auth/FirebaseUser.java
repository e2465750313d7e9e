// Stand-in for Firebase Auth's user (not usable here): the account a run supplies.
package com.google.firebase.auth;

import android.net.Uri;

/** A signed-in user, made by a run and handed to {@link FirebaseAuth#setAccount}. */
public class FirebaseUser {
    private final String displayName;
    private final Uri photoUrl;

    public FirebaseUser(String displayName, Uri photoUrl) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
