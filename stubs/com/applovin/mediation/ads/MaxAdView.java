// Stand-in for AppLovin MAX's banner view: a solid placeholder of the format's height. Each load
// serves an ad and pays its revenue; a click on the view reports a click. A destroyed view reports
// nothing more.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.impl.AdServer;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
        setBackgroundColor(Color.rgb(63, 81, 181));
        setMinimumHeight(Math.round(format.getHeightDp() * context.getResources().getDisplayMetrics().density));
        setOnClickListener(view -> {
            if (ad != null) listener.onAdClicked(ad);
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads one ad and never refreshes it, unlike the SDK's banner, which refreshes on its own
     * until stopped; a new ad here needs another loadAd().
     */
    public void loadAd() {
        AdServer.load(adUnitId, format, loaded -> {
            if (destroyed) return;
            ad = loaded;
            listener.onAdLoaded(loaded);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(loaded);
        }, (id, error) -> {
            if (!destroyed) listener.onAdLoadFailed(id, error);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
