// Stand-in for Firebase Auth's sign-in result (not usable here).
package com.google.firebase.auth;

/** The outcome of a sign-in. */
public interface AuthResult {
    FirebaseUser getUser();
}
