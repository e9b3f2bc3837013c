/*
 * Maps each MAX ad callback to one ADEventType and passes it to jsCallBack with the ad's type and
 * a JSON payload built by ADBase. A displayed ad becomes Show and a hidden ad becomes Close.
 * Subclasses that override a callback call super, so the script still hears it.
 */
package com.gallezo.framework.AD.common;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Forwards each MAX ad callback to the script side through jsCallBack, tagged with the ad's type.
 */
public class ADListener extends ADBase implements MaxAdListener {
    /**
     * Fixed per instance, so one object reports under one type only; the tests read it back as
     * ad_type in EVENT_AD payloads.
     */
    private final ADType adType;

    public ADListener(ADType adType) {
        this.adType = adType;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        jsCallBack(adType, ADEventType.Loaded, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        jsCallBack(adType, ADEventType.LoadFailed, AdError2JSONObject(adUnitId, maxError));
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        jsCallBack(adType, ADEventType.Show, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        jsCallBack(adType, ADEventType.ShowFailed, AdInfoAndError2JSONObject(ad, error));
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        jsCallBack(adType, ADEventType.Clicked, AdInfo2JSONObject(ad));
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        jsCallBack(adType, ADEventType.Close, AdInfo2JSONObject(ad));
    }
}
