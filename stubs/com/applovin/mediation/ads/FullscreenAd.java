// Stand-in for AppLovin MAX's full-screen ads: what interstitial and rewarded ads share. Showing
// runs the whole ad at once: displayed, revenue paid, what the format adds, then hidden.
package com.applovin.mediation.ads;

import com.applovin.impl.AdServer;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        AdServer.load(adUnitId, format, loaded -> {
            ad = loaded;
            listener.onAdLoaded(loaded);
        }, (id, error) -> listener.onAdLoadFailed(id, error));
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        showAd(null);
    }

    /** The ad is used up by showing it: load again for the next one. */
    public void showAd(String placement) {
        MaxAd shown = new MaxAd(adUnitId, format, placement);
        if (ad == null) {
            AdServer.post(() -> listener.onAdDisplayFailed(shown, new MaxError(-2, "No ad is ready to show")));
            return;
        }
        ad = null;
        AdServer.post(() -> {
            listener.onAdDisplayed(shown);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            watched(shown);
            listener.onAdHidden(shown);
        });
    }

    /** What the format does once the ad has been watched. */
    void watched(MaxAd ad) {
    }
}
