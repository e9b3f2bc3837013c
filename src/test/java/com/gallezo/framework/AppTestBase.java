/*
 * Base for the Robolectric tests: it starts AppActivity, runs the main looper, reads ShadowLog by
 * tag, and polls for results that arrive from other threads. After each test it resets statics
 * that survive across tests, so one test's handlers, singletons and activity don't leak into the
 * next.
 */
package com.gallezo.framework;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Pay.PayManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * Robolectric creates BaseApplication from the manifest for each test; a test launches the game's
 * activity and reads what reaches the engine stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** AppActivity created, started and resumed, as Android launches it. */
    protected static ActivityController<AppActivity> launch(Intent intent) {
        // setup() runs create, start, postCreate and resume and makes the activity visible; idle
        // then runs the work those steps posted.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts that reached the engine, in order. */
    protected static List<String> js() {
        // Scripts are logged under this tag, so a test sees each call as text such as f({"x":1}).
        return log("Cocos2dxJavascriptJavaBridge");
    }

    /** Runs the main looper until the condition holds; OkHttp answers on its own threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails once 10 seconds have passed, listing the scripts seen so far.
            if (System.currentTimeMillis() > end) fail("timed out; scripts so far: " + js());
            // Each round, idle runs posted main-thread work, and the 20 ms sleep lets other
            // threads make progress.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first script that calls the function. */
    protected static String awaitJs(String function) {
        // A one-element array lets the lambda hand back the script it found, since captured locals
        // must be effectively final.
        String[] found = new String[1];
        await(() -> {
            found[0] = js().stream().filter(script -> script.startsWith(function + "(")).findFirst().orElse(null);
            return found[0] != null;
        });
        return found[0];
    }

    /** The application is new in each test, but the app's statics live on in this JVM. */
    @After
    public void resetStatics() throws Exception {
        ((Map<?, ?>) field(EventManager.class, "handlers").get(null)).clear();
        // With the handler map cleared and these singletons nulled, the next test's launch
        // registers everything afresh instead of adding to old handlers.
        field(AccountManager.class, "_ins").set(null, null);
        field(PayManager.class, "_ins").set(null, null);
        BaseApplication.activity = null;
        BaseApplication.cocos2dxActivity = null;
        // Reset to false so jsCallBack waits for AppInit again, as AppStartTest expects.
        AppConfig.GameInit = false;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        // Needed because the fields being reset are private.
        field.setAccessible(true);
        return field;
    }
}
