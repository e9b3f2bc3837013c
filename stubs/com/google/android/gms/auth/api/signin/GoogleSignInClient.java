// Stand-in for the Google sign-in client.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /** Signing out always succeeds: the task is complete. */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
