// Stand-in for Unity Ads: a plain in-process replacement, no network.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError {
    }

    private static final String PLACEMENT_ID = "rewardedVideo";

    private static IUnityAdsListener listener;
    private static boolean ready;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        ready = false;
        load();
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.ERROR);
            }
            return;
        }
        // No ad is displayed: start and a COMPLETED finish are reported at once, then the next ad
        // becomes ready 100 ms later.
        ready = false;
        if (listener != null) {
            listener.onUnityAdsStart(PLACEMENT_ID);
            listener.onUnityAdsFinish(PLACEMENT_ID, FinishState.COMPLETED);
        }
        load();
    }

    private static void load() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            if (listener != null) {
                listener.onUnityAdsReady(PLACEMENT_ID);
            }
        }, 100);
    }
}
