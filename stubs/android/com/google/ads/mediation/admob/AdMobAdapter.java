// Stand-in for Google Mobile Ads (AdMob): a plain in-process replacement, no network.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
