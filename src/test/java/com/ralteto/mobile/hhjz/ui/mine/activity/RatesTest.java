/*
 * Checks the currency settings screen's exchange-rate list against rates held by the stub server.
 * Before login, the store gets the user's currency and a USD to CNY rate. The home screen's daily
 * load is awaited, and then the server's rate is changed. That way the value shown on opening,
 * after the update button and after a manual correction can each come only from that step. correct
 * drives the edit dialog used for the last step.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.withText;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static stub.server.StubServer.obj;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.EditDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The currency settings show the server's rates on opening (newer than the home's load of the day), update them, and take a corrected rate (none for the own currency, not 0). */
@RunWith(RobolectricTestRunner.class)
public class RatesTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Taps the row showing the text and types the rate into the dialog it opens. */
    static void correct(SettingCurrencyActivity screen, String row, String rate) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The click goes to the item view of the holder that contains the text.
        list.findContainingViewHolder(withText(list, row)).itemView.performClick();
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(EditDialog.class.getName()) != null);
        Dialog edit = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(EditDialog.class.getName())).getDialog();
        ((EditText) edit.findViewById(R.id.tv_message)).setText(rate);
        edit.findViewById(R.id.btn_positive).performClick();
        // Waits for the dialog to go, even when the rate is refused, so the next call cannot find
        // the old dialog.
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(EditDialog.class.getName()) == null);
    }

    @Test
    public void theCurrencySettingsUpdateAndCorrectRates() {
        TestApp.register("13910100040");
        // The current currency is set on the stored user before login, so the session starts with
        // CNY.
        TestApp.server().store.find("users", "mobile", "13910100040").addProperty("current_currency", "CNY");
        // k names the pair as base,quote. The usd object stays in the store, so edits to it below
        // change what the server returns.
        JsonObject usd = obj("k", "USD,CNY", "v", "6.9000", "last_update", "2026-12-16 07:00");
        TestApp.server().store.list("currency_rates").add(usd);
        TestApp.server().store.list("currencies").add(obj("key", "CNY", "symbol", "¥", "name", "人民币", "common", 1));
        TestApp.server().store.list("currencies").add(obj("key", "USD", "symbol", "$", "name", "美元", "common", 1));
        TestApp.login("13910100040");
        HomeActivity home = TestApp.home();
        // The home screen's load must finish first. Otherwise the later server values could arrive
        // through that load, and the settings screen's own fetch would go unchecked.
        TestApp.waitFor(() -> "6.9000".equals(HelperRegistry.getCurrencyRateRepository().getRate("USD", "CNY"))); // the home's load of the day
        usd.addProperty("v", "7.1000");
        usd.addProperty("last_update", "2026-12-16 08:00");
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        SettingCurrencyActivity currencies = click(settings, R.id.cl_currency, SettingCurrencyActivity.class);
        TextView updated = currencies.findViewById(R.id.tv_update_time);
        // The 08:00 stamp and 7.1000 can only come from the settings screen's own fetch on
        // opening.
        TestApp.waitFor(() -> "汇率更新于 2026-12-16 08:00".equals(updated.getText().toString()));
        RecyclerView list = currencies.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> withText(list, "1USD=7.1000CNY") != null);

        usd.addProperty("v", "7.2000");
        usd.addProperty("last_update", "2026-12-16 09:00");
        // The update button fetches again and is expected to show the 09:00 rate with a success
        // toast.
        currencies.findViewById(R.id.rl_update).performClick();
        TestApp.waitFor(() -> "汇率更新于 2026-12-16 09:00".equals(updated.getText().toString()));
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> withText(list, "1USD=7.2000CNY") != null);

        row(list, "1CNY=").performClick(); // the row, below the header of the same currency
        // The own currency's row refuses editing with a toast.
        assertEquals("此货币汇率不支持修改", ShadowToast.getTextOfLatestToast());
        // A rate of 0 is refused with its toast, and the shown rate stays 7.2000. The next call
        // relies on that text to find the row.
        correct(currencies, "1USD=7.2000CNY", "0");
        assertEquals("汇率不可以为0", ShadowToast.getTextOfLatestToast());
        correct(currencies, "1USD=7.2000CNY", "6.5");
        assertEquals("汇率修改成功", ShadowToast.getTextOfLatestToast());
        // Corrected rates show with four decimals, so 6.5 appears as 6.5000.
        TestApp.waitFor(() -> withText(list, "1USD=6.5000CNY") != null);
        // The USD name still shows after the correction.
        assertNotNull(withText(list, "美元"));
    }
}
