/*
 * Checks that the medal page lists the medals the stub server stores for the logged-in user. The
 * medals are added to the store before the home screen opens, so the page's fetch sees them. The
 * mine tab's container row starts the medal page. The test builds that page from the started
 * intent and waits until both rows render, owned or not, in store order.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The medals page, a BaseQuickAdapter grid opened from the mine tab, shows the medals the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class MedalListTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void theMedalsPageShowsTheServersMedals() {
        // Medals are filed under the logged-in user's id, so login must come before the store is
        // seeded.
        TestApp.login("13900000230");
        JsonArray medals = TestApp.server().store.list("medals", CurrentUser.getUserId());
        medals.add(StubServer.obj("name", "Early bird", "own", true, "icon", ""));
        medals.add(StubServer.obj("name", "Night owl", "own", false, "icon", ""));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        // Finds the mine tab's fragment view among the home screen's fragments. If no MineFragment
        // is present, mine stays null and the click below throws.
        View mine = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            mine = fragment instanceof MineFragment ? fragment.getView() : mine;
        }
        mine.findViewById(R.id.ll_container).performClick();
        // Started intents are queued, so earlier ones are skipped until the medal page's intent
        // comes up.
        Intent next = TestApp.nextStarted();
        while (!next.getComponent().getClassName().equals(MedalDetailActivity.class.getName())) {
            next = TestApp.nextStarted(); // the login screen also started home a second time
        }
        MedalDetailActivity page = TestApp.open(next);
        RecyclerView list = page.findViewById(R.id.listView);
        // The list fills only after the server replies, so both rows are awaited before either is
        // read.
        TestApp.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Early bird", ((TextView) list.getChildAt(0).findViewById(R.id.tv_medal_name)).getText().toString());
        assertEquals("Night owl", ((TextView) list.getChildAt(1).findViewById(R.id.tv_medal_name)).getText().toString());
    }
}
