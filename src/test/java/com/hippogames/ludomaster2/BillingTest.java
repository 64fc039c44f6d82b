/*
 * Robolectric tests of the purchase flow against PlayStore, a fake billing service bound in place
 * of the Play Store service. playStoreAnswers makes the bind intent resolve and bind to the fake,
 * then runs initService. buy calls toPay, captures the launched buy screen and feeds back a result
 * that carries purchase JSON.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.heard;
import static com.hippogames.ludomaster2.ShadowJniService.idle;
import static com.hippogames.ludomaster2.ShadowJniService.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.elvario.service.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Records the developer payload and the consumed token for the assertions. skuResponse lets a
     * test force a failure code on the details query.
     */
    static class PlayStore extends IInAppBillingService.Stub {
        int skuResponse = 0;
        String payload;
        String consumed;

        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                // Product 3 is left out of the details, and each price is the id followed by
                // 990000 micros, so id 1 gives 1990000, which is 1.99 USD.
                if (!sku.equals("3")) {
                    details.add("{\"productId\":\"" + sku + "\",\"price_amount_micros\":" + sku + "990000,\"price_currency_code\":\"USD\"}");
                }
            }
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", skuResponse);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            payload = developerPayload;
            Bundle answer = new Bundle();
            // The buy intent's action names the sku, which buy later checks on the started
            // activity.
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(JniService.activity, 0, new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed = purchaseToken;
            return 0;
        }
    }

    private PlayStore playStoreAnswers() {
        AppActivity activity = start();
        PlayStore store = new PlayStore();
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        // Without this resolve info, startSetup would find no service and report billing
        // unavailable.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        // Makes bindService connect to the fake store.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), store);
        JniService.initService();
        idle();
        return store;
    }

    private void buy(PlayStore store, int id, int resultCode, boolean samePayload) {
        JniService.toPay(id);
        ShadowActivity.IntentForResult buyScreen = shadowOf(JniService.activity).getNextStartedActivityForResult();
        assertEquals("buy " + id, buyScreen.intent.getAction());
        // Code 0 with purchase JSON whose payload is either the one the store received or "other",
        // and whose token is "token" followed by the id.
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"" + id + "\",\"developerPayload\":\"" + (samePayload ? store.payload : "other") + "\",\"purchaseToken\":\"token" + id + "\"}");
        shadowOf(JniService.activity).receiveResult(buyScreen.intent, resultCode, data);
    }

    @Test
    public void withoutPlayStorePaymentFails() {
        start();
        JniService.initService();
        idle();
        JniService.toPay(1);
        assertEquals("Payment failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("initServiceEnd", "payFail"), heard);
    }

    @Test
    public void paidPurchaseIsConsumedAndReported() {
        PlayStore store = playStoreAnswers();
        // A matching payload leads to consuming token2, then paySuccess and a umeng pay entry of
        // 4.99,1.0,21 for product 2.
        buy(store, 2, Activity.RESULT_OK, true);
        assertEquals("token2", store.consumed);
        assertEquals(Arrays.asList("initServiceEnd", "paySuccess", "umeng pay 4.99,1.0,21"), heard);
    }

    @Test
    public void cancelledOrForeignPurchaseIsNotPaid() {
        PlayStore store = playStoreAnswers();
        // Neither attempt consumes anything, and the expected calls hold only one payFail for the
        // two attempts.
        buy(store, 1, Activity.RESULT_CANCELED, true);
        buy(store, 1, Activity.RESULT_OK, false);
        assertNull(store.consumed);
        assertEquals(Arrays.asList("initServiceEnd", "payFail"), heard);
    }

    @Test
    public void pricesReachTheGameOrNothingOnFailure() {
        PlayStore store = playStoreAnswers();
        JniService.queryInventory();
        // The first query sends prices as currency|micros joined with semicolons, for ids 1, 2 and
        // 4 but not 3. Forcing code 6 makes the second query send an empty detail string.
        store.skuResponse = 6;
        JniService.queryInventory();
        assertEquals(Arrays.asList("initServiceEnd", "sendSkuDetails USD|1990000;USD|2990000;USD|4990000;", "sendSkuDetails "), heard);
    }
}
