/*
 * Robolectric tests that drive the Facebook-facing JniService calls against a started AppActivity.
 * They check two outputs: the intents the activity starts, and the callback strings that
 * ShadowJniService records in heard. A login is answered by feeding a result back to the login
 * screen that was started. The main looper is then idled so that posted replies arrive before the
 * assertions run.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.heard;
import static com.hippogames.ludomaster2.ShadowJniService.idle;
import static com.hippogames.ludomaster2.ShadowJniService.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.elvario.service.JniService;
import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * Runs one full login round. It asserts that the login screen asks only for public_profile,
     * answers it with the given result code and token plus user id 42, and then idles. With an
     * empty token the GraphRequest stub completes with no object, and the cancelled-login test
     * expects that to end in loginFail.
     */
    private void login(AppActivity activity, int resultCode, String token) {
        JniService.login();
        ShadowActivity.IntentForResult loginScreen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Arrays.asList("public_profile"), loginScreen.intent.getStringArrayListExtra("permissions"));
        shadowOf(activity).receiveResult(loginScreen.intent, resultCode, new Intent().putExtra("access_token", token).putExtra("user_id", "42"));
        idle();
    }

    @Test
    public void shareOpensTheChooserOrFails() {
        AppActivity activity = start();
        // No app handles text/plain sharing yet, so this first call is the one expected to give
        // shareFail.
        JniService.share(1, "Ludo", "Play with me", "https://example.com/ludo");
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        JniService.share(1, "Ludo", "Play with me", "https://example.com/ludo");
        // The chooser carries the actual share intent in EXTRA_INTENT; its text is the message and
        // the link joined by one space.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me https://example.com/ludo", shared.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("shareFail", "shareSuccess"), heard);
    }

    @Test
    public void loginSendsUserDataThenSuccessAndLogoutClearsIt() {
        AppActivity activity = start();
        login(activity, Activity.RESULT_OK, "t");
        assertEquals(Arrays.asList("sendFacebookUserData {\"id\":\"42\"}", "loginSuccess"), heard);
        JniService.logout();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void cancelledLoginOrFailedProfileRequestFails() {
        AppActivity activity = start();
        login(activity, Activity.RESULT_CANCELED, "t");
        login(activity, Activity.RESULT_OK, "");
        assertEquals(Arrays.asList("loginFail", "loginFail"), heard);
    }

    @Test
    public void facebookPageOpensTheSettingsUrl() {
        AppActivity activity = start();
        JniService.launchFacebookEvaluate();
        assertEquals("https://www.facebook.com/ludomaster2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
