/*
 * Runs one test of choosing the initial currency when the server recommends only two. The
 * settings' currency row asks for confirmation, then opens the init screen, whose wheel lists the
 * recommended currencies. The full list opened from that screen returns a pick, which the wheel
 * then holds as its current item.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.ui.mine.activity.CurrenciesTest.returnResult;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import com.contrarywind.view.WheelView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/**
 * The initial currency with fewer than three recommended: one picked from the list of all joins the wheel. Its own class,
 * as the list of all that a process first loads stays on the device for its later tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortRecommendedCurrenciesTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void aCurrencyPickedBesideAShortRecommendedListJoinsTheWheel() {
        Store store = TestApp.server().store;
        // Only two recommended currencies, fewer than three, plus KRW, which appears only in the
        // list of all.
        store.list("recommend_currencies").add(obj("key", "CNY", "symbol", "¥", "name", "人民币"));
        store.list("recommend_currencies").add(obj("key", "USD", "symbol", "$", "name", "美元"));
        store.list("currencies").add(obj("key", "KRW", "symbol", "₩", "name", "韩元", "common", "0"));
        TestApp.login("13900000451");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        settings.findViewById(R.id.cl_currency).performClick();
        // The tip is confirmed before the init screen starts, and next skips a late HomeActivity
        // start.
        confirm(settings, TipDialog.class.getName());
        CurrencyInitActivity init = TestApp.open(next());
        WheelView wheel = init.findViewById(R.id.wheelCurrency);
        // The wheel first holds just the two recommended entries.
        TestApp.waitFor(() -> wheel.getAdapter() != null && wheel.getAdapter().getItemsCount() == 2);
        SelectCurrencyActivity listed = click(init, R.id.tv_audit_pass_count, SelectCurrencyActivity.class);
        TestApp.waitFor(() -> row(listed, "韩元") != null);
        row(listed, "韩元").performClick();
        // CurrenciesTest.returnResult hands the list screen's result back to the init screen.
        returnResult(listed, init);
        // Wheel items read symbol-name, so the picked KRW shows as ₩-韩元 and is the selected item.
        assertEquals("₩-韩元", wheel.getAdapter().getItem(wheel.getCurrentItem()));
    }
}
