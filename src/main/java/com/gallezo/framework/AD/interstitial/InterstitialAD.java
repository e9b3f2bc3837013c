/*
 * Owns one MAX interstitial, made at construction with this object as its event and revenue
 * listener, so getActivity() must already return the activity then. loadAd fetches an ad and
 * showAd plays a ready ad at a placement. Readiness is read live from MAX, so it turns false once
 * the ad is shown.
 */
package com.gallezo.framework.AD.interstitial;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.gallezo.framework.AD.common.ADListener;
import com.gallezo.framework.AD.common.ADType;

/**
 * Wraps one MaxInterstitialAd per ad unit.
 */
public class InterstitialAD extends ADListener {
    private MaxInterstitialAd adInstance;

    public InterstitialAD(String adUnitId){
        super(ADType.INTERSTITIAL);
        adInstance = new MaxInterstitialAd(adUnitId, getActivity());
        adInstance.setListener(this);
        adInstance.setRevenueListener(this);
    }

    public void loadAd(){
        adInstance.loadAd();
    }

    /**
     * Does nothing when no ad is ready.
     */
    public void showAd(String placement){
        if(adInstance.isReady()){
            adInstance.showAd(placement);
        }
    }

    public boolean isAdReady(){
        return adInstance.isReady();
    }
}
