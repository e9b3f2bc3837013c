// Stand-in for the AppLovin SDK's user segment.
package com.applovin.sdk;

public class AppLovinUserSegment {
    String name;

    public void setName(String name) {
        this.name = name;
    }
}
