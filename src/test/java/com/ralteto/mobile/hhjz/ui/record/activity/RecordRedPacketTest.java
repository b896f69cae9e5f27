package com.ralteto.mobile.hhjz.ui.record.activity;

import static com.ralteto.mobile.hhjz.ui.record.activity.RecordLedgerTest.click;
import static com.ralteto.mobile.hhjz.ui.record.activity.RecordLedgerTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** J16: a character's red packet in the ledger's list opens once, then shows what it held. */
@RunWith(RobolectricTestRunner.class)
public class RecordRedPacketTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void redPacketOpensOnce() {
        User user = TestApp.login("13900000303");
        int uid = user.getUser_id();
        long now = System.currentTimeMillis();
        JsonObject log = JsonParser.parseString("{uuid:'p" + uid + "',u:" + uid + ",type:'redpacket',chat_uuid:1,show_page:1,target_type:1,ctime:"
                + now / 1000 + ",user_star_autokid:'1001',mtime:" + now / 1000 + ",dtime:0,create_time:" + now + "}").getAsJsonObject();
        log.addProperty("value", "{\"rid\":7,\"title\":\"恭喜发财\",\"isReceive\":false}");
        JsonObject row = new JsonObject();
        row.addProperty("table", "reply_record");
        row.addProperty("cid", "p" + uid);
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", log);
        TestApp.server().store.list("sync_rows", uid).add(row);
        TestApp.server().store.list("red_packets", uid).add(JsonParser.parseString("{rid:7,title:'恭喜发财',money:'1.88',summary:'新年快乐'}"));
        TestApp.server().store.list("stars", uid).add(JsonParser.parseString("{user_id:" + uid
                + ",autokid:'1001',star_nick:'小橘',is_friend:1,group_chat_key:'const::friend',role_id:1,key:'star_id',value:100}"));

        HomeActivity home = TestApp.home();
        RecyclerView list = home.findViewById(R.id.records_recycler);
        TestApp.waitFor(() -> texts(list).contains("恭喜发财"));
        click(list, "恭喜发财");
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.img_open).performClick();
        RedPacketActivity opened = TestApp.open(next(RedPacketActivity.class));
        TestApp.waitFor(() -> texts(opened.getWindow().getDecorView()).containsAll(List.of("小橘的红包", "1.88", "新年快乐")));
        assertFalse(packet.isShowing());
        assertTrue(TestApp.server().store.list("red_packets", uid).get(0).getAsJsonObject().get("opened").getAsBoolean());

        // opened once: the list's packet now goes straight to what it held
        opened.finish();
        TestApp.idle(Duration.ofMillis(1100)); // the list takes one click a second
        click(list, "恭喜发财");
        RedPacketActivity again = TestApp.open(next(RedPacketActivity.class));
        TestApp.waitFor(() -> texts(again.getWindow().getDecorView()).contains("1.88"));
    }

    /** The next screen the app starts, past the home screen the login started. */
    private static Intent next(Class<?> expected) {
        Intent next = TestApp.nextStarted();
        while (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) next = TestApp.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
