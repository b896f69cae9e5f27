/*
 * Runs one long test of the coin wallet, its records and the diamond pages against the stub
 * server. It seeds the user's balance, one coin record, one unpaid diamond order and two charge
 * combos in the store. It then opens the wallet through openWallet, called again whenever fresh
 * server data is needed. The wallet's content lives in a DDWalletFragment, which pageFragment
 * finds and page turns into its view; the pay dialogs are children of that fragment, and the
 * diamond pages are fragments of the post office screen, found by class.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import static com.ralteto.mobile.hhjz.Views.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.common.AliH5PayActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDChargeRecordActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

import static stub.server.StubServer.obj;

/**
 * The wallet shows the balance and charge combos from the server; a charge stays unpaid; the records list with their
 * times; a combo paid from the earnings adds its coins; the earnings page shows 提现, 提现记录 and 提现规则; the diamond
 * page (post office, stamps, get diamonds) counts its own unpaid orders and opens the diamond records.
 */
@RunWith(RobolectricTestRunner.class)
public class DDWalletTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void walletShowsTheBalanceAndAChargeStaysUnpaid() {
        int userId = TestApp.login("13900000510").getUser_id();
        Store store = TestApp.server().store;
        // Balance 30, keyed by the user id as a string, the same key the earnings use below.
        store.object("diamonds").addProperty(String.valueOf(userId), 30);
        store.list("diamond_records", userId).add(obj("num", 30, "ctime", 1700000000, "desc", "充值30奶糖"));
        store.list("diamond_orders", userId).add(obj("order_no", "D900", "price_conf_id", "1", "status", "unpaid")); // the diamond page's
        // Adds the two combos only when c6 is absent, so a store that already holds them gets no
        // duplicates, which would break the two-row waits.
        if (store.find("dd_combos", "confId", "c6") == null) {
            store.list("dd_combos").add(obj("confId", "c6", "amount", "6", "price", 6.0));
            store.list("dd_combos").add(obj("confId", "c30", "amount", "30", "price", 30.0));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        MyDDWalletActivity wallet = openWallet(home);
        View page = page(wallet);
        TestApp.waitFor(() -> "30".equals(((TextView) page.findViewById(R.id.tvBalance)).getText().toString()));
        RecyclerView combos = page.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> combos.getChildCount() == 2);

        page.findViewById(R.id.tvPay).performClick();
        // Paying with no combo chosen is refused with a toast.
        assertEquals("请选择要充值的金额", ShadowToast.getTextOfLatestToast());

        // The second row, the 30 combo c30, is the one ordered.
        combos.getChildAt(1).performClick();
        TestApp.idle(Duration.ofSeconds(1)); // the pay button takes one tap a second
        page.findViewById(R.id.tvPay).performClick();
        Fragment walletPage = pageFragment(wallet);
        TestApp.waitFor(() -> walletPage.getChildFragmentManager().findFragmentByTag("DDPayDialog") != null);
        // The pay dialog belongs to the wallet fragment's child manager, not the activity's.
        DialogFragment payDialog = (DialogFragment) walletPage.getChildFragmentManager().findFragmentByTag("DDPayDialog");
        payDialog.getDialog().findViewById(R.id.tvAliPay).performClick();
        Intent pay = TestApp.nextStarted(AliH5PayActivity.class);
        JsonArray orders = store.list("dd_orders", userId);
        // The newest order, last in the user's list, must be the one the pay page was opened for,
        // still unpaid.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(order.get("order_no").getAsString(), pay.getStringExtra("intent_order"));
        assertEquals("c30", order.get("price_conf_id").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());

        store.object("profits").addProperty(String.valueOf(userId), "50"); // earnings, which pay a combo below
        // Reopened so the wallet reloads: the one unpaid charge is counted, and the balance stays
        // 30.
        MyDDWalletActivity again = openWallet(home);
        View pageAgain = page(again);
        TestApp.waitFor(() -> "1笔充值未支付".equals(((TextView) pageAgain.findViewById(R.id.tvConfirmOrderCount)).getText().toString()));
        assertEquals("30", ((TextView) pageAgain.findViewById(R.id.tvBalance)).getText().toString());

