/*
 * Reports sign-in and sign-out results to the game's JavaScript by emitting Event_JS_CALL_BACK
 * events whose CALL_BACK names a fl.adapter function, and announces a platform login through
 * Event_Login. The singleton builds a Google Sign-In client and listens for ACTIVITY_ON_RESULT.
 * Results with request code 1000 are read as Google sign-in results and turned into success or
 * failure callbacks. login skips Google and reports success straight away with DeviceData.USER_ID.
 */
package com.gallezo.framework.Account;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.Core.Tools.ToolBase;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends ToolBase {
    private static AccountManager _ins;
    public static AccountManager ins() {
        if (_ins == null) {
            _ins = new AccountManager();
        }
        return _ins;
    }

    /**
     * Initializing TAG calls ins(), so the first use of the class builds the singleton, its
     * sign-in client and its result listener.
     */
    private static String TAG = ins().getClass().getSimpleName();

    private AccountManager() {
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        EventManager.on(EventName.ACTIVITY_ON_RESULT, onActivityResult);
    }

    /**
     * Static but assigned in the private constructor; the TAG initializer runs ins() during class
     * setup, so it is set before any static method uses it.
     */
    private static GoogleSignInClient mGoogleSignInClient;

    public static void login() {
        ins().onLoginSuccess(DeviceData.USER_ID);
    }

    /**
     * The token and id are stored in AppConfig before Event_Login is emitted, so listeners can
     * read them; the id serves as both profileID and name.
     */
    public static void onFLLoginSuccess(String loginToken, String fl_user_id){
        AppConfig.LoginToken = loginToken;
        AppConfig.fl_user_id = fl_user_id;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profileID",fl_user_id);
            jsonObject.put("type","fl");
            jsonObject.put("name",fl_user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_Login, jsonObject);

    }

    private void fireBaseAuthWithGoogle(String idToken) {

    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor registers it.
     */
    private EventFunction onActivityResult = (name, data) -> {
        Log.d("AccountManager","login====111111");
        int requestCode = data.getInt("requestCode");
        data.getInt("resultCode");
        Intent intent = (Intent) data.get("data");

        if (requestCode == 1000) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in did not succeed, and that becomes an
                // onLoginFail callback.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onLoginSuccess(account.getId());
            } catch (ApiException e) {
                onLoginFail("登入异常");
            }
        }
    };

    public static void singOut(){
        // The complete listener is tied to the current activity and runs whether the sign-out task
        // succeeded or failed.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(getActivity(), task -> onSignOutSuccess());
    }

    private static void onSignOutSuccess() {
        JSONObject param = new JSONObject();
        try {
            param.put("CALL_BACK","fl.adapter.onSignOutSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, param);
    }

    private void onLoginFail(String msg) {
        JSONObject param = new JSONObject();
        try {
            param.put("CALL_BACK","fl.adapter.onLoginFail");
            param.put("msg", msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK, param);
    }

    /**
     * For example, uid "42" reaches the game as fl.adapter.onLoginSuccess({"uid":"42"}) through
     * the Event_JS_CALL_BACK handler in BaseApplication.
     */
    private void onLoginSuccess(String uid) {
        Log.d("AccountManager","login====44444");

        JSONObject param = new JSONObject();
        try {
            Log.d("AccountManager","login====55555");
            param.put("CALL_BACK","fl.adapter.onLoginSuccess");
            param.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("AccountManager","login====66666");
        EventManager.emit(EventName.Event_JS_CALL_BACK, param);
    }
}
