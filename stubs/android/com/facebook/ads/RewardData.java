// Stand-in for Facebook Audience Network: a plain in-process replacement, no network.
package com.facebook.ads;

public class RewardData {
    public RewardData(String userId, String currency) {
    }
}
