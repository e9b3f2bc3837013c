// Stand-in for the ad servers behind AppLovin MAX, shared by the stand-in ad objects: there is
// no auction here, so every load with an ad unit id fills, and every callback is posted to the
// main thread as the SDK does.
package com.applovin.impl;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class AdServer {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        main.post(callback);
    }

    /** An empty ad unit id fails with a MaxError; any other one loads an ad of the format. */
    public static void load(String adUnitId, MaxAdFormat format, Consumer<MaxAd> loaded,
                            BiConsumer<String, MaxError> failed) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            post(() -> failed.accept(adUnitId, new MaxError(-1, "Invalid ad unit id: it is empty")));
        } else {
            post(() -> loaded.accept(new MaxAd(adUnitId, format, null)));
        }
    }
}
