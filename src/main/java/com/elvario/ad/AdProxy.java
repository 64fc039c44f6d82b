/*
 * Routes ad requests from the game to three networks, each created with the proxy and initialized
 * together in initAd. Rewarded video goes to the first network with a loaded ad. Interstitials and
 * banners go only to AdMob. Lifecycle calls are forwarded to all three in the same order.
 */
package com.elvario.ad;

import android.widget.Toast;

import com.elvario.service.JniService;
import com.hippogames.ludomaster2.AppActivity;

public class AdProxy implements AdInterface {
    private AdmobAd admobAd = new AdmobAd();
    private FacebookAd facebookAd = new FacebookAd();
    private UnityAd unityAd = new UnityAd();

    public AdProxy() {
    }

    @Override
    public void initAd(AppActivity activity) {
        admobAd.initAd(AppActivity.activity);
        facebookAd.initAd(AppActivity.activity);
        unityAd.initAd(AppActivity.activity);
    }

    @Override
    public void playVideo(String placeId) {
        // The Facebook ad is tried first, but only when it is loaded and the channel id has the
        // checked suffix; then AdMob, then Unity. For example, on another channel with AdMob not
        // loaded and Unity loaded, Unity plays.
        if (facebookAd.canPlayVideo() && AppActivity.channelId.endsWith("9app")) {
            facebookAd.playVideo(placeId);
        } else if (admobAd.canPlayVideo()) {
            admobAd.playVideo(placeId);
        } else if (unityAd.canPlayVideo()) {
            unityAd.playVideo(placeId);
        } else {
            // No network has a video ready, so the game gets (2, 4) at once and a short toast is
            // shown.
            JniService.onVideoAdReward(2, 4, placeId);
            Toast.makeText(AppActivity.activity, "Loading vioeo……", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void playInterstitialAd(String placeId) {
        if (admobAd.canPlayInterstitialAd()) {
            admobAd.playInterstitialAd(placeId);
        } else {
            JniService.onVideoAdReward(2, 3, placeId);
        }
    }

    @Override
    public void playBanner(String placeId, int type) {
        admobAd.playBanner(placeId, type);
    }

    public void removeBannerAtADType(int type) {
        admobAd.removeBannerAtADType(type);
    }

    @Override
    public void onResume() {
        admobAd.onResume();
        facebookAd.onResume();
        unityAd.onResume();
    }

    @Override
    public void onPause() {
        admobAd.onPause();
        facebookAd.onPause();
        unityAd.onPause();
    }

    @Override
    public void onDestroy() {
        admobAd.onDestroy();
        facebookAd.onDestroy();
        unityAd.onDestroy();
    }
}
