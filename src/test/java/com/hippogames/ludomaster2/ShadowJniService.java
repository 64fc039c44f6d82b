/*
 * Robolectric shadow that replaces JniService's game-side callbacks, and nested shadows that
 * replace the Umeng UMGameAgent and MobclickAgent calls, with recorders. Each recorder prints the
 * call and appends it to the shared heard list as a name followed by its arguments. Tests call
 * start to reset heard and launch AppActivity, then read heard directly, after idle for
 * main-looper work, or through await for callbacks from other threads.
 */
package com.hippogames.ludomaster2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elvario.service.JniService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(JniService.class)
public class ShadowJniService {
    /**
     * Static and shared by every test in the JVM; CopyOnWriteArrayList lets a callback append from
     * another thread while await reads the list.
     */
    public static final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Controller of the activity made by the latest start; each call to start replaces it.
     */
    public static ActivityController<AppActivity> controller;

    /**
     * heard is cleared before setup, so callbacks fired while the activity is created and resumed
     * count toward the new test.
     */
    static AppActivity start() {
        heard.clear();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        return controller.get();
    }

    /**
     * Advances the main looper by one second and runs everything posted up to then, such as the
     * 100 ms ad loads in the stubs.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Polls up to 100 times at 100 ms intervals, about ten seconds in all, and stops as soon as
     * the callback is heard. If it never arrives, the assertion fails with the list and the
     * missing entry.
     */
    static void await(String callback) throws InterruptedException {
        for (int i = 0; i < 100 && !heard.contains(callback); i++) {
            Thread.sleep(100);
        }
        assertTrue(heard + " lacks " + callback, heard.contains(callback));
    }

    static void hear(String callback) {
        System.out.println("game heard: " + callback);
        heard.add(callback);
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

    /**
     * Arguments are joined by commas after one space: at 1, radType 2 and cpPlaceId p give
     * onVideoAdReward 1,2,p.
     */
    @Implementation
    protected static void onVideoAdReward(int at, int radType, String cpPlaceId) { hear("onVideoAdReward " + at + "," + radType + "," + cpPlaceId); }

    @Implementation
    protected static void initServiceEnd() { hear("initServiceEnd"); }

    @Implementation
    protected static void postScoreByGPSocre(int rType, int score) { hear("postScoreByGPSocre " + rType + "," + score); }

    /**
     * Umeng analytics calls are recorded with an umeng prefix, so tests can tell them apart from
     * JniService callbacks.
     */
    @Implements(UMGameAgent.class)
    public static class ShadowUMGameAgent {
        @Implementation
        protected static void startLevel(String level) { hear("umeng startLevel " + level); }

        @Implementation
        protected static void failLevel(String level) { hear("umeng failLevel " + level); }

        @Implementation
        protected static void finishLevel(String level) { hear("umeng finishLevel " + level); }

        @Implementation
        protected static void pay(double money, double coin, int source) { hear("umeng pay " + money + "," + coin + "," + source); }

        @Implementation
        protected static void bonus(double coin, int trigger) { hear("umeng bonus " + coin + "," + trigger); }

        @Implementation
        protected static void buy(String item, int number, double price) { hear("umeng buy " + item + "," + number + "," + price); }
    }

    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        @Implementation
        protected static void onEvent(Context context, String id) { hear("umeng onEvent " + id); }

        @Implementation
        protected static void onEvent(Context context, String id, Map<String, String> map) { hear("umeng onEvent " + id + " " + map); }

        @Implementation
        protected static void onEventValue(Context context, String id, Map<String, String> map, int du) { hear("umeng onEventValue " + id + " " + map + " " + du); }

        @Implementation
        protected static void onPageStart(String page) { hear("umeng onPageStart " + page); }

        @Implementation
        protected static void onPageEnd(String page) { hear("umeng onPageEnd " + page); }
    }
}
