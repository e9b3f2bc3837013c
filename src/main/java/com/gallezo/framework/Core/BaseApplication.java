/*
 * Starts the app's SDKs, relays activity lifecycle to EventManager and delivers callback events to
 * the game's JavaScript. onCreate registers the JS relay and the lifecycle callbacks, then starts
 * attribution, ads and accounts as AppConfig flags allow; payment waits for the first activity.
 * Event_JS_CALL_BACK objects name a function in CALL_BACK, which is run on the Cocos2d-x GL thread
 * once AppInit has been called. The first activity's launchParams extra is extended with this
 * app's package and stored in AppConfig.launchParams.
 */
package com.gallezo.framework.Core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.gallezo.framework.AD.ADManager;
import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.DeviceData;
import com.gallezo.framework.DataAttribution.DataAttribution;
import com.gallezo.framework.Pay.PayManager;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the application and the first created activity (until it is destroyed) as statics, and
 * turns every activity lifecycle step except save-state into an EventManager event.
 */
public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static Application application;
    public static Activity activity;

    public static Cocos2dxActivity cocos2dxActivity;
    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/gallezo/framework/Core/BaseApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        application = this;
        EventManager.on(EventName.Event_JS_CALL_BACK, JsCallBack);

        this.registerActivityLifecycleCallbacks(this);
        initSDK();
    }

    /**
     * AccountManager.ins() always runs, so its ACTIVITY_ON_RESULT listener is registered before
     * any activity can return a result.
     */
    private void initSDK(){
        if(AppConfig.isOpenDataAttribution)
            DataAttribution.ins().init();
        if(AppConfig.isOpenAD)
            ADManager.init();
        AccountManager.ins();
    }

    /**
     * Called only for the first recorded activity, after BaseApplication.activity is set.
     */
    private void onInitActivity(){
        if(AppConfig.isPay)
            PayManager.ins();

    }

    /**
     * Events that arrive before the Cocos activity exists or before AppInit are dropped, not
     * queued. CALL_BACK is removed from the event object itself and the rest becomes the single
     * argument, so {"CALL_BACK":"f","uid":"7"} runs f({"uid":"7"}).
     */
    private EventFunction JsCallBack = (name, data) -> {
        if(cocos2dxActivity == null || !AppConfig.GameInit) return; // 游戏未开启不执行回调

        String call_back = data.getString("CALL_BACK");
        data.remove("CALL_BACK");
        String callJS = call_back + "(" + data.toString() + ")";
        // Cocos2d-x runs its script engine on the GL thread, so the call is posted there instead
        // of running on the emitting thread.
        cocos2dxActivity.runOnGLThread(() -> {
            Cocos2dxJavascriptJavaBridge.evalString(callJS);
        });

    };

    /**
     * Setting GameInit lets JsCallBack start delivering, and DeviceData.init() runs after it.
     */
    public static void AppInit(String value){
        AppConfig.GameInit = true;

        DeviceData.init();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only the first activity created is recorded, until it is destroyed. Later activities
        // skip the launch-param handling and ACTIVITY_ON_CREATE.
        if(BaseApplication.activity == null){
            BaseApplication.activity = activity;


            Intent intent = activity.getIntent();
            if(intent !=null){

                String launchParams = intent.getStringExtra("launchParams");

                try {
                    JSONObject paramsObj;
                    // Malformed JSON throws here, and the catch leaves AppConfig.launchParams
                    // unchanged.
                    if(launchParams!=null && !launchParams.equals("")){
                        paramsObj = new JSONObject(launchParams);
                    }else {
                        paramsObj = new JSONObject();
                    }

                    // totalNum counts the keys already present. With {"app0":"com.a"} it is 1, so
                    // this app becomes app1, lastApp is com.a and linkNum is 1. With no params,
                    // only app0 is added.
                    int totalNum = paramsObj.length();
                    paramsObj.put("app" + totalNum,activity.getPackageName());
                    // Saved again below once lastApp and linkNum are added.
                    AppConfig.launchParams = paramsObj.toString();
                    // The previous app is read from key app(totalNum-1). If that key is missing,
                    // getString throws and the value saved above, without lastApp and linkNum, is
                    // kept.
                    if(launchParams!=null && !launchParams.equals("")){
                        paramsObj.put("lastApp",paramsObj.getString("app" + (totalNum -1)));
                        paramsObj.put("linkNum",totalNum);
                        AppConfig.launchParams = paramsObj.toString();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            onInitActivity();
            try {
                JSONObject param = new JSONObject();
                param.put("Activity", activity);
                param.put("SavedInstanceState", savedInstanceState);
                EventManager.emit(EventName.ACTIVITY_ON_CREATE, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike ACTIVITY_ON_CREATE, this and the following events fire for every activity, and the
     * param's Activity tells listeners which one.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        try {
            JSONObject param = new JSONObject();
            param.put("Activity", activity);
            EventManager.emit(EventName.ACTIVITY_ON_START, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            JSONObject param = new JSONObject();
            param.put("Activity", activity);
            EventManager.emit(EventName.ACTIVITY_ON_RESUME, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            JSONObject param = new JSONObject();
            param.put("Activity", activity);
            EventManager.emit(EventName.ACTIVITY_ON_PAUSE, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            JSONObject param = new JSONObject();
            param.put("Activity", activity);
            EventManager.emit(EventName.ACTIVITY_ON_STOP, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The event is emitted before the static is cleared, so ACTIVITY_ON_DESTROY listeners
        // still see the recorded activity.
        try {
            JSONObject param = new JSONObject();
            param.put("Activity", activity);
            EventManager.emit(EventName.ACTIVITY_ON_DESTROY, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(BaseApplication.activity == activity)
            BaseApplication.activity = null;
    }

}
