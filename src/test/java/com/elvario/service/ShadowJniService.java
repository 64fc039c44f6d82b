package com.elvario.service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(JniService.class)
public class ShadowJniService {
    public static final List<String> heard = new CopyOnWriteArrayList<>();

    static void hear(String callback) {
        System.out.println("game heard: " + callback);
        heard.add(callback);
    }

    @Resetter
    public static void reset() {
        heard.clear();
    }

    @Implementation
    protected static void httpResponseMsg(String msg) { hear("httpResponseMsg " + msg); }

    @Implementation
    protected static void loginSuccess() { hear("loginSuccess"); }

    @Implementation
    protected static void loginFail() { hear("loginFail"); }

    @Implementation
    protected static void sendSkuDetails(String str) { hear("sendSkuDetails " + str); }

    @Implementation
    protected static void sendFacebookUserData(String str) { hear("sendFacebookUserData " + str); }

    @Implementation
    protected static void paySuccess() { hear("paySuccess"); }

    @Implementation
    protected static void payFail() { hear("payFail"); }

    @Implementation
    protected static void shareSuccess() { hear("shareSuccess"); }

    @Implementation
    protected static void shareFail() { hear("shareFail"); }

    @Implementation
    protected static void onVideoAdReward(int at, int radType, String cpPlaceId) { hear("onVideoAdReward " + at + "," + radType + "," + cpPlaceId); }

    @Implementation
    protected static void initServiceEnd() { hear("initServiceEnd"); }

    @Implementation
    protected static void postScoreByGPSocre(int rType, int score) { hear("postScoreByGPSocre " + rType + "," + score); }
}
