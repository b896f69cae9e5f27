/*
 * Drives the wallet under Robolectric on a 2000dp-tall screen. It adds four accounts, renames one,
 * sets another's balance, deletes the renamed one, and checks both the wallet's texts and the rows
 * synced to the stub server. The static helpers work as a chain. intent asserts and opens the
 * screen just started. add and addCard each go from the type list through a form and end once the
 * form finishes with the success toast. After every add, the wallet starts the type list again,
 * which the next intent call asserts. syncedAccounts reads the server's store under its lock.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The record tab's wallet adds accounts of two types (a blank name refused, one in another currency, picked once the lock is lifted) and a deposit and a credit card of a listed bank, renames one from its detail, sets another's balance there (an amount too large to hold refused), and syncs them to the server; deleted from its form, an account leaves the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    static Activity intent(Intent started, Class<? extends Activity> screen) {
        // A null intent is compared as null rather than dereferenced, so the failure names the
        // expected screen.
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
        return TestApp.open(started);
    }

    /** From the account type list, adds an account of the type at that row under the name, in the currency picked by name (null: the user's). */
    static void add(Activity types, int row, String name, String currency) {
        RecyclerView list = types.findViewById(R.id.rv_account);
        // findViewHolderForAdapterPosition stays null until the row is bound, hence the wait
        // before the click.
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Activity add = intent(next(), AddOtherAccountActivity.class);
        ((EditText) add.findViewById(R.id.et_account_name)).setText(" ");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
        TestApp.idle(java.time.Duration.ofMillis(100));
        ((EditText) add.findViewById(R.id.et_account_name)).setText(name);
        if (currency != null) {
            add.findViewById(R.id.rl_currency).performClick();
            // Reads currency_locked from the server's row for the current user. When it is "1",
            // the currency row first shows the dialog tagged checkIsLoginOtherDevice, which must
            // be confirmed before the currency list starts.
            JsonElement locked = TestApp.server().store.find("users", "user_id", String.valueOf(CurrentUser.getUserId())).get("currency_locked");
            if (locked != null && "1".equals(locked.getAsString())) {
                Screens.confirm((FragmentActivity) add, "checkIsLoginOtherDevice"); // logged in elsewhere: 解除 first
            }
            Activity currencies = TestApp.open(TestApp.nextStarted(SelectCurrencyActivity.class));
            TestApp.waitFor(() -> row(currencies, currency) != null);
            row(currencies, currency).performClick();
            // The picked currency comes back as the list's result, handed to the form by hand
            // before saving.
            CurrenciesTest.returnResult(currencies, add);
        }
        add.findViewById(R.id.tv_save).performClick();
        // Saving finishes the form asynchronously, so the toast is read only after the finish.
        TestApp.waitFor(add::isFinishing);
        assertEquals("新建账户成功", ShadowToast.getTextOfLatestToast());
    }

    /** From the account type list, taps the card type, then the bank in the banks' list, and saves the form it opens. */
    static void addCard(Activity types, String type, String bank, Class<? extends Activity> form) {
        TestApp.waitFor(() -> row(types, type) != null);
        row(types, type).performClick();
        Activity banks = intent(next(), SelectIssuingBankActivity.class);
        TestApp.waitFor(() -> row(banks, bank) != null);
        row(banks, bank).performClick();
        Activity add = intent(next(), form);
        add.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals("新建账户成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns, as JSON text, each sync row stored for the user that mentions "account". The deep
     * copy is taken under the store's lock, so the loop reads a snapshot while the server goes on
     * adding rows.
     */
    static List<String> syncedAccounts(int me) {
        List<String> names = new ArrayList<>();
        JsonArray rows;
        synchronized (TestApp.server().store) { // the server adds rows under the store's lock
            rows = TestApp.server().store.list("sync_rows", me).deepCopy();
        }
        for (JsonElement row : rows) {
            String data = row.toString();
            if (data.contains("account")) {
                names.add(data);
            }
        }
        return names;
    }

    @Test
    public void theWalletAddsAccountsRenamesOneAndSyncsThem() {
        TestApp.register("13900000420");
        // Giving the new user CNY means an account added with a null currency takes the user's
        // own.
        TestApp.server().store.find("users", "mobile", "13900000420").addProperty("current_currency", "CNY");
        int me = TestApp.login("13900000420").getUser_id();
        HomeActivity home = TestApp.home();
        Activity wallet = click(home, R.id.img_wallet, WalletActivity.class);
        RecyclerView accounts = wallet.findViewById(R.id.rv_wallet);
        TestApp.waitFor(() -> withText(wallet.getWindow().getDecorView(), "+ 添加账户") != null);
        ((android.view.View) withText(wallet.getWindow().getDecorView(), "+ 添加账户").getParent()).performClick();
        Activity types = intent(next(), SelectAccountTypeActivity.class);
        add(types, 0, "零钱", null);
        // Locks the currency from here on, so the next add passes through the unlock confirmation.
        TestApp.server().store.find("users", "mobile", "13900000420").addProperty("currency_locked", "1");
        // Type row 3 in 美元. The sync check at 475 expects this account's row to carry USD.
        add(intent(next(), SelectAccountTypeActivity.class), 3, "支付宝余额", "美元");
        addCard(intent(next(), SelectAccountTypeActivity.class), "储蓄卡", "北京银行", AddDepositAccountActivity.class);
        addCard(intent(next(), SelectAccountTypeActivity.class), "信用卡", "华夏银行", AddCreditAccountActivity.class);
        TestApp.waitFor(() -> texts(wallet).containsAll(List.of("零钱", "支付宝余额", "北京银行", "华夏银行")));

        TestApp.waitFor(() -> withText(accounts, "零钱") != null);
        RecyclerView.ViewHolder row = accounts.findContainingViewHolder(withText(accounts, "零钱"));
        row.itemView.performClick();
        Activity detail = intent(next(), AccountDetailActivity.class);
        Activity edit = click(detail, 2131300949, AddOtherAccountActivity.class);
        ((EditText) edit.findViewById(R.id.et_account_name)).setText("零花钱");
        edit.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(edit::isFinishing);
        assertEquals("账户更新成功", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> texts(wallet).containsAll(List.of("零花钱", "支付宝余额")));
        // The rename must reach the server's sync rows, not only the wallet list.
        TestApp.waitFor(() -> syncedAccounts(me).toString().contains("零花钱"));
        assertTrue(syncedAccounts(me).toString(), syncedAccounts(me).stream().anyMatch(a -> a.contains("支付宝余额") && a.contains("\"USD\"")));

        accounts.findContainingViewHolder(withText(accounts, "支付宝余额")).itemView.performClick();
        Activity usd = intent(next(), AccountDetailActivity.class);
        TestApp.waitFor(() -> usd.findViewById(R.id.tv_edit_already_credit) != null);
        Activity money = click(usd, R.id.tv_edit_already_credit, EditAccountMoneyActivity.class);
        View keys = money.findViewById(R.id.keyboardView);
        TestApp.waitFor(() -> withText(keys, "确定") != null);
        // Twelve ones form an amount that saving refuses with the too-large toast. The 5 typed
        // after 确定 becomes the amount, as the single record of 5.0 checked below shows.
        for (int digit = 0; digit < 12; digit++) {
            Views.click(keys, "1");
        }
        Views.click(keys, "确定");
        money.findViewById(R.id.tv_save).performClick();
        assertEquals("金额太大放不下啦！", ShadowToast.getTextOfLatestToast());
        Views.click(keys, "5");
        Views.click(keys, "确定");
        money.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(money::isFinishing);
        assertEquals("修改金额成功", ShadowToast.getTextOfLatestToast());
        // The account is taken from the extra that started the money screen, and its uuid selects
        // its records in the local repository.
        String uuid = ((Account) money.getIntent().getSerializableExtra(EditAccountMoneyActivity.EXTRA_ACCOUNT)).uuid;
        List<Record> balance = HelperRegistry.getRecordRepository().getRecordsByAccount(me, uuid);
        assertEquals(1, balance.size()); // the refused amount left no record
        assertEquals(5.0, Double.valueOf(balance.get(0).record_money), 0);

        accounts.findContainingViewHolder(withText(accounts, "零花钱")).itemView.performClick();
        AddOtherAccountActivity form = click(intent(next(), AccountDetailActivity.class), 2131300949, AddOtherAccountActivity.class);
        form.findViewById(R.id.tv_delete).performClick();
        // Deleting asks twice, first in a TipDialog found by its class name and then in the dialog
        // tagged "tipDialog".
        confirm(form, TipDialog.class.getName());
        confirm(form, "tipDialog");
        TestApp.waitFor(form::isFinishing);
        // The deleted account must leave the wallet while the other account stays.
        TestApp.waitFor(() -> !texts(wallet).contains("零花钱") && texts(wallet).contains("支付宝余额"));
    }
}
