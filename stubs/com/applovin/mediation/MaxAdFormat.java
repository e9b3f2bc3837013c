// Stand-in for AppLovin MAX's ad formats.
package com.applovin.mediation;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0);

    private final String label;
    private final int heightDp;

    private MaxAdFormat(String label, int heightDp) {
        this.label = label;
        this.heightDp = heightDp;
    }

    public String getLabel() {
        return label;
    }

    /** Height of a view of this format, in dp. */
    public int getHeightDp() {
        return heightDp;
    }

    /** The banner format with this label, or null. */
    public static MaxAdFormat formatFromString(String label) {
        for (MaxAdFormat format : new MaxAdFormat[]{BANNER, LEADER, MREC}) {
            if (format.label.equalsIgnoreCase(label)) return format;
        }
        return null;
    }
}
