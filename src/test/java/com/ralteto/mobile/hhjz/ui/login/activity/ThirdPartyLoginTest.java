/*
 * Checks third-party sign-in on LoginActivity under Robolectric, and the phone-binding chain it
 * opens. With no platform apps installed, a tap gives the not-detected toast. Then three package
 * names are installed in the shadowed package manager, and each icon's tap must end in the
 * cancelled toast, with no LoadingDialog left and the login screen still open. Next,
 * setLoginEnabled(true) starts the first binding step. The code the stub server last sent is typed
 * box by box, a wrong one first, and the password step leads home with the new number on both the
 * current user and the server.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat, QQ and Sina sign-in answer cancelled (or the platform app is missing) and the login screen stays;
 * the phone-binding steps that LoginActivity opens for an account without a phone bind a new number.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void signInCancelledThenPhoneBound() {
        TestApp.login("13900000100");
        LoginActivity login = TestApp.open(new Intent(TestApp.app(), LoginActivity.class));
        login.findViewById(R.id.iv_agreement).performClick();
        login.findViewById(R.id.iv_wx).performClick();
        // Gives the tap's toast time to post before it is read.
        TestApp.idle(Duration.ofMillis(600));
        assertEquals("未检测到应用", ShadowToast.getTextOfLatestToast());

        // Installing these packages makes each platform's app present, so the sign-in reports
        // cancelled instead of a missing app.
        for (String app : new String[]{"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(TestApp.app().getPackageManager()).installPackage(info);
        }
        for (int icon : new int[]{R.id.iv_wx, R.id.iv_qq, R.id.iv_sina}) {
            // Resetting the toasts makes the latest one this icon's own, not the previous icon's.
            ShadowToast.reset();
            login.findViewById(icon).performClick();
            TestApp.idle(Duration.ofMillis(600));
            assertEquals("取消登录", ShadowToast.getTextOfLatestToast());
            // The tag lookup must find nothing, so any loading dialog shown for the sign-in has to
            // be gone after the cancel.
            assertNull(login.getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
        }
        assertFalse(login.isFinishing());

        // An account without a phone: LoginActivity opens the binding steps.
        shadowOf(TestApp.app()).clearNextStartedActivities();
        login.setLoginEnabled(true);
        BindingFirstStepActivity first = TestApp.open(TestApp.nextStarted());
        ((EditText) first.findViewById(R.id.et_mobile)).setText("13900000101");
        // The stub server records the code it sends to this number, and lastCode reads it back
        // below.
        first.findViewById(R.id.btn_get_code).performClick();
        BindingTwoStepActivity second = TestApp.open(TestApp.nextStarted());
        ShadowToast.reset();
        ViewGroup boxes = second.findViewById(R.id.et_code);
        String code = TestApp.server().lastCode("13900000101");
        // The wrong code is made to differ from the real one: "0000", unless the real code is
        // "0000", in which case "1111".
        String wrong = code.equals("0000") ? "1111" : "0000";
        for (String typed : new String[]{wrong, code}) {
            // Each digit goes into its own box, child i of et_code.
            for (int i = 0; i < typed.length(); i++) {
                ((EditText) boxes.getChildAt(i)).setText(typed.substring(i, i + 1));
            }
            // Ends on whichever comes first: the toast a wrong code raises, or the third step a
            // right code starts.
            TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(TestApp.app()).peekNextStartedActivity() != null);
            // A reference comparison is enough here, because typed is taken from the same array
            // that holds wrong.
            if (typed == wrong) {
                assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
                // A refused code empties the boxes, so the first one reads empty.
                assertEquals("", ((EditText) boxes.getChildAt(0)).getText().toString());
            }
        }
        BindingThreeStepActivity third = TestApp.open(TestApp.nextStarted());
        ((EditText) third.findViewById(R.id.et_pwd)).setText("bind12345");
        third.findViewById(R.id.btn_register).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The bound number must reach both the current user and the server's users table.
        assertEquals("13900000101", CurrentUser.getUser().getMobile());
        assertNotNull(TestApp.server().store.find("users", "mobile", "13900000101"));
    }
}
