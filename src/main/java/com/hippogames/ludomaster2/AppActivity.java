/*
 * Main Cocos2d-x activity. It publishes itself and device facts in static fields for the other
 * services, sets up settings, the native bridge, analytics and ads in onCreate, and forwards
 * lifecycle events and activity results. PropertyService is initialised before channelId is read
 * and before JniService is wired. Activity results are routed by request code: first Google
 * sign-in, then the purchase helper, and whatever the helper does not claim goes to the Facebook
 * login callback.
 */
package com.hippogames.ludomaster2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.elvario.ad.AdProxy;
import com.elvario.service.AvidlyAdsService;
import com.elvario.service.GPService;
import com.elvario.service.JniService;
import com.elvario.service.NetService;
import com.elvario.service.PropertyService;
import com.elvario.service.ShareService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in onCreate and used by the services as the current activity; null before then.
     */
    public static AppActivity activity;
    public static String channelId;
    public static String deviceId;
    public static String deviceIdJni;
    /**
     * Generated once and kept in private preferences, so it stays the same across launches.
     */
    public static String uuid;
    public static int versionCode;
    public static Tracker mTracker;
    public AdProxy adProxy = new AdProxy();

    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceIdJni = deviceId;
        SharedPreferences preferences = getSharedPreferences("ludomaster2", MODE_PRIVATE);
        uuid = preferences.getString("uuid", null);
        // A missing stored uuid means first launch: a random one is created and saved with apply,
        // which writes asynchronously.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        try {
            // If the package lookup fails, versionCode keeps its previous value (0 in a fresh
            // process) and startup continues.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Settings must be loaded before channelId is read on the next line.
        PropertyService.getInstance().init(this);
        channelId = PropertyService.getInstance().getPropertie("channelId");
        JniService.initWithActivity(this);
        UMGameAgent.init(this);
        mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
        // Ads are initialised last, after the bridge and analytics.
        adProxy.initAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
        adProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
        adProxy.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ads are torn down before the superclass destroys the activity.
        adProxy.onDestroy();
        super.onDestroy();
    }

    /**
     * Starts the network, Google Play and additional ad services in order, then tells the game on
     * the GL thread that service setup has finished.
     */
    public void initService() {
        NetService.getInstance().init();
        GPService.getInstance().initGP(this);
        AvidlyAdsService.getInstance().init(this);
        runOnGLThread(new Runnable() {
            public void run() {
                JniService.initServiceEnd();
            }
        });
    }

    public void onPageStart(String page) {
        mTracker.setScreenName(page);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void startSignInIntent() {
        startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in results are handled here. Other codes go to the billing helper, and reach
        // ShareService only when the helper is absent or returns false; a purchase result the
        // helper claims never reaches the Facebook callback.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // On success, the account goes to GPService, which then requests the score; any failed
            // task marks Google Play as disconnected.
            if (task.isSuccessful()) {
                GPService.getInstance().onConnectedGP(task.getResult());
                GPService.getInstance().sendGetScoreByGPQuest();
            } else {
                GPService.getInstance().onDisconnected();
            }
        } else if (GPService.getInstance().mHelper == null || !GPService.getInstance().mHelper.handleActivityResult(requestCode, resultCode, data)) {
            ShareService.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }
}
