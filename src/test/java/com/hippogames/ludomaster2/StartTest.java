package com.hippogames.ludomaster2;

import static org.junit.Assert.*;

import com.elvario.service.JniService;
import com.elvario.service.ShadowJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAndServicesReportReady() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.activity);
        assertEquals("googleplay", AppActivity.channelId);
        JniService.initService();
        assertTrue(ShadowJniService.heard.contains("initServiceEnd"));
    }
}
