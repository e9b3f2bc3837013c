/*
 * Sets up the AppLovin SDK at startup and offers two helpers, one opening the mediation debugger
 * and one naming the user segment. init applies the mediation, sound and logging settings to the
 * shared instance before it starts initialization, and the completion callback only logs.
 */
package com.gallezo.framework.AD;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.gallezo.framework.Core.Tools.ToolBase;

public class ADManager  extends ToolBase {
    private static String TAG = ADManager.class.getCanonicalName();

    private static AppLovinSdk sdk;


    public static void init(){

        sdk = AppLovinSdk.getInstance(getContext());

        sdk.setMediationProvider("max");

        sdk.getSettings().setMuted(false);

        sdk.getSettings().setVerboseLogging(false);

        Log.i(TAG, "广告初始化开始 ");
        AppLovinSdk.initializeSdk(getContext(), configuration -> {
            Log.i(TAG, "广告初始化成功: ");
        });


    }


    public static void enableDebugView() {

        // This goes through getInstance instead of the sdk field, so it does not rely on init
        // having already filled that field.
        AppLovinSdk.getInstance(getContext()).showMediationDebugger();
    }


    public static void setUserSegment(String info) {
        AppLovinSdk.getInstance(getContext()).getUserSegment().setName(info);

    }


}
