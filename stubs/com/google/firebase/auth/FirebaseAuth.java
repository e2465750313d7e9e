// Stand-in for Firebase Auth (not usable here): signs in as the account a run supplies.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * Sign-in exchanges a provider credential for the account a run set with {@link #setAccount};
 * with none set, sign-in fails.
 */
public final class FirebaseAuth {
    private static FirebaseAuth instance;
    private static FirebaseUser account;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Stand-in only: the account that the next sign-in returns (null: sign-in fails). */
    public static synchronized void setAccount(FirebaseUser user) {
        account = user;
    }

    /**
     * Only the credential's provider name is used; any token passes, unlike Firebase, which
     * verifies it with the provider.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        final FirebaseUser user;
        synchronized (FirebaseAuth.class) {
            user = account;
        }
        if (user == null) {
            return Tasks.forException(new IllegalStateException("No " + credential.getProvider() + " account"));
        }
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
