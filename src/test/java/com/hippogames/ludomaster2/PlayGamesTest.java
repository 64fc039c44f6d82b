/*
 * Robolectric tests of the Google Play Games and store calls in JniService; sign-in screens are
 * answered by hand, and results are read from heard, toasts and started intents.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.heard;
import static com.hippogames.ludomaster2.ShadowJniService.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvario.service.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
    /**
     * Takes the next screen started for a result, checks that it is Google sign-in, and answers it
     * with OK and an email extra, or with CANCELED and no data.
     */
    private void signIn(AppActivity activity, boolean success) {
        ShadowActivity.IntentForResult signInScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signInScreen.intent.getAction());
        Intent data = success ? new Intent().putExtra("email", "player@example.com") : null;
        shadowOf(activity).receiveResult(signInScreen.intent, success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    @Test
    public void signedInScoresGoUpAndComeBack() {
        AppActivity activity = start();
        JniService.initService();
        JniService.submitScoreToGP(1, 50);
        signIn(activity, true);
        JniService.submitScoreToGP(1, 50);
        JniService.openGPLeaderboards();
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        activity.startSignInIntent();
        signIn(activity, true);
        // Exactly these two entries must be heard, so only one score report comes back across both
        // submissions and both sign-ins.
        assertEquals(Arrays.asList("initServiceEnd", "postScoreByGPSocre 1,50"), heard);
    }

    @Test
    public void cancelledSignInLeavesLeaderboardsClosed() {
        AppActivity activity = start();
        JniService.initService();
        JniService.openGPLeaderboards();
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
        signIn(activity, true);
        activity.startSignInIntent();
        signIn(activity, false);
        // Cleared so that the next assertion cannot pass on the toast from the first
        // openGPLeaderboards call.
        ShadowToast.reset();
        JniService.openGPLeaderboards();
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
        // Opening leaderboards while signed out also starts a sign-in screen, which this call
        // consumes and cancels.
        signIn(activity, false);
    }

    @Test
    public void launchMarketOpensTheStorePageOrToasts() {
        AppActivity activity = start();
        JniService.initService();
        JniService.launchMarket();
        assertEquals("market://details?id=com.hippogames.ludomaster2", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the market link fails and the toast, with its leading space, is shown.
        shadowOf(activity.getApplication()).checkActivities(true);
        JniService.launchMarket();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
