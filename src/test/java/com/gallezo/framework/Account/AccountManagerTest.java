/*
 * Checks AccountManager's login paths against a launched AppActivity: device-id login, storing an
 * external login, sign-out, sign-in results delivered through onActivityResult, and lifecycle
 * steps published as events. Each test reads either the scripts that reached the engine or events
 * caught by handlers registered before launch.
 */
package com.gallezo.framework.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountManagerTest extends AppTestBase {

    @Test
    public void loginAnswersWithTheDeviceIdAndStartsTheGaidLookup() {
        // Robolectric's settings store supplies the ANDROID_ID, which login returns as uid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        // Cleared so that the await below proves login started a new GAID lookup.
        DeviceData.GAID = null;
        launch(new Intent());
        BaseApplication.AppInit("");

        AccountManager.login();

        assertEquals(Arrays.asList("fl.adapter.onLoginSuccess({\"uid\":\"device-7\"})"), js());
        // The lookup finishes off the main thread, so the test polls with await instead of a
        // single idle.
        await(() -> DeviceData.GAID != null);
    }

    @Test
    public void flLoginIsStoredAndReported() throws Exception {
        List<JSONObject> logins = new ArrayList<>();
        // Registered before launch, so the handler is in place when onFLLoginSuccess emits.
        EventManager.on(EventName.Event_Login, (name, data) -> logins.add(data));
        launch(new Intent());

        AccountManager.onFLLoginSuccess("token-1", "user-1");

        assertEquals("token-1", AppConfig.LoginToken);
        assertEquals("user-1", AppConfig.fl_user_id);
        assertEquals("user-1", logins.get(0).getString("profileID"));
        // No AppInit runs here, so DataAttribution's handlers are already in place after launch
        // alone.
        assertTrue(log("DataAttribution").get(0).startsWith("Event_Login {"));
    }

    @Test
    public void signOutReportsSuccess() {
        launch(new Intent());
        BaseApplication.AppInit("");

        AccountManager.singOut();

        assertEquals(Arrays.asList("fl.adapter.onSignOutSuccess({})"), js());
    }

    @Test
    public void signInResultsOfRequest1000Only() {
        Activity activity = launch(new Intent()).get();
        BaseApplication.AppInit("");

        // Request 1000 with RESULT_OK and an account_id gives onLoginSuccess with that id; 1000
        // with RESULT_CANCELED gives onLoginFail; request 7 gives no script.
        shadowOf(activity).callOnActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("account_id", "g-42"));
        shadowOf(activity).callOnActivityResult(1000, Activity.RESULT_CANCELED, new Intent());
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("account_id", "g-43"));

        assertEquals(Arrays.asList(
                "fl.adapter.onLoginSuccess({\"uid\":\"g-42\"})",
                "fl.adapter.onLoginFail({\"msg\":\"登入异常\"})"), js());
    }

    @Test
    public void lifecycleStepsBecomeEvents() {
        List<String> events = new ArrayList<>();
        for (String name : new String[]{EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY}) {
            EventManager.on(name, (event, data) -> events.add(event));
        }
        ActivityController<AppActivity> controller = launch(new Intent());

        // Launch already ran create, start and resume, so adding pause, stop and destroy yields
        // all six events in Android's order.
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList(EventName.ACTIVITY_ON_CREATE, EventName.ACTIVITY_ON_START, EventName.ACTIVITY_ON_RESUME,
                EventName.ACTIVITY_ON_PAUSE, EventName.ACTIVITY_ON_STOP, EventName.ACTIVITY_ON_DESTROY), events);
    }
}
