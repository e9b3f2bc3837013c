// Stand-in for Google sign-in: there is no Google account service here. A sign-in result intent
// carries the signed-in account's id as its "account_id" extra.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // The context and options are ignored here; the real client is built from them.
        return new GoogleSignInClient();
    }

    /** A completed task: the account carried by the intent, else an ApiException. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("account_id");
        if (id == null) {
            return new Task<>(null, new ApiException("No signed-in account in the result"));
        }
        return new Task<>(new GoogleSignInAccount(id), null);
    }
}
