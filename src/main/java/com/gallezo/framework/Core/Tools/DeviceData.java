package com.gallezo.framework.Core.Tools;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceData {

    /** The device's ANDROID_ID, set by init(). */
    public static String USER_ID;

    /**
     * Called from AppInit: reads the device id and starts the GAID lookup.
     */
    public static void init() {
        Context context = ToolBase.getContext();
        USER_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        getGAID(context);
    }

    /**
     * Stays null until the background lookup finishes, and keeps its previous value if the lookup
     * throws.
     */
    public static String GAID;

    /**
     * Returns immediately; the result only appears later in GAID.
     */
    public static void getGAID(Context context) {
        // The advertising id lookup blocks, so it runs off the calling thread
        Thread threadGetGAID = new Thread() {
            @Override
            public void run() {
                try {
                    GAID = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    Log.i(TAG, "GAID = " + GAID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        threadGetGAID.start();
    }
}
