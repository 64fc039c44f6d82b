// Stand-in for the AppsFlyer SDK: keeps its settings and logs the start of tracking; no attribution server here.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private String devKey;
    private String imei;
    private String androidId;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * The listener is dropped, so no conversion callback ever reaches it, unlike the SDK.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener) {
        this.devKey = devKey;
        return this;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void startTracking(Application application) {
        Log.i("AppsFlyer", "tracking " + application.getPackageName() + " key=" + devKey + " imei=" + imei + " androidId=" + androidId);
    }
}
