/*
 * Checks how the launcher routes a user. launcher() builds a main-and-launcher intent aimed at
 * BlankActivity. The test opens it once before login and once after, and reads the started
 * activity from TestApp.nextStarted. The logged-in pass continues to the home screen: it checks
 * the five tab labels, answers the find-account dialog while watching the server's stored record,
 * and then presses back twice to leave. RegistrationTest reuses launcher() as well.
 */
package com.ralteto.mobile.hhjz.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.SplashActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.FindAccountDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The launcher routes a new user to the welcome screen, a logged-in one through the splash to the five home tabs (an old app's user, asked there, takes a new account). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * The class name is set explicitly, so the intent always opens BlankActivity, just as a tap on
     * the launcher icon would.
     */
    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(TestApp.app(), BlankActivity.class.getName());
    }

    @Test
    public void aNewUserIsWelcomedALoggedInOneGoesThroughTheSplashToTheHomeTabsAndBackTwiceLeaves() {
        // No one has logged in at this point in the test, so the launcher starts the welcome
        // screen.
        TestApp.open(launcher());
        assertEquals(WelcomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        int me = TestApp.login("13900000011").getUser_id();
        // The test keeps its own reference to this object because the later wait reads the field
        // that the server writes into this same stored object.
        JsonObject old = obj("username", "gh_old", "path", "pages/find");
        TestApp.server().store.object("old_users").add(String.valueOf(me), old); // a user of the old app
        TestApp.open(launcher());
        Intent splash = TestApp.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Opening the splash intent is what starts home; the splash itself is not checked further.
        TestApp.open(splash);
        Intent homeIntent = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        HomeActivity home = TestApp.open(homeIntent);
        List<String> tabs = new ArrayList<>();
        // Labels are gathered tab by tab in this fixed order, so the assertion checks both the
        // labels and their order.
        for (int id : new int[]{R.id.tab_contact, R.id.tab_friend_circle, R.id.tab_record, R.id.tab_square, R.id.tab_mine}) {
            tabs.addAll(Views.texts(home.findViewById(id)));
        }
        assertEquals(List.of("好友", "陪伴", "记账", "发现", "我的"), tabs);
        // asked to find the old account, the user takes a new one here: the server keeps the answer, not to ask again
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(FindAccountDialog.class.getName()) != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(FindAccountDialog.class.getName()))
                .getDialog().findViewById(R.id.tv_new_account).performClick();
        // Waits until the server has written skip_mini_show = 0 into this user's old-app record.
        TestApp.waitFor(() -> old.has("skip_mini_show") && old.get("skip_mini_show").getAsInt() == 0);

        // The first back only shows the hint toast and leaves the activity running; the second
        // finishes it.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
