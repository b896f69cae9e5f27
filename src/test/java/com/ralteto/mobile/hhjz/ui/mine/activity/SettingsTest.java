/*
 * Runs one Robolectric test of the account screen against a stub server started once for the
 * class. After logging in it goes from the mine tab to the account screen, changes the password
 * and checks the change through the auth API directly. It then destroys the account and reads the
 * user record in the server's store. Screens.next skips a late HomeActivity start, so the screen
 * checked is the one the app moves to.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.confirm;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.NotifyLoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.network.RetrofitManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** From the mine tab's settings, the account screen changes the password and destroys the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void theAccountScreenChangesThePasswordAndDestroysTheAccount() {
        TestApp.server().store.object("online").addProperty("logout_on_off", 1);
        String mobile = "13900000410";
        int me = TestApp.login(mobile).getUser_id();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        SettingAndBindActivity account = click(settings, R.id.accountSettingView, SettingAndBindActivity.class);

        UpdatePwdActivity pwd = click(account, R.id.tv_update_pwd, UpdatePwdActivity.class);
        ((EditText) pwd.findViewById(R.id.et_org_pwd)).setText(TestApp.PASSWORD);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("new12345");
        ((EditText) pwd.findViewById(R.id.et_pwd_again)).setText("new12346");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        // The two new passwords differ by one character, so the update is refused with a toast.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        TestApp.idle(Duration.ofMillis(100)); // ButterKnife takes a second click once the looper ran
        ((EditText) pwd.findViewById(R.id.et_pwd_again)).setText("new12345");
        pwd.findViewById(R.id.btn_update_pwd).performClick();
        // A successful change sends the user to the notify-login screen; next passes over a late
        // HomeActivity start to find it.
        Intent relogin = next();
        assertEquals(NotifyLoginActivity.class.getName(), relogin.getComponent().getClassName());
        // Checked straight through the auth API: the new password logs in with code 200, and the
        // old one now gets 206.
        assertEquals(200, RetrofitManager.getInstance().getAuthApi().login(mobile, "new12345", "", "", "password", "86").blockingFirst().data.getCode());
        assertEquals(206, RetrofitManager.getInstance().getAuthApi().login(mobile, TestApp.PASSWORD, "", "", "password", "86").blockingFirst().data.getCode());

        DestroyAccountActivity destroy = click(account, R.id.btn_destroy, DestroyAccountActivity.class);
        ((EditText) destroy.findViewById(R.id.et_reason)).setText("不 用");
        destroy.findViewById(R.id.btn_destroy).performClick();
        // The reason 不 用 is three characters, under the length the toast asks for.
        assertEquals("字数要大于5个哦", ShadowToast.getTextOfLatestToast());
        ((EditText) destroy.findViewById(R.id.et_reason)).setText("不想再记账了，谢谢");
        destroy.findViewById(R.id.btn_destroy).performClick();
        // Destroying asks for confirmation in a TipDialog first; confirm taps its positive button
        // and waits for the dialog to go.
        confirm(destroy, TipDialog.class.getName());
        Intent welcome = next();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // The user record remains in the store, marked destroyed.
        assertEquals(1, TestApp.server().store.find("users", "user_id", String.valueOf(me)).get("destroyed").getAsInt());
    }
}
