/*
 * Gives the script side load, show and readiness calls for native ads, keeping one NativeAD per
 * placement id in a map that only grows. Each load and show passes along the most recent listener
 * string first. The one-argument show forwards to the two-argument one with an empty second value.
 */
package com.gallezo.framework.AD.JSBridge;

import com.gallezo.framework.AD.nativeAd.NativeAD;

import java.util.HashMap;

public class NativeJSBridge {

    private final static HashMap<String, NativeAD> ad_map = new HashMap<>();

    private static String listenerJson;


    public static void setAdListener(String listener){
        listenerJson = listener;
    }


    public static void load(String placeId,String nativeLayout, String templateJson){
        NativeAD helper = getAD(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.loadAd();
        }
    }



    public static void show(String placeId){
        show(placeId,"");
    }

    public static void show(String placeId,String coord){
        NativeAD helper = getAD(placeId);
        if(helper != null){
            helper.setAdListener(listenerJson);
            helper.showAd();
        }
    }

    /**
     * Querying readiness builds and caches the NativeAD if the id is new.
     */
    public static boolean isAdReady(String placeId){
        NativeAD helper = getAD(placeId);
        if(helper != null){
            return helper.isAdReady();

        }
        return false;
    }

    private static NativeAD getAD(String placeId){

        // A null placeId is a valid HashMap key, so it also gets its own cached NativeAD.
        if(!ad_map.containsKey(placeId)){
            NativeAD ad = new NativeAD(placeId);
            ad_map.put(placeId,ad);
            return ad;
        }
        return ad_map.get(placeId);
    }
}
