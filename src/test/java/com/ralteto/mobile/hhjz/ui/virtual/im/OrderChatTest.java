package com.ralteto.mobile.hhjz.ui.virtual.im;

import static org.junit.Assert.assertEquals;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** J37: from a character's page in the cafe, order a staff member's company (paid from coins) and chat in the order chat. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void orderIsRefusedWithoutCoinsThenPlacedAndTheOrderChatOpens() {
        int userId = TestApp.login("13900000720").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        server.store.list("coffee_menu").add(obj("name", "拿铁", "duration", "30分钟", "price", 10, "icon", "", "order_type", 2, "size", 2));
        server.store.list("cafe_clerks").add(obj("user_id", 9201, "nick", "阿青", "head_img", "", "order_open", true));
        server.store.list("staff_roles", 9201).add(obj("star_key", 6, "star_value", 12, "nick", "白露", "head_image", "", "star_index", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        row(loaded(home, R.id.ry_vr_friend_list), "白露").performClick();
        Activity character = TestApp.open(TestApp.nextStarted());
        row(loaded(character, 0), "阿青").performClick();
        FragmentActivity staffPage = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> "阿青".equals(((TextView) staffPage.findViewById(R.id.tv_guards_count)).getText().toString()));

        staffPage.findViewById(R.id.sd_accompany).performClick();
        TestApp.waitFor(() -> staffPage.getSupportFragmentManager().findFragmentByTag("giveCoffeeDialog") != null);
        DialogFragment order = (DialogFragment) staffPage.getSupportFragmentManager().findFragmentByTag("giveCoffeeDialog");
        TestApp.idle(Duration.ofMillis(300));
        order.getDialog().findViewById(R.id.tvConfirm).performClick();
        TestApp.waitFor(() -> order.getChildFragmentManager().findFragmentByTag("TipDialog") != null);
        DialogFragment tip = (DialogFragment) order.getChildFragmentManager().findFragmentByTag("TipDialog");
        assertEquals("余额不足，请先充值", ((TextView) tip.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(0, server.store.list("cafe_orders").size());

        server.store.object("dao_coins").addProperty(String.valueOf(userId), 15);
        TestApp.idle(Duration.ofSeconds(1)); // the button takes one click a second
        order.getDialog().findViewById(R.id.tvConfirm).performClick();
        Intent next = TestApp.nextStarted();
        while (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            next = TestApp.nextStarted();
        }
        assertEquals(ConsumerIMActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.store.list("cafe_orders").size());
        assertEquals(5, server.store.object("dao_coins").get(String.valueOf(userId)).getAsInt());

        Activity chat = TestApp.open(next);
        TestApp.waitFor(() -> chat.findViewById(R.id.rc_edit_text) != null);
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("你好");
        chat.findViewById(R.id.rc_send_toggle).performClick();
        RecyclerView messages = chat.findViewById(R.id.rc_message_list);
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertTrue(text(layout(messages)).contains("你好"));
    }
}
