/*
 * Registers a new user through every screen, with the stub server seeded in advance with one
 * character, one role and an avatar file it serves. Each screen is opened from TestApp.nextStarted
 * right after the click that starts it, mostly without checking its class, so the steps depend on
 * running in the order shown. The user is then logged out, sent to login by the launcher, logged
 * in again, and compared with the registered user. A second test registers a number through the
 * API and checks that the register screen hands it to login with its area code. roleDialog finds
 * the role picker among child fragments.
 */
package com.ralteto.mobile.hhjz.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.AreaMobileActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.LoginActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.RegisterFirstStepActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.SelectRoleDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.login.activity.WelcomeActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import stub.server.StubServer;

/**
 * A new user registers with phone and code on the app's screens (sex, a
 * character, its avatar from the character's library, what it calls the user) up to home, logs out, is sent to login by the launcher (a returning user),
 * logs in again and has the same user info.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @BeforeClass
    public static void server() throws Exception {
        // Because only one character and one role are seeded, the pickers below each show a single
        // row, and the test clicks the first match it finds.
        StubServer server = TestApp.startServer();
        server.store.list("star_catalog").add(StubServer.obj("name", "林夏", "person_key", "p-lin", "open_sticker_lib", true,
                "defaultStar", StubServer.obj("star_name", "林夏", "person_key", "p-lin", "sex", 2, "autokid", "")));
        server.store.list("roles").add(StubServer.obj("roleId", 3, "roleName", "闺蜜", "sex", 2, "sort", 1));
        server.filesDir.mkdirs(); // 林夏's avatar library: a 1x1 PNG
        Files.write(new File(server.filesDir, "lin.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // The sticker URL points to the file written above, served from the server's files
        // directory.
        server.store.list("head_stickers").add(StubServer.obj("person_key", "p-lin", "image_id", 1, "url", server.baseUrl() + "files/lin.png"));
    }

    /**
     * A null next intent is turned into a failed assertion rather than a NullPointerException. The
     * expected class name is returned.
     */
    static String started(Class<?> expected) {
        Intent next = TestApp.nextStarted();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return expected.getName();
    }

    @Test
    public void registersWithPhoneAndCodeLogsOutAndLogsInAgainAsTheSameUser() {
        String mobile = "13900000021";
        FragmentActivity welcome = TestApp.open(new Intent(TestApp.app(), WelcomeActivity.class));
        welcome.findViewById(R.id.btn_role).performClick();
        TestApp.idle(Duration.ofMillis(200));
        // get(0) takes the privacy dialog as the welcome activity's first fragment; the 200 ms
        // idle above lets it attach.
        DialogFragment privacy = (DialogFragment) welcome.getSupportFragmentManager().getFragments().get(0);
        privacy.getDialog().findViewById(R.id.iv_agreement).performClick();
        privacy.getDialog().findViewById(R.id.tv_agree).performClick();
        // This is the next started screen, the one holding the number and agreement fields; its
        // class is not checked.
        Activity first = TestApp.open(TestApp.nextStarted());
        ((EditText) first.findViewById(R.id.et_mobile)).setText(mobile);
        first.findViewById(R.id.iv_agreement).performClick();
        first.findViewById(R.id.btn_get_code).performClick();
        // Waiting for exactly one device assumes no earlier step in this server's life has
        // registered one.
        TestApp.waitFor(() -> TestApp.server().store.object("devices").size() == 1); // the terms agreed, the device is sent
        Activity second = TestApp.open(TestApp.nextStarted());
        String code = TestApp.server().lastCode(mobile);
        ViewGroup digits = second.findViewById(R.id.et_code);
        // et_code holds one EditText per digit, and box i gets code.substring(i, i + 1). With a
        // code of 4821, box 0 gets "4" and box 3 gets "1". The code must be at least as long as
        // the number of boxes.
        for (int i = 0; i < digits.getChildCount(); i++) {
            ((EditText) digits.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        // No button is clicked: the next screen is expected to start once the last digit is in.
        Activity third = TestApp.open(TestApp.nextStarted());
        ((EditText) third.findViewById(R.id.et_pwd)).setText("abc12345");
        third.findViewById(R.id.btn_register).performClick();
        Activity sex = TestApp.open(TestApp.nextStarted());
        sex.findViewById(R.id.iv_male).performClick();
        Activity stars = TestApp.open(TestApp.nextStarted());
        RecyclerView list = stars.findViewById(R.id.rvStar);
        // The row's choose button shows only after the seeded catalog has loaded.
        TestApp.waitFor(() -> list.findViewById(R.id.tv_choose) != null);
        list.findViewById(R.id.tv_choose).performClick();
        TestApp.idle(Duration.ofMillis(200));
        // The tip dialog is taken as the character screen's first fragment, and its positive
        // button moves on to the avatar screen.
        DialogFragment tip = (DialogFragment) ((FragmentActivity) stars).getSupportFragmentManager().getFragments().get(0);
        tip.getDialog().findViewById(R.id.btnPositive).performClick();
        FragmentActivity avatar = TestApp.open(TestApp.nextStarted());
        RecyclerView pictures = avatar.findViewById(R.id.recyclerView);
        // A data size of 1 means the one seeded sticker has loaded.
        TestApp.waitFor(() -> Views.adapter(pictures).getData().size() == 1);
        Views.layout(pictures).findViewHolderForAdapterPosition(1).itemView.performClick(); // 0 is the album's
        Intent editing = TestApp.nextStarted();
        Activity edit = TestApp.open(editing);
        // The crop view loads the sticker from the server before it can produce a cropped image,
        // so the test waits before completing.
        TestApp.waitFor(() -> ((CropImageView) edit.findViewById(R.id.cropImageView)).getCroppedImage() != null);
        edit.findViewById(R.id.tv_complete).performClick();
        // The crop screen's result intent is passed back to the avatar screen by hand, matched to
        // the intent that started the crop screen.
        shadowOf(avatar).receiveResult(editing, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        FragmentActivity info = TestApp.open(TestApp.nextStarted());
        info.findViewById(R.id.btn_complete).performClick();
        // Completing before a role is chosen only shows the prompt toast and keeps the screen
        // open.
        assertEquals("请选择TA是我的", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.tv_role).performClick();
        TestApp.idle(Duration.ofMillis(300));
        RecyclerView roles = roleDialog(info).getDialog().findViewById(R.id.recycler_role);
        TestApp.waitFor(() -> roles.findViewById(R.id.tv_role) != null);
        ((View) roles.findViewById(R.id.tv_role).getParent()).performClick();
        info.findViewById(R.id.tv_called).performClick();
        Activity nick = TestApp.open(TestApp.nextStarted());
        ((EditText) nick.findViewById(R.id.et_nick)).setText("小林");
        nick.findViewById(R.id.tv_save).performClick();
        // The short idle lets the saved name reach the info screen before the final completion.
        TestApp.idle(Duration.ofMillis(100));
        info.findViewById(R.id.btn_complete).performClick();
        Intent home = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The registered user is kept so that the same user's fields can be compared after logging
        // in again.
        User registered = CurrentUser.getUser();
        assertEquals(mobile, registered.getMobile());

        // logs out from the mine tab's settings, then logs in again with the password
        HomeActivity homeScreen = TestApp.open(home);
        homeScreen.findViewById(R.id.tab_contact).performClick(); // the character picked is a friend there
        TestApp.waitFor(() -> Views.texts(homeScreen.findViewById(R.id.rv_contact)).contains("林夏"));
        homeScreen.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(Duration.ofMillis(300));
        homeScreen.findViewById(R.id.rl_setting).performClick();
        FragmentActivity settings = TestApp.open(TestApp.nextStarted());
        settings.findViewById(R.id.tv_logout).performClick();
        TestApp.idle(Duration.ofMillis(200));
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName()))
                .getDialog().findViewById(R.id.btnPositive).performClick();
        Intent loginIntent = TestApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        assertFalse(CurrentUser.isLoggedIn());
        // a returning user: the launcher opens the login screen
        TestApp.open(LaunchTest.launcher());
        loginIntent = TestApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = TestApp.open(loginIntent);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc12345");
        login.findViewById(R.id.iv_agreement).performClick();
        // This is the first click on a fresh screen, so no idle is needed before it.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        User again = CurrentUser.getUser();
        assertEquals(registered.getUser_id(), again.getUser_id());
        assertEquals(mobile, again.getMobile());
        // The same show_star_autokid shows that the character chosen at registration is still
        // kept.
        assertEquals(registered.getShow_star_autokid(), again.getShow_star_autokid());
    }

    /** A number already registered with the Hong Kong code is sent from the register screen to login with that code. */
    @Test
    public void aRegisteredNumberGoesToLoginWithItsAreaCode() {
        String mobile = "61234567";
        // The number is registered with area code 852 straight through the API. blockingFirst
        // waits for each call, so the code is already on the server when it is read.
        RetrofitManager.getInstance().getAuthApi().sendVcode(mobile, "register", "852").blockingFirst();
        RetrofitManager.getInstance().getAuthApi().registerMobile(mobile, TestApp.server().lastCode(mobile), TestApp.PASSWORD, "852").blockingFirst();
        FragmentActivity first = TestApp.open(new Intent(TestApp.app(), RegisterFirstStepActivity.class));
        first.findViewById(R.id.tv_area_number).performClick();
        Intent areaIntent = TestApp.nextStarted(AreaMobileActivity.class);
        Activity areas = TestApp.open(areaIntent);
        TestApp.waitFor(() -> Views.withText(areas.getWindow().getDecorView(), "Hong Kong") != null);
        Views.row(areas, "Hong Kong").performClick();
        shadowOf(first).receiveResult(areaIntent, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        ((EditText) first.findViewById(R.id.et_mobile)).setText(mobile);
        first.findViewById(R.id.iv_agreement).performClick();
        first.findViewById(R.id.btn_get_code).performClick();
        // The TipDialog appears once the server reports that the number is already registered.
        TestApp.waitFor(() -> first.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TipDialog));
        Views.confirm(first); // 去登录
        Activity login = TestApp.open(TestApp.nextStarted(LoginActivity.class));
        // The login screen comes prefilled with both the area code picked here and the number.
        assertEquals("+852", Views.text(login, R.id.tv_area_number));
        assertEquals(mobile, Views.text(login, R.id.et_mobile));
    }

    /**
     * Only the children of each top-level fragment are searched, which is where the role dialog is
     * expected to be.
     */
    static DialogFragment roleDialog(FragmentActivity info) {
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof SelectRoleDialog) {
                    return (DialogFragment) child;
                }
            }
        }
        // Null when no role dialog is found, and the caller's getDialog() call would then throw.
        return null;
    }
}
