// Stand-in for AppLovin MAX's rendered native ad: a solid placeholder.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {

    MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 150, 136));
        setMinimumHeight(Math.round(120 * context.getResources().getDisplayMetrics().density));
    }
}
