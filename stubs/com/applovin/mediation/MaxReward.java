// Stand-in for AppLovin MAX's reward: the reward set up for the ad unit.
package com.applovin.mediation;

/**
 * No label or amount here, unlike the SDK's reward.
 */
public class MaxReward {
}
