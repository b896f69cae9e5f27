/*
 * Follows one order from a character's staff member in the cafe through to the order chat, against
 * the stub server. With no coins the order dialog refuses with a tip and no order is stored. With
 * 15 coins the order is placed, 10 coins are charged, and the order chat starts. In the chat the
 * test sends text, a system emoji, a collected emo, a picture and a voice, checking the message
 * count after each send. The collected grid, the emo store list and the generated picture are held
 * across these steps, and the test ends by deleting the collected emo from the manage screen.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im;

import static org.junit.Assert.assertEquals;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.virtual.emo.AllEmoCollectActivity;
import com.ralteto.mobile.hhjz.ui.virtual.emo.CollectEmoFragment;
import com.ralteto.mobile.hhjz.ui.virtual.emo.EmoAlbumActivity;
import com.ralteto.mobile.hhjz.ui.virtual.emo.EmoManagerActivity;
import com.ralteto.mobile.hhjz.ui.virtual.emo.EmoPanelFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * From a character's page in the cafe, order a staff member's company (paid from coins) and chat in the order
 * chat, with text, a system emoji, an emo collected from the emo album (which its manage screen deletes), a picture and a voice.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChatTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void orderIsRefusedWithoutCoinsThenPlacedAndTheOrderChatOpens() throws Exception {
        int userId = TestApp.login("13900000720").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        // The menu item costs 10 coins, so 15 coins allow one order and leave 5.
        server.store.list("coffee_menu").add(obj("name", "拿铁", "duration", "30分钟", "price", 10, "icon", "", "order_type", 2, "size", 2));
        server.store.list("cafe_clerks").add(obj("user_id", 9201, "nick", "阿青", "head_img", "", "order_open", true));
        server.store.list("staff_roles", 9201).add(obj("star_key", 6, "star_value", 12, "nick", "白露", "head_image", "", "star_index", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        row(loaded(home, R.id.ry_vr_friend_list), "白露").performClick();
        // nextStarted without a class takes whichever activity was started next.
        Activity character = TestApp.open(TestApp.nextStarted());
        row(loaded(character, 0), "阿青").performClick();
        FragmentActivity staffPage = TestApp.open(TestApp.nextStarted());
        TestApp.waitFor(() -> "阿青".equals(((TextView) staffPage.findViewById(R.id.tv_guards_count)).getText().toString()));

        staffPage.findViewById(R.id.sd_accompany).performClick();
        TestApp.waitFor(() -> staffPage.getSupportFragmentManager().findFragmentByTag("giveCoffeeDialog") != null);
        DialogFragment order = (DialogFragment) staffPage.getSupportFragmentManager().findFragmentByTag("giveCoffeeDialog");
        TestApp.idle(Duration.ofMillis(300));
        order.getDialog().findViewById(R.id.tvConfirm).performClick();
        // With no coins, a TipDialog appears under the order dialog with the top-up message, and
        // no order is stored.
        TestApp.waitFor(() -> order.getChildFragmentManager().findFragmentByTag("TipDialog") != null);
        DialogFragment tip = (DialogFragment) order.getChildFragmentManager().findFragmentByTag("TipDialog");
        assertEquals("余额不足，请先充值", ((TextView) tip.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(0, server.store.list("cafe_orders").size());

        // Coins are keyed by the user id as a string.
        server.store.object("dao_coins").addProperty(String.valueOf(userId), 15);
        TestApp.idle(Duration.ofSeconds(1)); // the button takes one click a second
        order.getDialog().findViewById(R.id.tvConfirm).performClick();
        Intent next = TestApp.nextStarted();
        // Home screen starts can come before the chat, so they are skipped; the first other start
        // must be the order chat.
        while (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            next = TestApp.nextStarted();
        }
        assertEquals(ConsumerIMActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.store.list("cafe_orders").size());
        // One order at 10 leaves 15 - 10 = 5 coins.
        assertEquals(5, server.store.object("dao_coins").get(String.valueOf(userId)).getAsInt());

        FragmentActivity chat = TestApp.open(next);
        TestApp.waitFor(() -> chat.findViewById(R.id.rc_message_list) != null);
        ((EditText) chat.findViewById(R.id.edit_btn)).setText("你好");
        chat.findViewById(R.id.imgSend).performClick();
        RecyclerView messages = chat.findViewById(R.id.rc_message_list);
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertTrue(text(layout(messages)).contains("你好"));

        // The panel's emos: a system emoji goes into the input; the collected ones lead to the emo album, a
        // picture picked there is collected, and a collected emo tapped is sent
        chat.findViewById(R.id.rbEmo).performClick();
        TestApp.waitFor(() -> Views.fragment(chat, EmoPanelFragment.class) != null);
        // Tapping the system emoji puts it into the input box without sending it, so the message
        // count stays at 1.
        TestApp.waitFor(() -> row(chat, "😀") != null);
        row(chat, "😀").performClick();
        assertEquals("😀", ((EditText) chat.findViewById(R.id.edit_btn)).getText().toString());
        Views.fragment(chat, EmoPanelFragment.class).requireView().findViewById(R.id.tvCollectEmo).performClick();
        TestApp.waitFor(() -> Views.fragment(chat, CollectEmoFragment.class) != null);
        RecyclerView collected = layout(Views.fragment(chat, CollectEmoFragment.class).requireView().findViewById(R.id.recyclerView));
        // Before anything is collected, the grid holds one child, and tapping it opens the
        // all-collected screen.
        TestApp.waitFor(() -> layout(collected).getChildCount() == 1);
        collected.getChildAt(0).performClick();
        Activity all = TestApp.open(TestApp.nextStarted(AllEmoCollectActivity.class));
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first item on the all-collected screen starts the emo album.
        layout(Views.loaded(all, 0)).getChildAt(0).performClick();
        Intent album = TestApp.nextStarted(EmoAlbumActivity.class);
        // A 30 by 20 PNG in the cache dir serves as the album pick here, and again later as the
        // picture message.
        File picture = new File(TestApp.app().getCacheDir(), "emo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(all).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(picture.getPath()))));
        // The test holds the user's emo list from the store and reads its size after the upload
        // and again after the delete.
        JsonArray emos = server.store.list("collected_emos", userId);
        TestApp.idle(Duration.ofSeconds(5)); // the picture's upload first looks up the upload hosts
        TestApp.waitFor(() -> emos.size() == 1);
        all.finish();
        // After the all-collected screen closes, the grid shows the entry plus the new emo at
        // index 1, and tapping that emo sends it as message 2.
        TestApp.waitFor(() -> layout(collected).getChildCount() == 2);
        collected.getChildAt(1).performClick();
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 2);

        // A picture from the album, uploaded, and a voice held to talk show in the chat
        chat.findViewById(R.id.rbImage).performClick();
        shadowOf(chat).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(picture.getPath()))));
        // The album pick in the chat uploads the same picture as the third message.
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 3);
        chat.findViewById(R.id.rbVoice).performClick();
        TestApp.waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "按住 说话") != null);
        View hold = Views.withText(chat.getWindow().getDecorView(), "按住 说话");
        // The press is held for 2 seconds of idle time between down and up, which gives the voice
        // message its length.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestApp.idle(Duration.ofMillis(2000));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // the picture's row shows it, the voice's its length in begun seconds (2 as held, 3 when the clock moved more meanwhile)
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 4 && layout(messages).getChildAt(2).findViewById(R.id.rc_image).isShown()
                && Views.texts(messages.getChildAt(3)).stream().anyMatch(t -> t.matches("[23]\"")));

        // the album's manage screen deletes the emo
        collected.getChildAt(0).performClick();
        Activity again = TestApp.open(TestApp.nextStarted(AllEmoCollectActivity.class));
        again.findViewById(R.id.tv_save).performClick();
        FragmentActivity manager = TestApp.open(TestApp.nextStarted(EmoManagerActivity.class));
        layout(manager.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.checkState).performClick();
        manager.findViewById(R.id.tvDelete).performClick();
        Views.confirm(manager);
        // Checking the first emo, deleting it and confirming empties the user's emo list in the
        // store.
        TestApp.waitFor(() -> emos.size() == 0);
    }
}