        pageAgain.findViewById(R.id.priceView).performClick();
        DDChargeRecordActivity records = TestApp.open(TestApp.nextStarted(DDChargeRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Waits until a row is bound, with its title view present, before reading it.
        TestApp.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_title) != null);
        assertEquals("充值30奶糖", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
        String time = ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString();
        // The record's time, from ctime in seconds, is shown as year-month-day hours:minutes.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // the combo paid from the earnings: its coins join the balance
        RecyclerView combosAgain = pageAgain.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> combosAgain.getChildCount() == 2);
        combosAgain.getChildAt(1).performClick();
        pageAgain.findViewById(R.id.tvPay).performClick();
        Fragment walletAgain = pageFragment(again);
        TestApp.waitFor(() -> walletAgain.getChildFragmentManager().findFragmentByTag("DDPayDialog") != null);
        DialogFragment payAgain = (DialogFragment) walletAgain.getChildFragmentManager().findFragmentByTag("DDPayDialog");
        // The dialog shows the earnings of 50 seeded above.
        assertEquals("我的收益（50）", Views.text(payAgain.getDialog().getWindow().getDecorView(), R.id.tvMyProfit));
        payAgain.getDialog().findViewById(R.id.myProfit).performClick();
        DialogFragment profitPay = Views.dialog(payAgain, "ProfitChargeDialog");
        profitPay.getDialog().findViewById(R.id.tvPay).performClick();
        Views.dialog(profitPay, "tipDialog").getDialog().findViewById(R.id.btnPositive).performClick(); // told once where earnings go
        // Paid from earnings, the 30 coins join the balance: 30 + 30 = 60.
        TestApp.waitFor(() -> "60".equals(((TextView) pageAgain.findViewById(R.id.tvBalance)).getText().toString()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Views.click(again.getWindow().getDecorView(), "我的收益"); // the earnings page's entries (the stand-in names no pages for them)
        // After the earnings tab is tapped, each of the three entries must be visible in
        // DDProfitFragment's view.
        View profit = fragment(again, DDProfitFragment.class).requireView();
        for (String word : new String[]{"提现", "提现记录", "提现规则"}) {
            assertTrue(word, Views.onScreen(Views.withText(profit, word)));
        }

        // the diamonds: from the post office's stamps, buying one, getting diamonds; their records
        home.findViewById(R.id.rl_mail).performClick();
        // Tapping my stamp, then 去购买, then the diamond skip moves the post office through its
        // fragments, each waited for by class.
        DDPostOfficeActivity office = TestApp.open(TestApp.nextStarted(DDPostOfficeActivity.class));
        fragment(office, DDPostOfficeFragment.class).requireView().findViewById(R.id.img_my_stamp).performClick();
        TestApp.waitFor(() -> fragment(office, MyStampFragment.class) != null);
        Views.click(Views.layout(fragment(office, MyStampFragment.class).requireView().findViewById(R.id.recycler_view)), "去购买");
        TestApp.waitFor(() -> fragment(office, BuyStampFragment.class) != null);
        fragment(office, BuyStampFragment.class).requireView().findViewById(R.id.skip_diamond).performClick();
        TestApp.waitFor(() -> fragment(office, BuyDiamondFragment.class) != null);
        View diamonds = fragment(office, BuyDiamondFragment.class).requireView();
        // Counts one pending charge, matching the single seeded diamond order D900.
        TestApp.waitFor(() -> "我的钻石(1笔充值待确认)".equals(((TextView) diamonds.findViewById(R.id.tv_wait_confirm)).getText().toString()));
        Views.click(diamonds, "收支记录");
        TestApp.waitFor(() -> fragment(office, DiamondDetailFragment.class) != null);
        RecyclerView diamondRecords = fragment(office, DiamondDetailFragment.class).requireView().findViewById(R.id.recyclerView);
        // The diamond records list the seeded entry 充值30奶糖.
        TestApp.waitFor(() -> Views.row(diamondRecords, "充值30奶糖") != null);
    }

    /**
     * Clicks the home screen's wallet row and builds the MyDDWalletActivity that click must start.
     */
    private static MyDDWalletActivity openWallet(HomeActivity home) {
        home.findViewById(R.id.rl_wallet).performClick();
        return TestApp.open(TestApp.nextStarted(MyDDWalletActivity.class));
    }

    /**
     * Returns the first DDWalletFragment among the activity's fragments, failing the test if there
     * is none.
     */
    private static Fragment pageFragment(MyDDWalletActivity wallet) {
        for (Fragment fragment : wallet.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DDWalletFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no wallet page");
    }

    /**
     * The wallet fragment's view; requireView throws if that view has not been created.
     */
    private static View page(MyDDWalletActivity wallet) {
        return pageFragment(wallet).requireView();
    }
}
