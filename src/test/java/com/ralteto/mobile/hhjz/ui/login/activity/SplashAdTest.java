package com.ralteto.mobile.hhjz.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.QnApplication;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.ui.home.activity.AdBackStageActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * The start shows what the server's ads list says - the in-house ad (its show counted, skip goes home), or the
 * plain splash with the setup text and the user's character; an SDK ad answers no ad and the splash goes on home;
 * coming back after two minutes in the background shows the ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void splashFollowsTheAdsList() throws Exception {
        User user = TestApp.login("13900000140");
        // the splash's 1 s wait for the companion days and its 2 s stay count the main looper's clock (in real time, the
        // home-data load each start makes could, on a busy machine, let the wait run out before the server answered)
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        StubServer server = TestApp.server();
        server.store.list("stars", user.getUser_id()).add(JsonParser.parseString(
                "{\"autokid\":\"s1\",\"star_nick\":\"小叨\",\"self_nick\":\"主人\"}"));
        server.filesDir.mkdirs();
        Files.write(new File(server.filesDir, "ad.png").toPath(), Base64.decode(PNG, Base64.DEFAULT));

        ads("{\"adType\":1,\"loading\":{\"image_url\":\"" + server.baseUrl() + "files/ad.png\",\"show_time\":3}}");
        SplashActivity splash = start();
        TestApp.waitFor(() -> server.store.object("ad_counts").has("00001 show"));
        splash.findViewById(R.id.ad_skip).performClick();
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        ads("{\"adType\":0,\"setupText\":{\"text\":\"周末快乐\",\"color\":\"#ff0000\"}}");
        SplashActivity plain = start();
        waitForCompanion(plain);
        assertEquals("周末快乐", ((TextView) plain.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("主人", ((TextView) plain.findViewById(R.id.tv_character_call_me)).getText().toString());
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        ads("{\"adType\":8}");
        SplashActivity sdk = start();
        waitForCompanion(sdk);
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        // The user leaves the app for three minutes and comes back to the home screen.
        HomeActivity home = TestApp.home();
        TestApp.idle(Duration.ofSeconds(5));
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : new Stage[]{Stage.RESUMED, Stage.PAUSED, Stage.STARTED}) {
            for (Activity shown : new ArrayList<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage))) {
                if (stage == Stage.RESUMED) {
                    instrumentation.callActivityOnPause(shown);
                }
                instrumentation.callActivityOnStop(shown);
            }
        }
        QnApplication.setLastBackgroundTime(System.currentTimeMillis() - 3 * 60 * 1000);
        shadowOf(TestApp.app()).clearNextStartedActivities();
        instrumentation.callActivityOnStart(home);
        AdBackStageActivity back = TestApp.open(TestApp.nextStarted());
        waitForCompanion(back);
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /**
     * Runs what the main looper has due, in real time, until the plain splash shows the user's character: the looper's
     * clock, which the splash's 1 s wait for the server counts, stands still meanwhile, however long the server takes.
     */
    private static void waitForCompanion(Activity screen) throws InterruptedException {
        for (int wait = 0; wait < 100 && !companionShown(screen); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue("the splash shows no character", companionShown(screen));
    }

    /** Whether the plain splash shows the user's character. */
    private static boolean companionShown(Activity screen) {
        TextView character = screen.findViewById(R.id.tv_character);
        return character != null && "小叨".contentEquals(character.getText());
    }

    /** Stores what the server's ads list answers. */
    private static void ads(String json) {
        JsonObject ads = TestApp.server().store.object("ads");
        for (String key : new ArrayList<>(ads.keySet())) {
            ads.remove(key);
        }
        JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> ads.add(e.getKey(), e.getValue()));
    }

    /**
     * Starts the app from its launcher icon and opens the splash it routes to. The ad screen's 5 s timeout of the
     * start before runs out first: Android destroys a finished screen, which stops it; Robolectric does not.
     */
    private static SplashActivity start() {
        TestApp.idle(Duration.ofSeconds(5));
        shadowOf(TestApp.app()).clearNextStartedActivities();
        TestApp.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(TestApp.app(), BlankActivity.class));
        return TestApp.open(TestApp.nextStarted());
    }
}
