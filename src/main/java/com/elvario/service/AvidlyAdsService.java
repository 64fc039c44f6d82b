/*
 * Lazily created singleton that starts AppsFlyer install attribution for the app. init stores the
 * activity in a static field and then runs initAppsflyer through initData. That order matters
 * because initAppsflyer reads the stored activity to pass its Application to startTracking.
 * Conversion and attribution results reach the listener, but none of them is acted on.
 */
package com.elvario.service;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.hippogames.ludomaster2.AppActivity;

import java.util.List;
import java.util.Map;

public class AvidlyAdsService {

    public static AppActivity _activity;

    private String bannerType = "";

    private String rewardVideoAdPlaceId = "";
    private String m_interstitialAdPlaceId = "";
    private List<String> listRemove;
    private static AvidlyAdsService instance;
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AvidlyAdsService getInstance() {
        if (instance == null) {
            instance = new AvidlyAdsService();
        }
        return instance;
    }

    public void init(AppActivity app)
    {
        _activity = app;
        initData();

    }

    public void initData()
    {
        initAppsflyer();
    }

    public enum AvidlyAdsGlobalZone {
        AvidlyAdsGlobalZoneForeign, AvidlyAdsGlobalZoneDomestic, AvidlyAdsGlobalZoneAuto
    }

    public void initAppsflyer()
    {
        // Conversion data callbacks are ignored.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };

        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener);

        // The same device id value is passed as both the IMEI and the Android id.
        AppsFlyerLib.getInstance().setImeiData(AppActivity.deviceId);
        AppsFlyerLib.getInstance().setAndroidIdData(AppActivity.deviceId);

        // Runs after init and both id setters, so the key, the listener and the ids are already
        // set when tracking begins.
        AppsFlyerLib.getInstance().startTracking(_activity.getApplication());
    }
}
