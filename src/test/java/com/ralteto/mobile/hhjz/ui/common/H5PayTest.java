/*
 * Walks a VIP purchase that starts from the splash settings screen, against the test server. It
 * seeds one VIP price and installs a package under Alipay's name, and WeChat is not installed.
 * Choosing WeChat is refused with a toast and creates no order. Choosing Alipay creates a server
 * order and opens the H5 pay screen on that order's page. Leaving that screen unpaid keeps the
 * order unpaid, shows no success toast and leaves the user without VIP.
 */
package com.ralteto.mobile.hhjz.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.SplashSettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP offer opened from the splash settings: WeChat pay without WeChat is refused; Alipay opens the H5 pay
 * screen on the order's page, nothing pays it, so leaving that screen asks the server, which answers unpaid, and the
 * user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PayTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void alipayH5AnswersUnpaid() {
        // The one price the VIP screen can offer; default_choice marks it as the one already
        // chosen.
        TestApp.server().store.list("vip_prices").add(JsonParser.parseString(
                "{\"price_conf_id\":7,\"num\":1,\"unit\":\"月\",\"price\":30,\"discounts_price\":18,\"default_choice\":1}"));
        // Only Alipay is installed, so the WeChat choice below meets no WeChat.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(TestApp.app().getPackageManager()).installPackage(alipay);
        TestApp.login("13900000150");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(Duration.ofMillis(300));
        shadowOf(TestApp.app()).clearNextStartedActivities(); // the login's second answer may start home again
        home.findViewById(R.id.rl_setting).performClick();
        MySettingActivity settings = TestApp.open(TestApp.nextStarted());
        settings.findViewById(R.id.cl_splash_tag).performClick();
        SplashSettingActivity splash = TestApp.open(TestApp.nextStarted());
        splash.findViewById(R.id.show_style_screen).performClick();
        TestApp.idle(Duration.ofMillis(300));
        // The tip dialog's positive button is the way from the splash settings to the VIP screen.
        DialogFragment tip = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("tipDialog");
        tip.getDialog().findViewById(R.id.btnPositive).performClick();
        VIPServiceActivity vip = TestApp.open(TestApp.nextStarted());
        // The pay button is clicked only once it is enabled.
        TestApp.waitFor(() -> vip.findViewById(R.id.payTextView).isEnabled());
        vip.findViewById(R.id.payTextView).performClick();
        TestApp.waitFor(() -> vip.getSupportFragmentManager().findFragmentByTag("payWayDialog") != null);
        DialogFragment payWay = (DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("payWayDialog");
        payWay.getDialog().findViewById(R.id.tv_wxpay).performClick();
        assertEquals("你还没下载微信哦", ShadowToast.getTextOfLatestToast());
        // The refused WeChat choice must not have created an order on the server.
        assertEquals(0, TestApp.server().store.list("vip_orders", CurrentUser.getUserId()).size());

        // A second passes before the pay button is clicked again, and the same pay-way dialog
        // fragment is shown again.
        TestApp.idle(Duration.ofMillis(1000));
        vip.findViewById(R.id.payTextView).performClick();
        TestApp.waitFor(() -> payWay.getDialog() != null && payWay.getDialog().isShowing());
        // Cleared so that the next started activity is the pay screen.
        shadowOf(TestApp.app()).clearNextStartedActivities();
        payWay.getDialog().findViewById(R.id.tv_alipay).performClick();

        NewH5AliPayActivity pay = TestApp.open(TestApp.nextStarted());
        // The one order the Alipay choice created for this user.
        JsonObject order = TestApp.server().store.list("vip_orders", CurrentUser.getUserId()).get(0).getAsJsonObject();
        ViewGroup container = pay.findViewById(com.beizi.fusion.R.id.container);
        // The container's first child is the app's web view wrapper, and the platform WebView
        // inside it loaded the order's page.
        WebView page = (WebView) ((QnX5WebView) container.getChildAt(0)).getView();
        assertEquals(TestApp.server().baseUrl() + "pay/" + order.get("order_no").getAsString(), shadowOf(page).getLastLoadedUrl());
        // Leaving through the web back button makes the screen ask the server about the order, and
        // the screen finishes.
        pay.findViewById(R.id.tv_web_back).performClick();
        TestApp.waitFor(pay::isFinishing);
        assertEquals("unpaid", order.get("status").getAsString());
        assertNotEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertFalse(CurrentUser.getUser().isVip());
    }
}
