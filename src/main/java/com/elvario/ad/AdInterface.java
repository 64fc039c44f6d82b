/*
 * Contract shared by the proxy and each ad network: initialize with the activity, show video,
 * interstitial or banner by placement id, and forward activity lifecycle calls.
 */
package com.elvario.ad;

import com.hippogames.ludomaster2.AppActivity;

public interface AdInterface {
    void initAd(AppActivity activity);

    /*
    placeId 广告的位置id
     */
    void playVideo(String placeId);

    void playInterstitialAd(String placeId);

    /*
    placeId 广告的位置id
    type 0不显示，1显示在顶部，2显示在底部
     */
    void playBanner(String placeId, int type);

    void onResume();

    void onPause();

    void onDestroy();
}
