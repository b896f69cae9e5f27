package com.ralteto.mobile.hhjz.ui.contact.activity;

import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftAnimDialog;
import com.ralteto.mobile.hhjz.ui.record.dialog.GiftReceiveDialog;
import com.ralteto.mobile.hhjz.ui.contact.fragment.TheaterGroupChatFragment;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterExchangeCreatorActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * A theater's group chat, opened from the contact tab: its chapter comes line by line (a tap on the chat asks for
 * the next), a reply sent there shows and reaches the server, a gift line's fly-in closes while its icon can't be
 * fetched and, signed for, shows received, the chapter read starts again, the live entrance says there is no live
 * room, the group's settings keep my nick and the notice, and its creator leaves it handing it over to a guard.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterGroupChatTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void receiveLinesSendAReplyAndSetNickAndNotice() throws Exception {
        int me = ContactTestData.register("13910300003").get("user_id").getAsInt();
        TestApp.server().store.list("theaters", me).add(JsonParser.parseString("{theater_id:'9',autokid:'9',user_id:" + me + ",theater_name:'雨巷',"
                + "real_theater_name:'雨巷',theater_user_type:1,guide_id:'tg9',chapters:[{chapter_id:41,theater_id:'9',name:'第一章'}]}"));
        TestApp.server().store.list("theater_chapters").add(JsonParser.parseString("{theater_guide_id:'tg9',status:1,chapter_id:41,name:'第一章',chat:["
                + "{tpl:[{content:{type:'text',text:'雨夜里有人敲门'}}]},{tpl:[{content:{type:'text',text:'门外无人'}}]},"
                + "{tpl:[{content:{type:'gift',user_gift_id:'g41',gift_name:'油纸伞',star_nick:'雨巷',deadline:9999999999,gift_icon:'"
                + Constants.CDN_BASE_URL + "umbrella.png'}}]}]}"));
        TestApp.server().store.list("gifts", me).add(JsonParser.parseString("{user_gift_id:'g41',gift_name:'油纸伞'}"));
        TestApp.server().store.list("theater_guards").add(JsonParser.parseString("{theater_id:'9',list:[{user_id:" + me + "},{user_id:5,guider:'5',nick:'Bo'}]}"));
        TestApp.server().store.object("online").addProperty("theater_live_btn_show", 1);
        TestApp.login("13910300003");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater("9", me) != null); // saved by the start's loading, which the contact tab lists
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("雨巷"));
        Views.click(list, "雨巷");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> texts(chat.getWindow().getDecorView()).contains("雨夜里有人敲门"));
        // a tap on the chat below its lines (one in 800 ms is taken, once the last line has shown) brings the next line
        RecyclerView lines = chat.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> {
            long t = SystemClock.uptimeMillis();
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, lines.getHeight() - 5, 0));
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, lines.getHeight() - 5, 0));
            return texts(chat.getWindow().getDecorView()).contains("门外无人");
        });

        // the reply box opens once the line has shown
        TestApp.waitFor(() -> {
            chat.findViewById(R.id.tvTheaterQnChoose).performClick();
            return ShadowDialog.getLatestDialog() instanceof TheaterCommentReplyDialog;
        });
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_content)).setText("开门");
        reply.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor(() -> texts(chat.getWindow().getDecorView()).contains("开门"));
        TestApp.waitFor(() -> TestApp.server().store.list("sync_rows", me).toString().contains("开门"));

        // the next line is a gift: tapped, it flies in; signed for, its row shows it received
        TestApp.waitFor(() -> {
            long t = SystemClock.uptimeMillis();
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, lines.getHeight() - 5, 0));
            lines.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, lines.getHeight() - 5, 0));
            return lines.findViewById(R.id.img_gift) != null;
        });
        // while its icon can't be fetched, the full-screen fly-in, which back doesn't close, closes itself
        TestApp.server().filesDir.mkdirs();
        File icon = new File(TestApp.server().filesDir, "umbrella.png");
        icon.delete();
        lines.findViewById(R.id.img_gift).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftAnimDialog);
        Dialog flying = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> !flying.isShowing());
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestApp.idle(Duration.ofMillis(1100)); // the chat takes one tap a second
        lines.findViewById(R.id.img_gift).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftReceiveDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_sign).performClick();
        TestApp.waitFor(() -> shadowOf(lines.findViewById(R.id.img_gift).getBackground()).getCreatedFromResId() == R.drawable.gift_recevied);
        // read to its end, the chapter starts again (重新开始, confirmed) from its first line
        TheaterGroupChatFragment page = Views.fragment((FragmentActivity) chat, TheaterGroupChatFragment.class);
        TestApp.waitFor(() -> Views.onScreen(chat.findViewById(R.id.tv_chapter_reset)));
        chat.findViewById(R.id.tv_chapter_reset).performClick();
        Views.<TipDialog>dialog(page, "resetDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> !texts(chat.getWindow().getDecorView()).contains("门外无人")
                && texts(chat.getWindow().getDecorView()).contains("雨夜里有人敲门"));
        // the creator's live entrance: the stand-in hosts no live room, and says so
        TestApp.waitFor(() -> chat.findViewById(R.id.liveEntrance).isShown());
        chat.findViewById(R.id.liveEntrance).performClick();
        TestApp.waitFor(() -> "暂不支持开启直播".equals(ShadowToast.getTextOfLatestToast()));

        chat.findViewById(R.id.iv_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterSelfSettingActivity.class));
        TestApp.idle(Duration.ofMillis(1100));
        settings.findViewById(R.id.tv_theater_nick).performClick();
        Dialog nick = ShadowDialog.getLatestDialog();
        ((EditText) nick.findViewById(R.id.et_content)).setText("阿林");
        nick.findViewById(R.id.tv_confirm).performClick();
        settings.findViewById(R.id.rl_is_receive).performClick();
        JsonObject theater = TestApp.server().store.list("theaters", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> theater.has("notice") && theater.has("self_nick"));
        assertEquals("阿林", theater.get("self_nick").getAsString());
        assertEquals("1", theater.get("notice").getAsString());
        TestApp.waitFor(() -> texts(settings.getWindow().getDecorView()).contains("阿林"));

        // leaving the group: its creator hands it over to another guard first, who then holds it
        settings.findViewById(R.id.tv_logout_group).performClick();
        Activity transfer = TestApp.open(TestApp.nextStarted(TheaterExchangeCreatorActivity.class));
        Views.row(transfer, "Bo").findViewById(R.id.tvAction).performClick();
        Views.confirm((FragmentActivity) transfer);
        TestApp.waitFor(transfer::isFinishing);
        assertEquals("退出群聊成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.server().store.list("theaters", me).size());
        assertEquals(5, TestApp.server().store.list("theaters", 5).get(0).getAsJsonObject().get("user_id").getAsInt());
    }
}
