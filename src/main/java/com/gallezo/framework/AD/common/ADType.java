/*
 * Ad kinds; a constant's name is the ad_type that EVENT_AD payloads carry, as BANNER.
 */
package com.gallezo.framework.AD.common;

public enum ADType {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO
}
