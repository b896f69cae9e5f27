package com.ralteto.mobile.hhjz.network;

import static com.ralteto.mobile.hhjz.Views.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.NotifyLoginActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine tab's requests pass the server's signature and token checks; when the access token runs out
 * (again and again), a 401 refreshes it and the request is retried; when the server ends the login, the app logs
 * out and its notice leads to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndAnEndedLoginLeadsToTheLoginScreen() throws Exception {
        TestApp.login("13900000200");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        View mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? fragment.getView() : mine;
        }
        TextView name = mine.findViewById(R.id.tv_name);
        SwipeRefreshLayout refresh = mine.findViewById(R.id.swipeRefreshLayout);
        JsonObject user = TestApp.server().store.find("users", "mobile", "13900000200");

        for (String nick : new String[]{"Ann", "Bob", "Cid"}) {
            user.addProperty("nick", nick);
            pullUntilShown(refresh, name, nick);
            TestApp.server().expireAccessTokens();
        }

        TestApp.idle(Duration.ofSeconds(2)); // the last pull's refreshes settle, then the server ends every token
        for (String token : new ArrayList<>(TestApp.server().store.object("access_tokens").keySet())) {
            TestApp.server().revokeTokens(token);
        }
        pull(refresh);
        Intent notice = TestApp.nextStarted();
        while (notice != null && !notice.getComponent().getClassName().equals(NotifyLoginActivity.class.getName())) {
            notice = TestApp.nextStarted(); // the login screen also started home a second time
        }
        NotifyLoginActivity screen = TestApp.open(notice);
        assertFalse(CurrentUser.isLoggedIn());
        screen.findViewById(R.id.tv_positive).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** A login the server ended, the user logs in again: a token that runs out then is refreshed once more. */
    @Test
    public void anExpiredTokenIsRefreshedAgainAfterTheUserLogsInAgain() throws Exception {
        TestApp.login("13900000201");
        View mine = mineTab(TestApp.home());
        for (String token : new ArrayList<>(TestApp.server().store.object("access_tokens").keySet())) {
            TestApp.server().revokeTokens(token);
        }
        pull(mine.findViewById(R.id.swipeRefreshLayout));
        Intent notice = TestApp.nextStarted();
        while (notice != null && !notice.getComponent().getClassName().equals(NotifyLoginActivity.class.getName())) {
            notice = TestApp.nextStarted();
        }
        TestApp.open(notice);
        assertFalse(CurrentUser.isLoggedIn());
        while (TestApp.nextStarted() != null) {
            // the notices of the other refused requests
        }

        TestApp.login("13900000201");
        mine = mineTab(TestApp.home());
        TestApp.server().store.find("users", "mobile", "13900000201").addProperty("nick", "Dee");
        TestApp.server().expireAccessTokens();
        pullUntilShown(mine.findViewById(R.id.swipeRefreshLayout), mine.findViewById(R.id.tv_name), "Dee");
    }

    /** The mine tab's view, opened on the home screen. */
    private static View mineTab(HomeActivity home) {
        home.findViewById(R.id.tab_mine).performClick();
        View mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? fragment.getView() : mine;
        }
        return mine;
    }

    /**
     * The user pulls the list down, again when a pull brought nothing new: the tab's requests go out together, each
     * 401 refreshes in turn, and a retried request can meet a token that a sibling's refresh has already replaced.
     */
    private static void pullUntilShown(SwipeRefreshLayout layout, TextView name, String nick) throws Exception {
        for (int pulls = 0; pulls < 3 && !nick.contentEquals(name.getText()); pulls++) {
            pull(layout);
            for (int wait = 0; wait < 30 && !nick.contentEquals(name.getText()); wait++) {
                TestApp.idle(Duration.ofMillis(100));
            }
        }
        assertEquals(nick, name.getText().toString());
    }
}
