/*
 * Seeds one user's data on the stub server and walks four screens reached from the mine tab,
 * checking that each one shows that data. The server starts once for the class. The test logs in
 * and writes medals, received gifts, welfare offers, a second user and a shield entry straight
 * into its Store. It then clicks through the home activity and waits on each list until the seeded
 * rows appear. The shield step ends by lifting the block and checking both the Store and the list.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.GiftExpressActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MedalDetailActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.WelfareActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.ShieldSettingActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static com.ralteto.mobile.hhjz.Views.fragment;
import static com.ralteto.mobile.hhjz.Views.row;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;
import stub.server.Store;

/** Welfare, gifts received, medals and the shield list, each opened from the mine tab, from the server's data. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once per class, so every call in the test reaches the same server and its Store.
        TestApp.startServer();
    }

    @Test
    public void welfareGiftsMedalsAndShieldList() {
        int userId = TestApp.login("13900000530").getUser_id();
        Store store = TestApp.server().store;
        // The stored user object is changed in place, so the nick and short id show wherever the
        // app later fetches the profile.
        JsonObject me = store.find("users", "user_id", String.valueOf(userId));
        me.addProperty("nick", "小叨");
        me.addProperty("short_uuid", "530530");
        // Only the first of the two medals is owned, so the medal screen below must read 已获得1个勋章.
        store.list("medals", userId).add(obj("name", "新人", "icon", "m1.png", "own", true));
        store.list("medals", userId).add(obj("name", "记账达人", "icon", "m2.png", "own", false));
        store.list("post_gifts", userId).add(obj("name", "小熊玩偶", "img", "g1.png"));
        store.list("post_gifts", userId).add(obj("name", "明信片", "img", "g2.png"));
        // The welfare list is global, not per user. It is filled only when empty, so that entries
        // already there are not doubled.
        if (store.list("welfare").size() == 0) {
            store.list("welfare").add(obj("ad_id", 1, "title", "新人礼包", "subtitle", "叨叨", "start_date", "01.01", "end_date", "12.31"));
            store.list("welfare").add(obj("ad_id", 2, "title", "记账打卡", "subtitle", "叨叨", "start_date", "01.01", "end_date", "12.31"));
        }
        // This second user's id matches the shield entry below, which lets the shield screen show
        // this nick.
        store.list("users").add(obj("user_id", 90530, "mobile", "13900000531", "mp_code", "86", "nick", "路人甲"));
        // Shield entries hold the blocked user's id as a string.
        store.list("shields", userId).add("90530");

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();

        home.findViewById(R.id.rl_welfare).performClick();
        // The click only starts an intent. nextStarted takes that intent and checks its class, and
        // open builds the activity from it.
        WelfareActivity welfare = TestApp.open(TestApp.nextStarted(WelfareActivity.class));
        RecyclerView offers = welfare.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> row(offers, R.id.tv_title, "新人礼包") != null && row(offers, R.id.tv_title, "记账打卡") != null);

        home.findViewById(R.id.rl_mail).performClick();
        DDPostOfficeActivity office = TestApp.open(TestApp.nextStarted(DDPostOfficeActivity.class));
        // The gifts screen is reached through the post office page's fragment, not directly from
        // the mine tab.
        fragment(office, DDPostOfficeFragment.class).requireView().findViewById(R.id.img_my_gift).performClick();
        GiftExpressActivity giftsScreen = TestApp.open(TestApp.nextStarted(GiftExpressActivity.class));
        View gifts = fragment(giftsScreen, GiftExpressFragment.class).requireView();
        // Two gifts are seeded above, so the total line must read 累计快递礼物2件.
        TestApp.waitFor(() -> "累计快递礼物2件".equals(((TextView) gifts.findViewById(R.id.tv_total_num)).getText().toString()));
        RecyclerView giftList = gifts.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> row(giftList, R.id.tv_gift_name, "小熊玩偶") != null && row(giftList, R.id.tv_gift_name, "明信片") != null);

        // ll_container is the medal strip on the mine tab, and tapping it opens the medal detail.
        home.findViewById(R.id.ll_container).performClick();
        MedalDetailActivity medals = TestApp.open(TestApp.nextStarted(MedalDetailActivity.class));
        TestApp.waitFor(() -> "已获得1个勋章".equals(((TextView) medals.findViewById(R.id.tvDesc)).getText().toString()));
        assertEquals("小叨", ((TextView) medals.findViewById(R.id.tvName)).getText().toString());
        RecyclerView medalList = medals.findViewById(R.id.listView);
        TestApp.waitFor(() -> row(medalList, R.id.tv_medal_name, "记账达人") != null);

        home.findViewById(R.id.rl_setting).performClick();
        MySettingActivity settings = TestApp.open(TestApp.nextStarted(MySettingActivity.class));
        settings.findViewById(R.id.cl_shield_tag).performClick();
        ShieldSettingActivity shield = TestApp.open(TestApp.nextStarted(ShieldSettingActivity.class));
        Fragment users = fragment(shield, ShieldUserFragment.class);
        RecyclerView blocked = users.requireView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> row(blocked, R.id.tv_name, "路人甲") != null);
        row(blocked, R.id.tv_name, "路人甲").findViewById(R.id.tv_cancel_shield).performClick();
        // Showing a DialogFragment commits its transaction asynchronously, so the looper runs
        // briefly before the dialog is looked up by tag.
        TestApp.idle(java.time.Duration.ofMillis(100));
        DialogFragment confirm = (DialogFragment) users.getChildFragmentManager().findFragmentByTag("cancelShieldDialog");
        confirm.getDialog().findViewById(R.id.btnPositive).performClick();
        // This passes only once the server has removed the entry and the list has dropped the row.
        TestApp.waitFor(() -> store.list("shields", userId).size() == 0 && row(blocked, R.id.tv_name, "路人甲") == null);
    }
}
