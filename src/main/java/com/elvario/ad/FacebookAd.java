/*
 * Wraps one interstitial and one rewarded video ad from the Facebook Audience Network SDK behind
 * AdInterface. initAd must run first: it stores the activity, builds and loads both ads, and
 * registers the listeners. The play methods store the caller's placement id in a static field just
 * before showing an ad. The SDK callbacks later read that field and report events to JniService on
 * the GL thread, so a second playVideo before the callbacks fire replaces the id that gets
 * reported.
 */
package com.elvario.ad;

import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.elvario.service.JniService;
import com.hippogames.ludomaster2.AppActivity;

public class FacebookAd implements AdInterface, RewardedVideoAdListener {
    /**
     * Used for runOnGLThread and toasts inside the callbacks; it stays null until initAd runs.
     */
    private AppActivity appActivity;
    private InterstitialAd interstitialAd;

    /**
     * These ids are static, so they are shared by every instance. The video and interstitial ids
     * are written just before their ad is shown and read back by that ad's callbacks.
     */
    private static String bannerPlaceId;
    private static String videoPlaceId;
    private static String interstitialPlaceId;

    private RewardedVideoAd rewardedVideoAd;

    public void initAd(AppActivity activity)
    {
        this.appActivity = activity;

        interstitialAd = new InterstitialAd(appActivity, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();
        // Every time the interstitial is displayed, this listener reports the code pair 1, 3 with
        // the last interstitial placement id. The other callbacks take no action apart from the
        // impression toast.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The native call is posted to the GL thread instead of being made on the SDK
                // callback thread.
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniService.onVideoAdReward(1, 3, interstitialPlaceId);
                    }
                });
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Toast.makeText(appActivity, "Impression logged!", Toast.LENGTH_LONG).show();
            }
        });


        // Destroys a rewarded ad left by an earlier initAd call before creating a new one, so
        // repeated initialisation leaves only one ad with this object as its listener.
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }

        this.rewardedVideoAd = new RewardedVideoAd(appActivity, "YOUR_REWARDED_VIDEO_PLACEMENT_ID");
        this.rewardedVideoAd.setAdListener(this);
        // Attaches the device id and the string "100" as reward data to this ad.
        this.rewardedVideoAd.setRewardData(new RewardData(AppActivity.deviceId, "100"));
        this.rewardedVideoAd.loadAd();
    }

    public void playVideo(String posId)
    {
        // The ad is shown only when it is loaded, and posId is kept only in that case. Otherwise
        // the attempt is dropped, because showToast does nothing, and a new load starts so that a
        // later call can succeed.
        if (this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded()) {
            videoPlaceId = posId;
            this.rewardedVideoAd.show();
        } else {
            showToast("Ad not loaded.");
            if (this.rewardedVideoAd != null) {
                this.rewardedVideoAd.loadAd();
            }
        }
    }

    public boolean canPlayVideo()
    {
        return (this.rewardedVideoAd != null) && this.rewardedVideoAd.isAdLoaded();
    }

    /**
     * Requires initAd to have run, because interstitialAd is used here without a null check. posId
     * is stored only when an ad is actually shown.
     */
    public void playInterstitialAd(String posId)
    {
        if(interstitialAd.isAdLoaded())
        {
            interstitialPlaceId = posId;
            interstitialAd.show();

        }
    }

    public boolean canPlayInterstitialAd()
    {
        return interstitialAd.isAdLoaded();
    }

    public void playBanner(String placeId,int bannerType)
    {
        bannerPlaceId = placeId;
    }

    public void removeBannerAtADType(int atype) {

    }

    public void onResume()
    {
    }
    public void onPause()
    {
    }
    /**
     * Only the rewarded ad is released here. playVideo and canPlayVideo treat the resulting null
     * as "not loaded".
     */
    public void onDestroy()
    {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    // Toasts are disabled; messages are dropped.
    private void showToast(String message) {
    }


    /**
     * On completion, reports the code pair 1, 4 with the stored video placement id.
     */
    @Override
    public void onRewardedVideoCompleted() {
        showToast("Rewarded Video View Complete");
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(1, 4, videoPlaceId);
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if(ad == rewardedVideoAd)
        {

        }

    }

    @Override
    public void onAdLoaded(Ad ad) {
        if(ad == rewardedVideoAd)
        {

        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        showToast("Rewarded Video Clicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        showToast("Rewarded Video Impression");
    }

    /**
     * On close, a fresh rewarded ad is loaded at once so that canPlayVideo can become true again.
     * The code pair 4, 4 is then reported with the same placement id as the completion event.
     */
    @Override
    public void onRewardedVideoClosed() {
        showToast("Rewarded Video Closed");
        rewardedVideoAd.loadAd();
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(4, 4, videoPlaceId);
            }
        });
    }

}
