/*
 * Wraps the Unity Ads SDK behind AdInterface for rewarded video. initAd registers this object as
 * the SDK listener, playVideo remembers the placement and shows the ad, and onUnityAdsFinish
 * reports the outcome to the game; the other interface and listener methods do nothing.
 */
package com.elvario.ad;

import com.elvario.service.JniService;
import com.hippogames.ludomaster2.AppActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAd implements AdInterface, IUnityAdsListener {
    private AppActivity appActivity;
    /**
     * Static, so the finish callback reports the placement from the latest playVideo call; a
     * second playVideo before the first ad finishes overwrites it.
     */
    private static String videoPlaceId;

    @Override
    public void initAd(AppActivity activity) {
        appActivity = activity;
        UnityAds.initialize(appActivity, "YOUR_UNITY_GAME_ID", this);
    }

    @Override
    public void playVideo(String placeId) {
        videoPlaceId = placeId;
        UnityAds.show(appActivity);
    }

    public boolean canPlayVideo() {
        return UnityAds.isReady();
    }

    @Override
    public void playInterstitialAd(String placeId) {
    }

    @Override
    public void playBanner(String placeId, int type) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, final UnityAds.FinishState result) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sends 1 when the ad was watched to completion and 2 for any other finish state,
                // with 4 as the ad type, so a skipped ad for placement p sends (2, 4, p).
                JniService.onVideoAdReward(result == UnityAds.FinishState.COMPLETED ? 1 : 2, 4, videoPlaceId);
            }
        });
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }
}
