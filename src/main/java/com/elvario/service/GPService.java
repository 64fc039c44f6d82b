/*
 * Singleton that connects the native game code to Google Play in-app billing, Play Games
 * leaderboards and the Play Store listing. Billing runs through an IabHelper that initGP sets up.
 * onPay launches a purchase, finishedListener checks the result and the payload and consumes the
 * item, and mConsumeFinishedListener reports success, while failures reach JniService.payFail.
 * queryInventory sends the SKU prices as one string. Every leaderboard call is gated by
 * isSignedGP, which starts sign-in whenever the account or the client is missing. initGP must run
 * first, because every path uses the stored activity.
 */
package com.elvario.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.elvario.util.IabHelper;
import com.elvario.util.IabResult;
import com.elvario.util.Inventory;
import com.elvario.util.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.hippogames.ludomaster2.AppActivity;
import com.hippogames.ludomaster2.R;

import java.util.Arrays;
import java.util.List;

public class GPService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static GPService instance;

    /**
     * Describe the most recent purchase started by onPay. The purchase callback checks the
     * returned SKU and payload against them, so starting another purchase replaces what an earlier
     * one is checked against.
     */
    private int codeId;
    private String extraData;

    public void initGP(AppActivity _activity)
    {
        this.activity = _activity;
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(activity, base64EncodedPublicKey);


        mHelper.enableDebugLogging(true);

        Log.d(TAG, "Starting setup.");
        // Setup is asynchronous. If it fails, mHelper is set to null, and onPay and queryInventory
        // then treat billing as unavailable.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    mHelper = null;
                    return;
                }

                if (mHelper == null)
                    return;

                Log.d(TAG, "Setup successful. Querying inventory.");
            }
        });
    }

    public void onPay(int codeId)
    {
        // With no helper, the failure is shown and reported to the native side at once, and no
        // flow is started.
        if (mHelper == null) {
            Toast.makeText(activity, "Payment failed!", Toast.LENGTH_LONG).show();

            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JniService.payFail();
                }
            });
            return;
        }

        try {
            this.codeId    = codeId;
            // The payload is the current time in milliseconds as text; for example, 1234567
            // becomes "1234567". verifyDeveloperPayload later requires the purchase to carry
            // exactly this string.
            this.extraData = System.currentTimeMillis() + "";
            // The requested SKU is codeId as a decimal string, so a codeId of 12 asks for SKU
            // "12".
            mHelper.launchPurchaseFlow(activity, this.codeId + "", RC_REQUEST, finishedListener, extraData);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();

        }
    }

    public void queryInventory()
    {
        if (mHelper != null) {
            // The iapID property holds comma-separated SKUs; for example, "a,b,c" gives three
            // SKUs, queried in that order.
            String iapIDStr = PropertyService.getInstance().getPropertie("iapID");
            //获取价格
            String[] productIDArr = iapIDStr.split(",");
            List<String> skusArray = Arrays.asList(productIDArr);
            try {
                // The same list is passed as both the in-app and the subscription SKU list, with
                // SKU details requested.
                mHelper.queryInventoryAsync(true, skusArray, skusArray,
                        new IabHelper.QueryInventoryFinishedListener() {

                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                                // A null result or inventory and a failed query all send an empty
                                // string. A successful query in which no SKU has details also ends
                                // up as an empty string.
                                if (result == null || inventory == null) {
                                    //请求商品信息失败
                                    activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            JniService.sendSkuDetails("");
                                        }
                                    });

                                } else {
                                    if (result.isFailure()) {
                                        activity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                JniService.sendSkuDetails("");
                                            }
                                        });

                                    } else {
                                        if (skusArray != null) {
                                            final StringBuffer sb = new StringBuffer();
                                            // Each SKU that has details appends its currency code,
                                            // a bar, its price in micros and a semicolon; for
                                            // example, a 0.99 USD item gives "USD|990000;". SKUs
                                            // without details are skipped, so positions in the
                                            // string need not match positions in iapID.
                                            for (int i = 0; i < skusArray.size(); i++) {
                                                if (inventory.hasDetails(skusArray.get(i))) {
                                                    String currencyUnit = inventory.getSkuDetails(skusArray.get(i)).getPriceCurrencyCode();//货币单位
                                                    String price = inventory.getSkuDetails(skusArray.get(i)).getPriceAmountMicros() + "";//价格

                                                    sb.append(currencyUnit +"|" + price + ";");
                                                }
                                            }
                                            // The finished string is passed to the native side on
                                            // the GL thread. sb is final so that the Runnable can
                                            // capture it.
                                            activity.runOnGLThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    JniService.sendSkuDetails(sb.toString());
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        });
            }catch (Exception e)
            {
                // Exceptions thrown while starting the query are caught and dropped, so no
                // sendSkuDetails call is made in that case.
                e.fillInStackTrace();
            }

        }

    }

    // The developer payload must match the one sent with the current purchase flow.
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();

        // Fails when onPay has not run yet, because extraData is then null. It also fails when the
        // payload differs, for example a purchase carrying the timestamp of an older flow.
        return extraData != null && extraData.equals(payload);
    }

    // The helper object
    public IabHelper mHelper = null;
    static final String SKU_GAS = "gas";
    private AppActivity activity;

    public static final String TAG = "GPService";
    public static final int RC_REQUEST = 10001; // request code for the purchase flow
    /**
     * Request code used only when opening the leaderboard screen in openLeaderboards.
     */
    private static final int RC_UNUSED = 5001;


    /**
     * Creates the instance on first use. initGP must still be called on it before any billing or
     * leaderboard method is used.
     */
    public static GPService getInstance()
    {
        if (instance == null) {

            instance = new GPService();

        }
        return instance;

    }

    /**
     * Only logs the outcome. It neither reports to the native side nor consumes anything.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null)
                return;

            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            // Success is reported only after consumption succeeds, not when the purchase itself
            // finishes. paySucJni is called directly here, not through runOnGLThread as the
            // failure paths are.
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                JniService.paySucJni();
            } else {
                Log.e(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    IabHelper.OnIabPurchaseFinishedListener finishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            // A failed purchase shows a toast and reports payFail on the GL thread.
            if (result.isFailure()) {
                Toast.makeText(activity, "Payment failed!", Toast.LENGTH_LONG).show();

                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        JniService.payFail();
                    }
                });
                return;
            }
            // A payload mismatch returns without reporting anything, so the native side receives
            // neither success nor failure.
            if (!verifyDeveloperPayload(purchase)) {
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only a purchase of the SKU from the latest onPay is consumed. Any other SKU is left
            // unconsumed and is not reported.
            if (purchase.getSku().equals(String.valueOf(codeId))) {
                // consume the purchased item
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    return;
                }
            }
        }
    };

    /**
     * Maps leaderboard types 1 to 5 to leaderboard ids taken from string resources. Any other type
     * gives an empty string, which submitScore passes on unchanged.
     */
    private String getRankName(int type) {
        String leaderboardId = "";
        if (type == 1) {
            leaderboardId  = activity.getString(R.string.leaderboard_ludovs_computer);
        } else if (type == 2) {
            leaderboardId  = activity.getString(R.string.leaderboard_ludovs_multiplayer);
        } else if (type == 3) {
            leaderboardId  = activity.getString(R.string.leaderboard_slvs_computer);
        } else if (type == 4) {
            leaderboardId  = activity.getString(R.string.leaderboard_slvs_multiplayer);
        } else if (type == 5) {
            leaderboardId  = activity.getString(R.string.leaderboard_coins);
        } else {
            leaderboardId = "";
        }
       return leaderboardId;
    }

    public void submitScore(int rType, int score) {
        // When the player is not signed in, isSignedGP starts the sign-in screen and this score is
        // dropped, not queued.
        if (isSignedGP()) {
            mLeaderboardsClient.submitScore(getRankName(rType), score);
        }

    }

    public void openLeaderboards() {
        if (isSignedGP()) {
            // The intent listing all leaderboards is fetched asynchronously and started with
            // RC_UNUSED. A failure only shows a toast.
            mLeaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
                @Override
                public void onSuccess(Intent intent) {

                    activity.startActivityForResult(intent, RC_UNUSED);

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Toast.makeText(activity, "open leaderboards fail", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // By this point isSignedGP has already asked the activity to start sign-in.
            Toast.makeText(activity, "Please sign in", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs both a last signed-in Google account and a leaderboard client. mLeaderboardsClient is
     * set only by onConnectedGP and cleared by onDisconnected. The call has a side effect:
     * whenever it returns false, it also asks the activity to start sign-in.
     */
    public boolean isSignedGP() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        if (account != null && mLeaderboardsClient != null)
            return true;
        else {
            activity.startSignInIntent();
            return false;
        }
    }

    /**
     * The GoogleApiClient callbacks take no action. Connection state arrives through onConnectedGP
     * and onDisconnected instead.
     */
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private LeaderboardsClient mLeaderboardsClient;

    public void onConnectedGP(GoogleSignInAccount googleSignInAccount) {
        // Binds the leaderboard client to the given account. Until this runs, isSignedGP stays
        // false even when an account is signed in.
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
    }

    public void onDisconnected() {
        // With the client cleared, every leaderboard method falls back to starting sign-in.
        mLeaderboardsClient = null;
    }

    /**
     * Requests the player's all-time public score on each of the five leaderboards and reports
     * each one to the native side as its type number and raw score. The five requests are
     * independent, so results can arrive in any order. A request that fails or returns no score is
     * simply not reported.
     */
    public void sendGetScoreByGPQuest() {
        if (isSignedGP()) {

            // The listeners are registered with the activity, so the Tasks library removes them
            // when the activity stops. Only the success listener does anything.
            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(getRankName(1), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC )
                    .addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                @Override
                public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {

                }
            })
                    .addOnFailureListener(activity, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                @Override
                public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {

                    if (leaderboardScoreAnnotatedData != null) {

                        LeaderboardScore ls = leaderboardScoreAnnotatedData.get();

                        if (ls != null) {
                            long score = ls.getRawScore();

                            // The raw long score is narrowed to int for the native call, together
                            // with type 1.
                            JniService.postScoreByGPSocre(1, (int) score);

                        }

                    }

                }
            });


            // Same request for leaderboard type 2, reported with type 2.
            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(  getRankName(2), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC )
                    .addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {

                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {

                            if (leaderboardScoreAnnotatedData != null) {

                                LeaderboardScore ls = leaderboardScoreAnnotatedData.get();

                                if (ls != null) {
                                    long score = ls.getRawScore();

                                    JniService.postScoreByGPSocre(2, (int) score);

                                }

                            }

                        }
                    });


            // Same request for leaderboard type 3, reported with type 3.
            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore( getRankName(3), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC )
                    .addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {

                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {

                            if (leaderboardScoreAnnotatedData != null) {

                                LeaderboardScore ls = leaderboardScoreAnnotatedData.get();

                                if (ls != null) {
                                    long score = ls.getRawScore();

                                    JniService.postScoreByGPSocre(3, (int) score);

                                }

                            }

                        }
                    });


            // Same request for leaderboard type 4, reported with type 4.
            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore(  getRankName(4), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC )
                    .addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {

                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {

                            if (leaderboardScoreAnnotatedData != null) {

                                LeaderboardScore ls = leaderboardScoreAnnotatedData.get();

                                if (ls != null) {
                                    long score = ls.getRawScore();

                                    JniService.postScoreByGPSocre(4, (int) score);

                                }

                            }

                        }
                    });


            // Same request for leaderboard type 5, reported with type 5.
            mLeaderboardsClient.loadCurrentPlayerLeaderboardScore( getRankName(5), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC )
                    .addOnCompleteListener(activity, new OnCompleteListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<LeaderboardScore>> task) {

                        }
                    })
                    .addOnFailureListener(activity, new OnFailureListener()
                    {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    })
                    .addOnSuccessListener(activity, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {

                            if (leaderboardScoreAnnotatedData != null) {

                                LeaderboardScore ls = leaderboardScoreAnnotatedData.get();

                                if (ls != null) {
                                    long score = ls.getRawScore();

                                    JniService.postScoreByGPSocre(5, (int) score);

                                }

                            }

                        }
                    });


        }
    }
    public void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
