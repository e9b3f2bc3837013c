/*
 * Bridges interstitial requests from the script side to one cached InterstitialAD per placement
 * id, creating it on first mention. Unlike the banner bridge, calls run directly on the caller's
 * thread, and each load or show first hands over the single shared listener string.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.interstitial.InterstitialAD;

import java.util.HashMap;

public class InterstitialJSBridge {



    private final static HashMap<String,InterstitialAD> ad_map = new HashMap<>();

    private static String listenerJson;


    public static void setAdListener(String listener){
        listenerJson = listener;
    }

    public static void load(String placeId){
        InterstitialAD helper = getHelper(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }

    public static void show(String placeId){
        show(placeId,"");
    }

    public static void show(String placeId,String placement){
        InterstitialAD helper = getHelper(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd(placement);
        }
    }

    public static boolean isAdReady(String placeId){
        InterstitialAD helper = getHelper(placeId);
        if(helper != null){
            return helper.isAdReady();
        }
        return false;
    }

    private static InterstitialAD getHelper(String placeId){

        // Ids are compared by HashMap key equality, so each distinct string gets its own instance,
        // which this bridge never removes.
        if(!ad_map.containsKey(placeId)){
            InterstitialAD ad = new InterstitialAD(placeId);
            ad_map.put(placeId,ad);
            return ad;
        }
        return ad_map.get(placeId);
    }



}
