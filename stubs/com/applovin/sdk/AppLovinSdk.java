// Stand-in for the AppLovin SDK: settings, start-up and the mediation debugger, with no ad
// servers behind it (com.applovin.impl.AdServer serves the ads).
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

import com.applovin.impl.AdServer;

import java.util.Locale;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinUserSegment userSegment = new AppLovinUserSegment();
    private String mediationProvider;

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinUserSegment getUserSegment() {
        return userSegment;
    }

    /** The country is the device's. */
    public AppLovinSdkConfiguration getConfiguration() {
        return new AppLovinSdkConfiguration(Locale.getDefault().getCountry());
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        AdServer.post(() -> listener.onSdkInitialized(sdk.getConfiguration()));
    }

    /** There is no debugger screen: the state it would show is logged. */
    public void showMediationDebugger() {
        Log.i(TAG, "Mediation debugger: provider=" + mediationProvider + ", muted=" + settings.muted
                + ", verbose=" + settings.verboseLogging + ", user segment=" + userSegment.name);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
