/*
 * Drives the gesture lock end to end under Robolectric. A logged-in user sets a pattern twice from
 * the settings, the app is started again through the launcher intent, and the unlock screen is
 * given wrong and right patterns. The draw helpers turn node indices into coordinates on the
 * GestureLockView and send them as one touch gesture. They then let the looper run, so the tip
 * text or the next started activity can be checked. The application shadow's queue of started
 * activities is shared between steps, so it is cleared before each step whose next start is
 * asserted.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.GestureActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.LockSettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;
import com.ralteto.mobile.hhjz.widget.gestureview.GestureLockView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The gesture lock is drawn twice in the settings, then the next start asks for it; a wrong pattern is
 * refused with the tries left, the right one opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, because the login and the settings screens both talk to the
        // stub server.
        TestApp.startServer();
    }

    @Test
    public void lockIsAskedAtStart() {
        TestApp.login("13900000110");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(Duration.ofMillis(300));
        shadowOf(TestApp.app()).clearNextStartedActivities(); // the login's second answer may start home again
        home.findViewById(R.id.rl_setting).performClick();
        // TestApp.open turns the queued intent into a live activity, so each click is followed by
        // opening whatever it started.
        MySettingActivity settings = TestApp.open(TestApp.nextStarted());
        settings.findViewById(R.id.tv_pwd_lock).performClick();
        GestureActivity gesture = TestApp.open(TestApp.nextStarted());
        // The first drawing sets the pattern and the second, identical one confirms it. Only after
        // both is LockSettingActivity started.
        draw(gesture, 0, 1, 2, 5, 8);
        draw(gesture, 0, 1, 2, 5, 8);
        assertEquals(LockSettingActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        shadowOf(TestApp.app()).clearNextStartedActivities();
        TestApp.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestApp.app(), BlankActivity.class));
        // BlankActivity routes to the splash, and the splash, with a lock set, starts the unlock
        // screen and finishes itself.
        SplashActivity splash = TestApp.open(TestApp.nextStarted());
        UnLockGestureActivity unlock = TestApp.open(TestApp.nextStarted());
        assertTrue(splash.isFinishing());
        // Four nodes that are not the set pattern, so the tip shows one try fewer.
        draw(unlock, 0, 3, 6, 7);
        assertEquals("密码错了,还可输入4次", ((TextView) unlock.findViewById(R.id.tv_tip)).getText().toString());
        draw(unlock, Duration.ofSeconds(2), 7, 0, 1, 2, 5, 8); // begun at once on a wrong point, held past the 1 s reset
        assertEquals("密码错了,还可输入3次", ((TextView) unlock.findViewById(R.id.tv_tip)).getText().toString());
        // The pattern set above, so unlocking succeeds and home is started.
        draw(unlock, 0, 1, 2, 5, 8);
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** Draws the pattern through the nodes (row * 3 + column) with touch events, as a finger does. */
    private static void draw(Activity screen, int... nodes) {
        draw(screen, Duration.ZERO, nodes);
    }

    /** As above, the finger resting on the first node for the given time. */
    private static void draw(Activity screen, Duration rest, int... nodes) {
        GestureLockView view = screen.findViewById(R.id.gesture_view);
        view.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        // Both values follow the view's own layout. The radius is half the error point's height,
        // rounded down by the int division. Whatever is left of three quarters of the screen width
        // after three diameters is split into two gaps. Example: width 400 and radius 20 give
        // spacing (300 - 120) / 2 = 90. Node 5, at row 1 and column 2, then lies at x = 20 + 130 *
        // 2 = 280 and y = 20 + 130 = 150.
        float radius = BitmapFactory.decodeResource(screen.getResources(), R.drawable.point_error).getHeight() / 2;
        int spacing = (int) ((ScreenUtil.queryScreenWidth() * 0.75 - 6.0f * radius) / 2.0);
        // Runs nodes.length + 1 times, with Math.min repeating the last node for the final event.
        // For example, {0, 3, 6, 7} gives DOWN on 0, MOVE on 3, 6 and 7, then UP on 7.
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = radius + (radius * 2 + spacing) * (node % 3);
            float y = radius + (radius * 2 + spacing) * (node / 3);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            // The rest comes only after DOWN, so the finger stays on the first node before moving
            // on.
            if (i == 0 && !rest.isZero()) {
                TestApp.idle(rest);
            }
        }
        // Lets the view's handling of the finished gesture run, so the caller can read the tip or
        // the started activity.
        TestApp.idle(Duration.ofMillis(100));
    }
}
