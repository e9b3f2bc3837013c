/*
 * Covers startup: SDK setup logs, ACTIVITY_ON_CREATE carrying the activity, the merging of
 * launchParams, activity replacement on recreate, and JS callbacks held back until AppInit.
 */
package com.gallezo.framework.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.AppTestBase;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Pay.PayManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The start: README's start command runs this class with the app's log on the console. */
public class AppStartTest extends AppTestBase {

    @Test
    public void appStartsWithSdksAndLaunchParams() throws Exception {
        List<Object> created = new ArrayList<>();
        // Registered before launch so it sees the create event; the payload's Activity key holds
        // the created activity.
        EventManager.on(EventName.ACTIVITY_ON_CREATE, (name, data) -> created.add(data.get("Activity")));

        Activity activity = launch(new Intent().putExtra("launchParams", "{\"app0\":\"com.other.game\"}")).get();

        // Both SDKs log their success messages during launch, under their class names as tags.
        assertTrue(log(ADManager.class.getCanonicalName()).contains("广告初始化成功: "));
        assertTrue(log(PayManager.class.getName()).contains("onBillingSetupFinished==ok"));
        assertEquals(Collections.singletonList(activity), created);
        // The intent's launchParams keys are kept, and app1 is added with this app's package.
        assertEquals("com.gallezo.framework", new JSONObject(AppConfig.launchParams).getString("app1"));
        assertEquals("com.other.game", new JSONObject(AppConfig.launchParams).getString("app0"));
        assertSame(activity, BaseApplication.cocos2dxActivity);
    }

    @Test
    public void recreatedActivityTakesThePlaceOfTheDestroyedOne() {
        ActivityController<AppActivity> controller = launch(new Intent());
        // recreate destroys the activity and builds a new AppActivity; BaseApplication.activity
        // must follow the new one.
        controller.recreate();
        assertSame(controller.get(), BaseApplication.activity);
    }

    @Test
    public void jsCallBackWaitsForAppInit() throws Exception {
        launch(new Intent());
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"f\",\"x\":1}"));
        // Before AppInit the emit reaches no script and is not queued either, since only one
        // script appears after AppInit.
        assertEquals(Collections.emptyList(), js());

        BaseApplication.AppInit("");
        // The CALL_BACK value becomes the function name and the remaining keys become the argument
        // object.
        EventManager.emit(EventName.Event_JS_CALL_BACK, new JSONObject("{\"CALL_BACK\":\"f\",\"x\":1}"));
        assertEquals(Collections.singletonList("f({\"x\":1})"), js());
    }
}
