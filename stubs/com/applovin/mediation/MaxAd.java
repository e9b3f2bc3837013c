// Stand-in for AppLovin MAX's ad: an ad that the stand-in served, with no paid network behind it.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final String placement;

    public MaxAd(String adUnitId, MaxAdFormat format, String placement) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    /**
     * Always 0 here, whatever the ad unit; the SDK reports each ad's revenue.
     */
    public double getRevenue() {
        return 0;
    }

    public String getCreativeId() {
        return adUnitId + "_" + format.getLabel();
    }

    @Override
    public String toString() {
        return "MaxAd{" + getCreativeId() + ", placement=" + placement + "}";
    }
}
