package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.FollowUserActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MedalDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VisitorActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WelfareActivity;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stub.server.StubServer.obj;

/** J24: the mine tab shows the user from the server with counts, medals and OCs; each entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void mineTabShowsTheUserAndEachEntryOpensItsScreen() {
        User user = TestApp.login("13900000500");
        JsonObject stored = TestApp.server().store.find("users", "user_id", String.valueOf(user.getUser_id()));
        stored.addProperty("nick", "小叨");
        stored.addProperty("short_uuid", "500500");
        stored.addProperty("post_num", 2);
        stored.addProperty("follow_num", 3);
        stored.addProperty("fan_num", 5);
        TestApp.server().store.list("medals", user.getUser_id()).add(obj("medal_id", 1, "name", "新人", "icon", "m1.png"));
        TestApp.server().store.list("medals", user.getUser_id()).add(obj("medal_id", 2, "name", "记账达人", "icon", "m2.png"));
        TestApp.server().store.list("ocs").add(obj("oc_id", "5001", "user_id", user.getUser_id(), "name", "阿橘", "icon", "o1.png"));
        TestApp.server().store.list("ocs").add(obj("oc_id", "5002", "user_id", user.getUser_id(), "name", "阿青", "icon", "o2.png"));

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> "小叨".equals(text(home, R.id.tv_name)));
        assertEquals("ID:500500", text(home, R.id.tv_id));
        assertEquals("2", text(home, R.id.post_num));
        assertEquals("3", text(home, R.id.tv_follow));
        assertEquals("5", text(home, R.id.tv_fans));
        TestApp.waitFor(() -> ((LinearLayout) home.findViewById(R.id.ll_container)).getChildCount() == 2);
        TestApp.waitFor(() -> texts(home.findViewById(R.id.ocAndycView)).containsAll(List.of("阿橘", "阿青")));

        int[] entries = {R.id.rl_wallet, R.id.rl_mail, R.id.rl_welfare, R.id.rl_setting, R.id.ll_visitor, R.id.ll_follow,
                R.id.ll_container};
        Class<?>[] screens = {MyDDWalletActivity.class, DDPostOfficeActivity.class, WelfareActivity.class,
                MySettingActivity.class, VisitorActivity.class, FollowUserActivity.class, MedalDetailActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent next = TestApp.nextStarted();
            assertNotNull(screens[i].getSimpleName(), next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = TestApp.open(next);
            assertEquals(screens[i], screen.getClass());
        }
    }
}
