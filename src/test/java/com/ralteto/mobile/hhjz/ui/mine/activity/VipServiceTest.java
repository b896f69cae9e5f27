/*
 * Runs two tests of the splash setting against the stub server on a screen 1000dp wide. For a user
 * without VIP, the setting leads through a tip to the VIP service screen, whose prices come from
 * the server's store. Choosing a pay way creates an unpaid order and opens the pay page, while the
 * user stays without VIP and the mine tab reports the pending payment. For a user marked VIP in
 * the store before login, the same setting opens the splash pictures, and the tapped picture's id
 * is saved on the user record.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.Views.onScreen;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.ui.common.NewH5AliPayActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.server.Store;

/**
 * The splash setting of a user without VIP leads to the VIP service with its prices; paying makes an unpaid order and
 * unlocks nothing. A VIP user's leads to its splash pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp")
public class VipServiceTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void theVipServiceShowsItsPricesAndPayingLeavesAnUnpaidOrder() {
        Store store = TestApp.server().store;
        // Two prices; the monthly one is the default choice, so the order made below carries
        // price_conf_id 1, and its discounted 18 and the yearly 168 are what the screen shows.
        store.list("vip_prices").add(obj("price_conf_id", 1, "num", 1, "unit", "month", "price", 30, "discounts_price", 18, "default_choice", 1));
        store.list("vip_prices").add(obj("price_conf_id", 2, "num", 1, "unit", "year", "price", 298, "discounts_price", 168));
        int me = TestApp.login("13900000440").getUser_id();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        SplashSettingActivity splash = click(settings, R.id.cl_splash_tag, SplashSettingActivity.class);
        splash.findViewById(R.id.show_style_screen).performClick();
        // Without VIP, the splash style tap raises a tip under tipDialog; confirming it starts the
        // VIP service.
        Screens.confirm(splash, "tipDialog");
        Intent vipIntent = next();
        assertEquals(VIPServiceActivity.class.getName(), vipIntent.getComponent().getClassName());
        VIPServiceActivity vip = TestApp.open(vipIntent);
        // Each price shows as its count and unit, 1个月 or 1年, beside its discounted price.
        TestApp.waitFor(() -> texts(vip).containsAll(List.of("1个月", "18", "1年", "168")));
        assertTrue(onScreen(withText(vip.findViewById(R.id.serviceListView), "1个月"))); // a row of prices above the service's rights
        assertEquals("开通会员", Views.text(vip, R.id.payTextView));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registers a package under that name with the shadow package manager before paying, so
        // the app finds it installed.
        shadowOf(TestApp.app().getPackageManager()).installPackage(alipay);
        vip.findViewById(R.id.payTextView).performClick();
        TestApp.waitFor(() -> vip.getSupportFragmentManager().findFragmentByTag("payWayDialog") != null);
        ((DialogFragment) vip.getSupportFragmentManager().findFragmentByTag("payWayDialog")).getDialog().findViewById(R.id.tv_alipay).performClick();
        Intent pay = next();
        assertEquals(NewH5AliPayActivity.class.getName(), pay.getComponent().getClassName());
        JsonArray orders = store.list("vip_orders", me);
        assertEquals(1, orders.size());
        assertEquals("1", orders.get(0).getAsJsonObject().get("price_conf_id").getAsString());
        assertEquals("unpaid", orders.get(0).getAsJsonObject().get("status").getAsString());
        // The pay page's URL ends in pay/ followed by the order number passed beside it.
        assertTrue(pay.getStringExtra("intent_url").endsWith("pay/" + pay.getStringExtra("intent_order")));
        // An unpaid order leaves the cached user without VIP.
        assertFalse(CurrentUser.getUser().isVip());

        HomeActivity again = TestApp.home(); // the mine tab's VIP row, in the server's words
        again.findViewById(R.id.tab_mine).performClick();
        // Waits until the row's button reads 待支付, the state of the pending order.
        TestApp.waitFor(() -> "待支付".equals(Views.text(again, R.id.tv_buy)));
        assertEquals("开通会员，免除广告", Views.text(again, R.id.tv_vip_desc));
    }

    /** A VIP user's splash setting opens the service's setting, its splash pictures on screen; the one tapped is the user's. */
    @Test
    public void aVipPicksItsSplashPicture() throws Exception {
        Store store = TestApp.server().store;
        TestApp.server().filesDir.mkdirs();
        // Writes a 40×60 PNG into the server's files directory, under the name the splash entry's
        // CDN path ends with.
        try (FileOutputStream out = new FileOutputStream(new File(TestApp.server().filesDir, "splash.png"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store.list("splash_images").add(obj("coopen_icon_id", 7, "icon_path", Constants.CDN_BASE_URL + "splash.png", "tag", 0));
        TestApp.register("13900000441");
        // VIP is set on the stored user between register and login, so the login carries it to the
        // app.
        store.find("users", "mobile", "13900000441").addProperty("is_vip", 1);
        TestApp.login("13900000441");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        SplashSettingActivity splash = click(settings, R.id.cl_splash_tag, SplashSettingActivity.class);
        // For a VIP, the splash style tap opens the picture setting directly, with no tip.
        RemitAdServiceSettingActivity setting = click(splash, R.id.show_style_screen, RemitAdServiceSettingActivity.class);
        RecyclerView pictures = setting.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> onScreen(pictures.getChildAt(0)));
        pictures.getChildAt(0).performClick();
        TestApp.waitFor(() -> store.find("users", "mobile", "13900000441").has("splash_icon_id"));
        // The user record takes the tapped picture's coopen_icon_id, 7.
        assertEquals("7", store.find("users", "mobile", "13900000441").get("splash_icon_id").getAsString());
    }
}
