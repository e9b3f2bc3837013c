package org.cocos2dx.javascript;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceData {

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
