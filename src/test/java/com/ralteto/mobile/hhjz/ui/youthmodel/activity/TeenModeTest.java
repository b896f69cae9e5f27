/*
 * Runs one user through teen mode on and off: it logs in, publishes a picture post through the API
 * so the teen square has something to show, then walks from the settings screen to the intro,
 * confirm and opened screens, entering each password with type. The home and settings screens stay
 * alive for the whole test, so the same views are checked before, during and after teen mode. The
 * square tab is opened once before teen mode, so the later checks show it switching to the teen
 * page and back.
 */
package com.ralteto.mobile.hhjz.ui.youthmodel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Teen mode turned on from the settings with a password typed twice (a different second entry is
 * refused), the square tab (opened before) then shows only its teen page (a picture post's cover on screen) with the
 * footer that closes teen mode, and the password turns it off (a wrong one is refused), the square tab back as it was, its entries taking taps.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void onWithPasswordSquareLimitedOffWithPassword() {
        TestApp.login("13900000120");
        // blockingFirst waits for the server's answer, so the post exists before the home screen
        // loads any square.
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_images\",\"text\":\"晚霞\",\"html_text\":\"晚霞\","
                + "\"imgs\":[{\"img_src\":\"sky.png\",\"width\":300,\"height\":200}]}", "", "0").blockingFirst();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.idle(Duration.ofMillis(300));
        // Baseline before teen mode: the normal square shows its action bar.
        assertEquals(View.VISIBLE, home.findViewById(R.id.actionLayout).getVisibility());
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(Duration.ofMillis(300));
        shadowOf(TestApp.app()).clearNextStartedActivities(); // the login's second answer may start home again
        home.findViewById(R.id.rl_setting).performClick();
        // nextStarted takes the queued intent and open builds it into a live activity.
        MySettingActivity settings = TestApp.open(TestApp.nextStarted());
        settings.findViewById(R.id.cl_teen_mode).performClick();
        YouthModeActivity intro = TestApp.open(TestApp.nextStarted());
        intro.findViewById(R.id.tv_open).performClick();
        TestApp.idle(Duration.ofMillis(300));
        // The first entry is made on the intro screen itself, and saving it starts the confirm
        // screen.
        type(intro, "1234");
        YouthSettingOrConfirmPsdActivity confirm = TestApp.open(TestApp.nextStarted());
        // type resets the toast first, so the mismatch toast checked next can only come from this
        // save.
        type(confirm, "4321");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(confirm, "1234");
        // The matching entry is checked only by the class of the screen it starts; that screen is
        // not built.
        assertEquals(YouthOpenedActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertEquals(1, CurrentUser.getUser().is_teen_mode);

        home.findViewById(R.id.tab_square).performClick();
        TestApp.idle(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, home.findViewById(R.id.footerLayout).getVisibility());
        // With teen mode on, the footer takes the place of the action bar.
        assertEquals(View.GONE, home.findViewById(R.id.actionLayout).getVisibility());
        ViewGroup teenSquare = home.findViewById(R.id.container_view);
        int screen = home.getWindow().getDecorView().getWidth();
        TestApp.waitFor(() -> teenSquare.getChildCount() > 0 && teenSquare.getChildAt(0).getWidth() == screen); // as wide as the screen
        // The first RecyclerView under the container holds the teen square's posts.
        RecyclerView posts = Views.first(teenSquare, RecyclerView.class);
        TestApp.waitFor(() -> posts.getChildCount() > 0 && Views.onScreen(posts.getChildAt(0).findViewById(R.id.img_cover)));
        assertFalse(posts.getChildAt(0).findViewById(R.id.videoView).isShown()); // the video view covers the cover only while it plays
        assertTrue(Views.onScreen(Views.withText(home.findViewById(R.id.footerLayout), "关闭青少年模式")));
        Views.click(home.findViewById(R.id.footerLayout), "关闭青少年模式");
        // The footer's tap only has to start the close screen; teen mode is turned off below
        // through the settings screen kept from before.
        TestApp.nextStarted(YouthCloseActivity.class);

        // Clears queued intents so the next nextStarted is the one started by the teen mode row.
        shadowOf(TestApp.app()).clearNextStartedActivities();
        // With teen mode now on, the same settings row starts the opened screen instead of the
        // intro.
        settings.findViewById(R.id.cl_teen_mode).performClick();
        YouthOpenedActivity opened = TestApp.open(TestApp.nextStarted());
        opened.findViewById(R.id.tv_close).performClick();
        TestApp.idle(Duration.ofMillis(300));
        type(opened, "0000");
        // waitFor instead of a direct assert, since the toast may come after the 300 ms idle
        // inside type.
        TestApp.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(opened, "1234");
        Intent square = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), square.getComponent().getClassName());
        // The -1 default makes a missing page_id extra fail instead of passing by chance.
        assertEquals(HomeActivity.PAGE_SQUARE, square.getIntExtra("page_id", -1));
        assertEquals(0, CurrentUser.getUser().is_teen_mode);
        assertTrue(opened.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.footerLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.actionLayout).getVisibility());
        // the teen square went with teen mode: a tap where 兴趣组 shows opens the interest groups
        View groups = Views.withText(home.findViewById(R.id.actionLayout), "兴趣组");
        assertTrue(Views.onScreen(groups));
        // A real touch at the label's on-screen centre, not performClick, so any view still laid
        // over the square would take the tap and no interest groups screen would start.
        Rect at = new Rect();
        groups.getGlobalVisibleRect(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point and time make a single tap.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.centerX(), at.centerY(), 0));
        }
        TestApp.nextStarted(MyInterestGroupActivity.class);
    }

    /** Types the digits into the shown password boxes and taps save. */
    private static void type(Activity screen, String digits) {
        // Clears the last toast so a toast from an earlier save cannot satisfy the caller's check.
        ShadowToast.reset();
        ViewGroup boxes = screen.findViewById(R.id.cv_password);
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
        }
        screen.findViewById(R.id.tv_save).performClick();
        // Lets the save and any screen it starts run before the caller checks the result.
        TestApp.idle(Duration.ofMillis(300));
    }
}
