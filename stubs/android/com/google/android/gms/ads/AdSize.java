// Stand-in for Google Mobile Ads (AdMob): a plain in-process replacement, no network.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
