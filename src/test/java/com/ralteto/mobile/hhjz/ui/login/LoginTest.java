/*
 * Walks a login from the welcome screen through the privacy dialog, through a refused password and
 * the forgot-password reset with an area code picked from the list, and into home. The login
 * helper fills in and submits the form, then idles past the button's click guard so that it can be
 * called several times in a row. readable draws the whole window into a bitmap and compares
 * pixels, so it needs the native graphics mode set on the class. Each screen's intent is taken
 * from TestApp.nextStarted, checked and opened in turn, so the steps depend on their order.
 */
package com.ralteto.mobile.hhjz.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.AreaMobileActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.ForgetPwdActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Log in from the welcome screen; a wrong password is refused, then the forgotten password is reset by code (the area code picked in its list), and home opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the area list's names are read from its drawn pixels
public class LoginTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * The 600 ms idle lets consecutive calls, like the two wrong-password attempts below, each
     * count as a new click.
     */
    static void login(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TestApp.idle(Duration.ofMillis(600)); // the button takes one click in 500 ms
    }

    /** Whether some pixel of the view, as its window draws it, differs from the one left of it (its row's). */
    static boolean readable(View view) {
        View root = view.getRootView();
        // The whole root is drawn, so bitmap coordinates are window coordinates, the same frame
        // that getGlobalVisibleRect returns.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        for (int x = seen.left; x < seen.right; x++) {
            for (int y = seen.top; y < seen.bottom; y++) {
                // Each pixel inside the view is compared with the pixel in the same row just left
                // of the view, which stands in for the row's background. A glyph of any other
                // color returns true at once.
                if (shot.getPixel(x, y) != shot.getPixel(seen.left - 1, y)) return true;
            }
        }
        // A view drawn only in the background color, or one with an empty visible rect, returns
        // false.
        return false;
    }

    @Test
    public void aWrongPasswordIsRefusedTheForgottenOneIsResetByCodeAndTheNewOneLogsIn() {
        String mobile = "13900000031";
        // The account exists before the screens start, so the password typed below is wrong
        // against a real user.
        TestApp.register(mobile);
        FragmentActivity welcome = TestApp.open(new Intent(TestApp.app(), WelcomeActivity.class));
        welcome.findViewById(R.id.btn_login).performClick();
        // The idle lets the privacy dialog attach. get(0) takes it as the first fragment of the
        // welcome activity.
        TestApp.idle(Duration.ofMillis(200));
        Dialog privacy = ((DialogFragment) welcome.getSupportFragmentManager().getFragments().get(0)).getDialog();
        privacy.findViewById(R.id.tv_agree).performClick(); // the terms not ticked yet
        assertEquals("请阅读并勾选同意协议", ShadowToast.getTextOfLatestToast());
        privacy.findViewById(R.id.iv_agreement).performClick();
        privacy.findViewById(R.id.tv_agree).performClick();
        Intent loginIntent = TestApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        FragmentActivity login = TestApp.open(loginIntent);

        // With an empty number, the phone prompt is the toast even though the agreement on this
        // screen isn't ticked yet.
        login(login, "", "x");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The agreement is ticked here so that the next attempts reach the server.
        login.findViewById(R.id.iv_agreement).performClick();
        login(login, mobile, "wrong123");
        TestApp.waitFor(() -> "账号或密码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the password box is emptied.
        assertEquals("", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
        // The second wrong attempt shows a dialog tagged with LoginActivity's name, and its
        // positive button leads to the reset screen.
        login(login, mobile, "wrong123");
        TestApp.waitFor(() -> login.getSupportFragmentManager().findFragmentByTag(LoginActivity.class.getName()) != null);
        ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag(LoginActivity.class.getName()))
                .getDialog().findViewById(R.id.btnPositive).performClick();
        Intent forgetIntent = TestApp.nextStarted();
        assertEquals(ForgetPwdActivity.class.getName(), forgetIntent.getComponent().getClassName());
        Activity forget = TestApp.open(forgetIntent);
        forget.findViewById(R.id.tv_area_number).performClick(); // the number's area code, picked in the list
        Intent areaIntent = TestApp.nextStarted(AreaMobileActivity.class);
        Activity areas = TestApp.open(areaIntent);
        TestApp.waitFor(() -> Views.withText(areas.getWindow().getDecorView(), "China") != null);
        assertTrue(readable(Views.withText(areas.getWindow().getDecorView(), "China"))); // the list is dark, its names light
        Views.row(areas, "China").performClick();
        // Robolectric does not hand a result from one activity to another by itself, so the area
        // screen's result intent is delivered to forget, matched to the intent that started it.
        shadowOf(forget).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        assertEquals("+86", Views.text(forget, R.id.tv_area_number));
        ((EditText) forget.findViewById(R.id.et_mobile)).setText(mobile);
        forget.findViewById(R.id.tv_send_code).performClick();
        // The code is read from the stub server's record of the last code sent to this number,
        // once the request has reached it.
        TestApp.waitFor(() -> TestApp.server().lastCode(mobile) != null);
        ((EditText) forget.findViewById(R.id.et_code)).setText(TestApp.server().lastCode(mobile));
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("new12345");
        ((EditText) forget.findViewById(R.id.et_pwd_again)).setText("new12345");
        forget.findViewById(R.id.btn_reset_pwd).performClick();
        Intent back = TestApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // The toast is checked after the next intent, so the success toast has already been shown
        // by the time the login screen is started.
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // This is a new login screen, so its agreement has to be ticked again before the login
        // call.
        Activity again = TestApp.open(back);
        again.findViewById(R.id.iv_agreement).performClick();
        login(again, mobile, "new12345");
        Intent homeIntent = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Logging in sets the current user, and the mobile number the user typed is the one stored
        // on it.
        assertTrue(CurrentUser.isLoggedIn());
        assertEquals(mobile, CurrentUser.getUser().getMobile());

        // home: the contact tab lists the user's group, and none of the start's requests failed
        TestApp.server().store.list("contact_groups", CurrentUser.getUserId()).add(obj("group_id", "1", "group_name", "同学", "type", 0));
        HomeActivity home = TestApp.open(homeIntent);
        TestApp.waitFor(() -> Views.text(home.getWindow().getDecorView()).contains("同学"));
        // Every toast the app has shown is scanned by reading the shadow's text field via
        // reflection, and none may mention a failed request.
        assertTrue(shadowOf(TestApp.app()).getShownToasts().stream()
                .noneMatch(t -> String.valueOf(ReflectionHelpers.<Object>getField(Shadow.extract(t), "text")).contains("请求失败")));
    }
}
