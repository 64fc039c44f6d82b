/*
 * Robolectric tests of startup and the JniService bridge methods. They check static fields, the
 * calls recorded in heard, and the logs and toasts Robolectric captures.
 */
package com.hippogames.ludomaster2;

import static com.hippogames.ludomaster2.ShadowJniService.heard;
import static com.hippogames.ludomaster2.ShadowJniService.start;
import static org.junit.Assert.*;

import com.elvario.service.JniService;
import com.elvario.service.PropertyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startLoadsSettingsIntoTheGameBridge() {
        // Startup is expected to hand the activity to JniService and load the channel, product ids
        // and prices from settings. payPrice index 1 belongs to the second product.
        AppActivity activity = start();
        assertSame(activity, JniService.activity);
        assertEquals("googleplay", AppActivity.channelId);
        assertEquals(Arrays.asList("1", "2", "3", "4"), Arrays.asList(JniService.iapId));
        assertEquals("4.99", JniService.payPrice[1]);
    }

    @Test
    public void initServiceEndsWithInitServiceEnd() {
        start();
        // initService is expected to make exactly one bridge call, initServiceEnd, and its first
        // log line under that tag must contain the configured dev key.
        JniService.initService();
        assertEquals(Arrays.asList("initServiceEnd"), heard);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.contains("YOUR_APPSFLYER_DEV_KEY"));
    }

    @Test
    public void deviceAndAppFactsKeepTheirUuid() {
        start();
        String uuid = AppActivity.uuid;
        // A second start must reuse the uuid saved by the first. getUUID joins the device id and
        // that uuid with the |##| separator.
        start();
        assertEquals(uuid, AppActivity.uuid);
        assertEquals(AppActivity.deviceIdJni + "|##|" + uuid, JniService.getUUID());
        assertEquals("googleplay", JniService.queryChannelId());
        assertEquals(12, JniService.getVersionCode());
        assertEquals("null", JniService.queryDeviceToken());
    }

    @Test
    public void analyticsReachUmengWithComputedValues() {
        start();
        JniService.onEvent(7);
        // For types 0 to 4 the ids cycle 1003, 1004, 1005, 1003, 1004, each with value 12. The
        // expected list has startLevel, pay, bonus and buy entries for the first four calls, and
        // nothing for the fifth, for the empty value, or for event 5 with a non-numeric value.
        for (int type = 0; type <= 4; type++) {
            JniService.onEvent(1003 + type % 3, "12", type);
        }
        JniService.onEvent(1003, "", 0);
        JniService.onEvent(5, "many", 1);
        // The value string holds comma-separated key,value pairs: k,v becomes {k=v}, while a lone
        // k gives an empty map.
        JniService.onEventNewValue(6, 3, "k,v");
        JniService.onEventNewValue(6, 1, "k");
        JniService.onUMPage(true, "shop");
        JniService.onUMPage(false, "shop");
        assertEquals(Arrays.asList("umeng onEvent 7", "umeng startLevel 12", "umeng pay 1004.0,12.0,2",
                "umeng bonus 12.0,1005", "umeng buy 1003,1,12.0", "umeng onEventValue 6 {k=v} 3", "umeng onEventValue 6 {} 1",
                "umeng onPageStart shop", "umeng onPageEnd shop"), heard);
    }

    @Test
    public void eventsAndPagesReachTheTracker() {
        start();
        // Pairs are read two at a time, so a,b,c,d gives {a=b, c=d} and a, gives an empty map. The
        // tracker log keeps the whole string as the action and the id as the category.
        JniService.onEventNew(5, "a,b,c,d");
        JniService.onPageStart("menu");
        JniService.onPageEnd("menu");
        JniService.onEventNew(5, "a,");
        assertEquals(Arrays.asList("umeng onEvent 5 {a=b, c=d}", "umeng onPageStart menu", "umeng onPageEnd menu",
                "umeng onEvent 5 {}"), heard);
        assertEquals("UA-00000000-1 {action=a,b,c,d, category=5, nonInteraction=true, screenName=null, type=event}",
                ShadowLog.getLogsForTag("Tracker").get(0).msg);
        assertEquals("UA-00000000-1 {screenName=menu, type=screenview}", ShadowLog.getLogsForTag("Tracker").get(1).msg);
    }

    @Test
    public void exitGameFinishesAndExits() {
        AppActivity activity = start();
        SecurityManager before = System.getSecurityManager();
        // A security manager that turns System.exit into an exception lets the test read exit
        // status 0 without stopping the JVM. checkPermission allows everything so the previous
        // manager can be restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            JniService.exitGame();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsAreReadFromBothFiles() {
        AppActivity activity = start();
        // facebookUrl is read through the instance, while getPropertiesToLoadDex returns channelId
        // but null for gameServiceUrl.
        assertEquals("https://www.facebook.com/ludomaster2", PropertyService.getInstance().getPropertie("facebookUrl"));
        assertEquals("googleplay", PropertyService.getPropertiesToLoadDex("channelId", activity));
        assertNull(PropertyService.getPropertiesToLoadDex("gameServiceUrl", activity));
    }
}
