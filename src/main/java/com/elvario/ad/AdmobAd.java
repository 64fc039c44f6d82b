/*
 * Wraps the Google Mobile Ads SDK for one activity: an interstitial, a rewarded video and two
 * banner views, all created by initAd. initAd must run before the play, canPlay and lifecycle
 * methods, since they dereference those objects. Each show method stores the caller's placement id
 * in a static field and then shows the ad. SDK listener callbacks later read that field and report
 * the event to JniService.onVideoAdReward through runOnGLThread. The interstitial and the rewarded
 * video request a new ad after each close, so the canPlay checks used by AdProxy turn true again
 * once that load finishes.
 */
package com.elvario.ad;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elvario.service.JniService;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.hippogames.ludomaster2.AppActivity;

/**
 * Also serves as the rewarded-video listener, so the onRewarded... methods below are the SDK
 * callbacks for mAd.
 */
public class AdmobAd implements AdInterface, RewardedVideoAdListener {
    private AppActivity appActivity;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mAd;
    /**
     * Set when a rewarded load is requested and cleared by onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad, so a loadRewardedVideoAd call made while a load is in flight
     * is ignored.
     */
    private boolean mIsRewardedVideoLoading = false;
    /**
     * Placement ids are static, so every AdmobAd instance shares them. Each holds the id from the
     * latest play call of its kind, and it is read when the callback's runnable runs, not when the
     * ad was shown.
     */
    private static String interstitialPlaceId;
    /**
     * Stays null until the first playBanner call; while it is null, the banner onAdOpened
     * callbacks report nothing.
     */
    private static String bannerPlaceId;
    private static String videoPlaceId;
    private AdView adViewTop;
    private AdView adViewBottom;

    @Override
    public void initAd(AppActivity _appActivity) {
        appActivity = _appActivity;
        // The SDK is initialized before any ad object is built or loaded.
        MobileAds.initialize(appActivity, "ca-app-pub-0000000000000000/0000000001");

        mInterstitialAd = new InterstitialAd(appActivity);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

        // Only onAdOpened and onAdClosed do real work; the other callbacks post empty runnables.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdOpened() {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument 3 is the value every interstitial report in these
                        // files uses; AdProxy sends (2, 3) when no interstitial is loaded.
                        JniService.onVideoAdReward(1, 3, interstitialPlaceId);
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAdClosed() {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // Requesting the next interstitial right after a close is what lets
                // canPlayInterstitialAd return true again; without it, only the first loaded
                // interstitial could be shown.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


        // Use an activity context to get the rewarded video instance.
        mAd = MobileAds.getRewardedVideoAdInstance(appActivity);
        // With this object as listener, the rewarded callbacks further down drive the loading flag
        // and the reward reports.
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        // Both banners are created, requested and added to the activity here but kept GONE, so
        // playBanner only has to change visibility. Each is a full-width, wrap-height view pinned
        // to the top or bottom edge.
        adViewTop = new AdView(appActivity);
        adViewTop.setAdSize(AdSize.BANNER);
        adViewTop.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        AdRequest adRequestTop = new AdRequest.Builder().build();
        adViewTop.loadAd(adRequestTop);
        FrameLayout.LayoutParams layoutParamsTop = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTop.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        appActivity.addContentView(adViewTop, layoutParamsTop);
        adViewTop.setVisibility(View.GONE);

        adViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                // An opened banner reports (1, 1) with the latest banner placement id. The top and
                // bottom listeners are identical, so the report does not say which banner was
                // opened.
                if (bannerPlaceId != null) {
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(1, 1, bannerPlaceId);
                        }
                    });
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });


        // Same setup as the top banner, anchored to the bottom edge.
        adViewBottom = new AdView(appActivity);
        adViewBottom.setAdSize(AdSize.BANNER);
        adViewBottom.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        adViewBottom.loadAd(adRequestBottom);
        FrameLayout.LayoutParams layoutParamsBottom = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBottom.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        appActivity.addContentView(adViewBottom, layoutParamsBottom);
        adViewBottom.setVisibility(View.GONE);


        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
                if (bannerPlaceId != null) {
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JniService.onVideoAdReward(1, 1, bannerPlaceId);
                        }
                    });
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void loadRewardedVideoAd() {
        // Loads are requested only from initAd and onRewardedVideoAdClosed, and this guard skips a
        // request while an earlier one is still pending.
        if (!mIsRewardedVideoLoading) {
            mIsRewardedVideoLoading = true;

            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAd.loadAd("ca-app-pub-0000000000000000/0000000004", adRequest);
        }
    }

    @Override
    public void playVideo(String placeId) {
        // Does nothing when no video is loaded; AdProxy checks canPlayVideo first, so this guard
        // matters only for direct callers.
        if (mAd.isLoaded()) {
            // Stored before show so that onRewarded and onRewardedVideoAdClosed report against
            // this placement.
            videoPlaceId = placeId;

            mAd.show();
        }
    }

    public boolean canPlayVideo() {
        return mAd.isLoaded();
    }

    @Override
    public void playInterstitialAd(String placeId) {
        if (mInterstitialAd.isLoaded()) {
            // Stored before show so that the onAdOpened report carries this placement.
            interstitialPlaceId = placeId;
            mInterstitialAd.show();
        }
    }

    public boolean canPlayInterstitialAd() {
        return mInterstitialAd.isLoaded();
    }

    @Override
    public void playBanner(String placeId, int type) {
        // The id is stored for every type, but only 1 (top) and 2 (bottom) change visibility. Type
        // 0 or any other value shows nothing and leaves an already visible banner on screen.
        bannerPlaceId = placeId;
        if (type == 1)
            adViewTop.setVisibility(View.VISIBLE);
        else if (type == 2)
            adViewBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view rather than destroying it, so a later playBanner with the same type can show
     * it again without a new request.
     */
    public void removeBannerAtADType(int type) {
        if (type == 1)
            adViewTop.setVisibility(View.GONE);
        else if (type == 2)
            adViewBottom.setVisibility(View.GONE);

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clearing the flag lets the next loadRewardedVideoAd call go through.
        mIsRewardedVideoLoading = false;
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next video is requested before the close is reported, so canPlayVideo can turn true
        // again. (2, 4) is sent on every close; a granted reward arrives separately through
        // onRewarded as (1, 4).
        loadRewardedVideoAd();
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(2, 4, videoPlaceId);
            }
        });
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JniService.onVideoAdReward(1, 4, videoPlaceId);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Only the flag is cleared and no retry is scheduled here, so the next load waits until
        // loadRewardedVideoAd is called from initAd or a video close.
        mIsRewardedVideoLoading = false;
    }

    @Override
    public void onResume() {
        // Only the banners follow the activity lifecycle; the interstitial and rewarded ad are not
        // resumed, paused or destroyed here. Both views must already exist, which means initAd has
        // to have run.
        adViewTop.resume();
        adViewBottom.resume();
    }

    @Override
    public void onPause() {
        adViewTop.pause();
        adViewBottom.pause();
    }

    @Override
    public void onDestroy() {
        adViewTop.destroy();
        adViewBottom.destroy();
    }

}
