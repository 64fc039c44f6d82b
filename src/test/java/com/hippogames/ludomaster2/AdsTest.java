/*
 * Robolectric tests of ad routing, checked through the bridge calls recorded as text in heard.
 * Each expected entry lists the result code, the ad type and the placement passed to
 * onVideoAdReward. start returns the launched activity. Assertions made after idle expect ads to
 * be available, and the ones made before it do not.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.controller;
import static com.hippogames.ludomaster2.ShadowJniService.heard;
import static com.hippogames.ludomaster2.ShadowJniService.idle;
import static com.hippogames.ludomaster2.ShadowJniService.start;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.elvario.service.JniService;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void rewardedVideoFallsFromAdmobToUnityToTheToast() {
        start();
        // Before idle, showing a video shows a loading toast and the list expects an immediate 2
        // for placement early.
        JniService.showAD(4, "early");
        assertEquals("Loading vioeo……", ShadowToast.getTextOfLatestToast());
        idle();
        // After idle, the list expects p to produce 1 and then 2, q to produce 1, and r to produce
        // only 2, which is the fall-through named by the test.
        JniService.showAD(4, "p");
        JniService.showAD(4, "q");
        JniService.showAD(4, "r");
        assertEquals(Arrays.asList("onVideoAdReward 2,4,early", "onVideoAdReward 1,4,p", "onVideoAdReward 2,4,p",
                "onVideoAdReward 1,4,q", "onVideoAdReward 2,4,r"), heard);
    }

    @Test
    public void rewardedVideoComesFromFacebookOnA9appChannel() {
        start();
        // With the channel switched before idle, each show is expected to report 1 and then 4 for
        // the same placement.
        AppActivity.channelId = "ludo9app";
        idle();
        JniService.showAD(4, "f");
        idle();
        JniService.showAD(4, "g");
        assertEquals(Arrays.asList("onVideoAdReward 1,4,f", "onVideoAdReward 4,4,f",
                "onVideoAdReward 1,4,g", "onVideoAdReward 4,4,g"), heard);
    }

    @Test
    public void interstitialShowsOnlyWhenLoaded() {
        start();
        idle();
        // Only the first interstitial reports 1; the second, shown without another idle, reports
        // 2.
        JniService.showAD(3, "i");
        JniService.showAD(3, "j");
        assertEquals(Arrays.asList("onVideoAdReward 1,3,i", "onVideoAdReward 2,3,j"), heard);
    }

    @Test
    public void bannersShowHideAndReportClicks() {
        AppActivity activity = start();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners.add(content.getChildAt(i));
            }
        }
        // Type 1 shows the first banner and hides the second. After closeAD(1), type 2 swaps them,
        // and a click on the visible banner is expected to be reported as 1,1,b.
        JniService.showAD(1, "b");
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        assertEquals(View.GONE, banners.get(1).getVisibility());
        JniService.closeAD(1);
        JniService.showAD(2, "b");
        assertEquals(View.GONE, banners.get(0).getVisibility());
        assertEquals(View.VISIBLE, banners.get(1).getVisibility());
        banners.get(1).performClick();
        assertEquals(Arrays.asList("onVideoAdReward 1,1,b"), heard);
    }

    @Test
    public void activityLifecycleReachesTheAds() {
        start();
        // Each lifecycle step is expected to be logged twice under the AdView tag, ending with two
        // destroy entries.
        controller.pause().resume().pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("resume", "resume", "pause", "pause", "resume", "resume", "pause", "pause", "destroy", "destroy"), calls);
    }
}
