/*
 * Runs one test of the wallet's transfer against the stub server. It adds two accounts through
 * AccountsTest.add, then transfers 30 between them using the transfer screen's own keypad, with
 * pick choosing each side's account. It checks the wallet, the out account's detail and the
 * transfer's bill, and deletes the transfer from the bill. The final waits expect the deletion to
 * clear both the detail row and the wallet's amounts.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static com.ralteto.mobile.hhjz.ui.mine.activity.AccountsTest.add;
import static com.ralteto.mobile.hhjz.ui.mine.activity.AccountsTest.intent;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The wallet's transfer moves money between two accounts (not to the same one); the account's detail lists it and opens its bill, which deletes it. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    static void pick(Activity transfer, int side, String account) {
        // Lets 1.1 seconds pass before every side tap, so consecutive picks are more than a second
        // apart.
        TestApp.idle(Duration.ofMillis(1100));
        transfer.findViewById(side).performClick();
        View accounts = transfer.findViewById(R.id.accountView);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(accounts, account))); // the picker shows in the keyboard's place
        Views.click(accounts, account);
    }

    @Test
    public void theWalletTransfersAndTheAccountDetailShowsTheBill() {
        TestApp.login("13910100020");
        HomeActivity home = TestApp.home();
        Activity wallet = click(home, R.id.img_wallet, WalletActivity.class);
        TestApp.waitFor(() -> withText(wallet.getWindow().getDecorView(), "+ 添加账户") != null);
        ((View) withText(wallet.getWindow().getDecorView(), "+ 添加账户").getParent()).performClick();
        // Two accounts, of type positions 0 and 3, are added in turn, each on the next screen
        // started.
        add(intent(next(), SelectAccountTypeActivity.class), 0, "零钱", null);
        add(intent(next(), SelectAccountTypeActivity.class), 3, "支付宝余额", null);

        Activity transfer = click(wallet, R.id.tv_transfer_accounts, TransferAccountActivity.class);
        pick(transfer, R.id.cl_out, "零钱");
        // Both sides are set to the same account, so confirming the amount is refused with a
        // toast.
        pick(transfer, R.id.cl_in, "零钱");
        View keys = transfer.findViewById(R.id.keyboardView);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(keys, "确定"))); // the keyboard has room under the accounts
        // The amount 30 is typed key by key.
        Views.click(keys, "3");
        Views.click(keys, "0");
        Views.click(keys, "确定");
        assertEquals("转入账户不能和转出账户相同", ShadowToast.getTextOfLatestToast());
        // With a different in account, the same 30 is confirmed again without retyping.
        pick(transfer, R.id.cl_in, "支付宝余额");
        Views.click(keys, "确定");
        TestApp.waitFor(transfer::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());

        RecyclerView accounts = wallet.findViewById(R.id.rv_wallet);
        // After the transfer the wallet shows both balances, -30.00 and 30.00.
        TestApp.waitFor(() -> texts(wallet).containsAll(List.of("零钱", "-30.00", "30.00")));
        accounts.findContainingViewHolder(withText(accounts, "零钱")).itemView.performClick();
        Activity detail = intent(next(), AccountDetailActivity.class);
        RecyclerView records = detail.findViewById(R.id.rv_record);
        TestApp.waitFor(() -> Views.row(records, "[转出到支付宝余额]") != null); // below the account's head, past the fold
        // The out account's detail shows 30.00 flowed out and the record at -30.
        assertTrue(texts(detail).toString(), texts(detail).containsAll(List.of("流出：30.00", "-30")));
        Views.row(records, "[转出到支付宝余额]").performClick();
        TransferBillDetailActivity bill = (TransferBillDetailActivity) intent(next(), TransferBillDetailActivity.class);
        TestApp.waitFor(() -> texts(bill).containsAll(List.of("30.00", "零钱", "支付宝余额")));
        bill.findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation in a TipDialog first.
        confirm(bill, TipDialog.class.getName());
        TestApp.waitFor(bill::isFinishing);
        // Once deleted, the record leaves the detail list and neither amount remains in the
        // wallet.
        TestApp.waitFor(() -> Views.row(records, "[转出到支付宝余额]") == null);
        TestApp.waitFor(() -> !texts(wallet).contains("-30.00") && !texts(wallet).contains("30.00"));
    }
}
