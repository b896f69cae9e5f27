/*
 * Seeds the stub server's recommended and full currency lists, then walks a user from the settings
 * through CurrencyInitActivity. The wheel opens on the first recommended entry. Picking from the
 * full list, and then through a search, changes the wheel and the preview. Confirming under a
 * currency lock saves GBP locally and on the server, then opens SettingCurrencyActivity, where
 * common currencies are ticked and unticked. returnResult links each picker to its starter: once a
 * picker finishes, its result code and intent are delivered by hand to the screen that started it.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import stub.server.Store;

/** A user without a currency sets the initial one from the settings: the server's recommended list, then one tapped in the list of all currencies, then a search of them, then the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CurrenciesTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Hands the finished screen's result to the screen that started it for one. */
    static void returnResult(Activity from, Activity to) {
        // The result code and result intent are final only once the screen has finished.
        TestApp.waitFor(from::isFinishing);
        ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void theInitialCurrencyIsPickedFromTheRecommendedListOrBySearchAndSaved() {
        Store store = TestApp.server().store;
        // Each entry is key, symbol and name. These four make up the wheel, so it is complete at
        // four items.
        for (String[] c : new String[][]{{"CNY", "¥", "人民币"}, {"USD", "$", "美元"}, {"HKD", "HK$", "港币"}, {"JPY", "JP¥", "日元"}}) {
            store.list("recommend_currencies").add(obj("key", c[0], "symbol", c[1], "name", c[2]));
        }
        // The fourth value is the common flag, set only for USD and HKD. These two are listed
        // later among the user's common currencies, while 欧元 is not.
        for (String[] c : new String[][]{{"CNY", "¥", "人民币", "0"}, {"USD", "$", "美元", "1"}, {"HKD", "HK$", "港币", "1"}, {"EUR", "€", "欧元", "0"}, {"GBP", "£", "英镑", "0"}}) {
            store.list("currencies").add(obj("key", c[0], "symbol", c[1], "name", c[2], "common", c[3]));
        }
        int me = TestApp.login("13900000450").getUser_id();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        settings.findViewById(R.id.cl_currency).performClick();
        // Setting the initial currency first asks for confirmation in a TipDialog, which then
        // starts the init screen.
        confirm(settings, TipDialog.class.getName());
        Intent initIntent = next();
        assertEquals(CurrencyInitActivity.class.getName(), initIntent.getComponent().getClassName());
        CurrencyInitActivity init = TestApp.open(initIntent);
        WheelView wheel = init.findViewById(R.id.wheelCurrency);
        TestApp.waitFor(() -> wheel.getAdapter() != null && wheel.getAdapter().getItemsCount() == 4);
        // The wheel shows each entry as symbol-name and starts on the first recommended one.
        assertEquals("¥-人民币", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        SelectCurrencyActivity listed = click(init, R.id.tv_audit_pass_count, SelectCurrencyActivity.class);
        TestApp.waitFor(() -> row(listed, "欧元") != null);
        row(listed, "欧元").performClick();
        returnResult(listed, init);
        assertEquals("€-欧元", wheel.getAdapter().getItem(wheel.getCurrentItem()));

        SelectCurrencyActivity select = click(init, R.id.tv_audit_pass_count, SelectCurrencyActivity.class);
        TestApp.waitFor(() -> select.findViewById(R.id.tv_search) != null);
        select.findViewById(R.id.tv_search).performClick();
        Intent searchIntent = next();
        assertEquals(SearchCurrencyActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchCurrencyActivity search = TestApp.open(searchIntent);
        TestApp.idle(Duration.ofSeconds(1)); // as a user takes time to type: the field is listened to, past its debounce
        ((EditText) search.findViewById(R.id.et_content)).setText("镑");
        RecyclerView found = search.findViewById(R.id.rv_bank);
        // Only one currency matches the search, so the single child is 英镑's row.
        TestApp.waitFor(() -> found.getChildCount() == 1);
        assertTrue(texts(search).toString(), texts(search).contains("英镑"));
        found.getChildAt(0).performClick();
        returnResult(search, select);
        returnResult(select, init);
        // The preview line shows an amount before and after the picked currency's symbol.
        assertEquals("餐饮 10.00 → 餐饮 £10.00", ((TextView) init.findViewById(R.id.tv_show)).getText().toString());
        assertEquals("£-英镑", wheel.getAdapter().getItem(wheel.getCurrentItem()));

        store.find("users", "user_id", String.valueOf(me)).addProperty("currency_locked", "1"); // logged in elsewhere: 解除 first
        init.findViewById(R.id.tv_right).performClick();
        // With the lock set, the unlock dialog comes before the TipDialog that confirms the
        // choice.
        confirm(init, "checkIsLoginOtherDevice");
        confirm(init, TipDialog.class.getName());
        Intent settingIntent = next();
        assertEquals(SettingCurrencyActivity.class.getName(), settingIntent.getComponent().getClassName());
        assertEquals("GBP", CurrentUser.getUser().getCurrent_currency());
        // The choice must reach both the current user and the server's users row.
        assertEquals("GBP", store.find("users", "user_id", String.valueOf(me)).get("current_currency").getAsString());

        // the user's common currencies are listed; one ticked in their picker is added, one unticked goes, on the server too
        SettingCurrencyActivity setting = TestApp.open(settingIntent);
        RecyclerView commons = setting.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> row(commons, "美元") != null && row(commons, "港币") != null);
        assertNull(row(commons, "欧元"));
        // Added after the settings screen opened, so only the picker, loaded later, can list 泰铢.
        store.list("recommend_currencies").add(obj("key", "THB", "symbol", "฿", "name", "泰铢"));
        Views.click(commons, "添加常用币种");
        SelectCurrencyActivity picker = TestApp.open(next());
        TestApp.waitFor(() -> Views.withText(picker.getWindow().getDecorView(), "泰铢") != null);
        // Tapping 泰铢 ticks it, and tapping the already common 美元 unticks it.
        Views.click(picker.getWindow().getDecorView(), "泰铢");
        Views.click(picker.getWindow().getDecorView(), "美元");
        picker.findViewById(R.id.tv_right).performClick();
        returnResult(picker, setting);
        TestApp.waitFor(() -> row(commons, "泰铢") != null && row(commons, "美元") == null);
        // The server's map for the user keeps HKD, drops USD and gains THB.
        assertEquals("{\"HKD\":2,\"THB\":3}", store.object("common_currencies").get(String.valueOf(me)).toString());

        // Locking again sends the currency row through the unlock dialog before the currency list
        // starts.
        store.find("users", "user_id", String.valueOf(me)).addProperty("currency_locked", "1");
        setting.findViewById(R.id.cl_currency).performClick();
        confirm(setting, "checkIsLoginOtherDevice");
        assertEquals(SelectCurrencyActivity.class.getName(), next().getComponent().getClassName());
    }
}
