/*
 * Routes banner commands from the script side to per-placement BannerAD objects. Load, show, hide
 * and remove are queued onto the main thread, while isAdReady answers on the caller's thread. All
 * placements share one listener string, which is applied again before each load and show.
 */
package com.gallezo.framework.AD.JSBridge;

import android.os.Handler;
import android.os.Looper;

import com.gallezo.framework.AD.banner.BannerAD;

import java.util.HashMap;

/**
 * Keeps one BannerAD per placeId. Each is created on first use and kept until remove, so every
 * call for an id till then reaches the same instance.
 */
public class BannerJSBridge {


    private final static HashMap<String, BannerAD> sADMap = new HashMap<>();

    private static String listenerJson;

    private static Handler mainLooper = new Handler(Looper.getMainLooper());

    /**
     * Only stores the string; an ad receives it the next time load or show runs for that ad.
     */
    public static void setAdListener(String json){

        listenerJson = json;
    }

    public static void load(String placeId,String size){
        BannerAD ad = getAD(placeId);
        if(ad != null){
            // The lambda reads listenerJson when it runs rather than when it is posted, so a
            // setAdListener call made in between takes effect.
            mainLooper.post(()->{
                ad.setAdListener(listenerJson);
                ad.loadAd(size);
            });

        }
    }

    public static void show(String placeId){
        BannerAD ad = getAD(placeId);
        if(ad != null){
            mainLooper.post(()->{
                ad.setAdListener(listenerJson);
                ad.showAd();
            });

        }
    }
    public static void hide(String placeId){
        BannerAD ad = getAD(placeId);
        if(ad != null){
            mainLooper.post(()->{
                // hide does not refresh the listener before acting.
                ad.hideAd();
            });

        }
    }

    public static void remove(String placeId){
        // Taking the ad out of the map first means a later call for the same id builds a fresh
        // BannerAD; an id that was never used returns null here, and nothing is posted.
        BannerAD ad = sADMap.remove(placeId);
        if(ad != null){
            mainLooper.post(()->{
                ad.destroyAd();
            });

        }
    }

    public static boolean isAdReady(String placeId){
        // Asking about an id not yet seen creates and caches a BannerAD for it.
        BannerAD ad = getAD(placeId);
        if(ad != null){
            return ad.isAdReady();

        }
        return false;
    }

    private static BannerAD getAD(String placeId){

        if(!sADMap.containsKey(placeId)){
            BannerAD ad = new BannerAD(placeId);
            sADMap.put(placeId,ad);
            return ad;
        }
        return sADMap.get(placeId);
    }
}
