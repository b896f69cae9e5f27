package com.ralteto.mobile.hhjz.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.table.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J19 (as far as it compiles): an account's settings screen opened as AccountDetailActivity opens it;
 * deleting asks first, and the confirm of the tip dialog answers with a toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSettingActivityTest {

    @Test
    public void deleteAsksBeforeItAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        Account account = new Account();
        account.setName("招商银行");
        Intent intent = new Intent(app, AccountSettingActivity.class).putExtra("account", account);
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class, intent).setup().get();

        assertEquals("设置", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("取消", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());

        screen.findViewById(R.id.tv_delete_account).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment tip = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        tip.getDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("账户删除了", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }
}
