package com.ralteto.mobile.hhjz.ui.record.activity;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.AddCorpusActivity;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * A character's red packet in the ledger's list (the tab named after the user's one character) opens once, then
 * shows what it held; its gifts; the mini games from the record tab. A VIP's exclusive reply there is edited from
 * its long-press sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordRedPacketTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void redPacketOpensOnce() {
        int uid = userWithStar("13900000303");
        log(uid, "redpacket", "{\"rid\":7,\"title\":\"恭喜发财\",\"isReceive\":false}");
        TestApp.server().store.list("red_packets", uid).add(JsonParser.parseString("{rid:7,title:'恭喜发财',money:'1.88',summary:'新年快乐'}"));

        HomeActivity home = TestApp.home();
        RecyclerView list = home.findViewById(R.id.records_recycler);
        TestApp.waitFor(() -> texts(list).contains("恭喜发财")
                && HelperRegistry.getUStarRepository().findStarByPersonKey("1001", "const::friend") != null);
        TestApp.waitFor(() -> "小橘".equals(Views.text(home, R.id.tv_role_name))); // with one character the record tab is named after it
        click(list, "恭喜发财");
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());
        packet.findViewById(R.id.img_open).performClick();
        RedPacketActivity opened = TestApp.open(TestApp.nextStarted(RedPacketActivity.class));
        TestApp.waitFor(() -> texts(opened.getWindow().getDecorView()).containsAll(List.of("小橘的红包", "1.88", "新年快乐")));
        assertFalse(packet.isShowing());
        assertTrue(TestApp.server().store.list("red_packets", uid).get(0).getAsJsonObject().get("opened").getAsBoolean());

        // opened once: the list's packet now goes straight to what it held
        opened.finish();
        TestApp.idle(Duration.ofMillis(1100)); // the list takes one click a second
        click(list, "恭喜发财");
        RedPacketActivity again = TestApp.open(TestApp.nextStarted(RedPacketActivity.class));
        TestApp.waitFor(() -> texts(again.getWindow().getDecorView()).contains("1.88"));
    }

    /** The gift list: the character's avatar on its reply in the ledger opens its page, whose gift wall lists its gifts. */
    @Test
    public void aRepliesCharacterShowsItsGifts() {
        int uid = userWithStar("13910000010");
        log(uid, "text", "{\"text\":\"早呀\"}");
        for (String gift : new String[] {"{gift_name:'小熊',star_id:100}", "{gift_name:'花束',star_id:100}", "{gift_name:'别人的',star_id:101}"}) {
            TestApp.server().store.list("gifts", uid).add(JsonParser.parseString(gift));
        }
        RecyclerView list = TestApp.home().findViewById(R.id.records_recycler);
        TestApp.waitFor(() -> row(list, "早呀") != null && row(list, "早呀").findViewById(R.id.iv_role_head).hasOnClickListeners());
        row(list, "早呀").findViewById(R.id.iv_role_head).performClick();
        StarInfoActivity star = TestApp.open(TestApp.nextStarted(StarInfoActivity.class));
        star.findViewById(R.id.rl_gift).performClick();
        GiftListActivity gifts = TestApp.open(TestApp.nextStarted(GiftListActivity.class));
        TestApp.waitFor(() -> texts(gifts.findViewById(R.id.recycler_view)).containsAll(List.of("小熊", "花束")));
        assertFalse(texts(gifts.findViewById(R.id.recycler_view)).contains("别人的"));
    }

    /** Long-pressed, a VIP's exclusive reply offers 编辑专属回复, which opens its lesson's editor filled with the reply. */
    @Test
    public void anExclusiveReplyOpensItsEditorFromTheSheet() {
        int uid = userWithStar("13910000013");
        JsonObject reply = log(uid, "text", "{\"text\":\"早上好呀\"}");
        reply.addProperty("is_exclusive", true);
        reply.addProperty("reply_content_id", 301); // the user's own passed lesson
        TestApp.server().store.list("train_guides", uid).add(JsonParser.parseString("{gtpl_id:'301',root_id:'301',star_autokid:'1001',"
                + "is_private:true,status:2,rule:{target_type:'2',words:['早安']},chats:[{template:{type:'text',text:'早上好呀'}}]}"));
        TestApp.server().store.find("users", "mobile", "13910000013").addProperty("is_vip", 1);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick(); // the mine tab learns the user is VIP
        TestApp.waitFor(VipStatusVerifyUtil.INSTANCE::isVip);
        home.findViewById(R.id.tab_record).performClick();
        RecyclerView list = home.findViewById(R.id.records_recycler);
        TestApp.waitFor(() -> row(list, "早上好呀") != null);
        row(list, "早上好呀").findViewById(R.id.reply_text_view).performLongClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.onScreen(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑专属回复")));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(sheet, "编辑专属回复");
        AddCorpusActivity edit = TestApp.open(TestApp.nextStarted(AddCorpusActivity.class));
        TestApp.waitFor(() -> texts(edit).contains("早上好呀"));
        assertEquals("修改专属回复", Views.text(edit, R.id.tv_title));
    }

    /** The game list: with the online parameter record_game_icon on, the record tab's game icon opens the mini games. */
    @Test
    public void theRecordTabsGameIconOpensTheGameList() {
        TestApp.server().store.object("online").addProperty("record_game_icon", 1);
        TestApp.server().store.list("games").add(JsonParser.parseString("{id:'g1',name:'消消乐',icon:'',content:'三个一排就消掉',link:''}"));
        TestApp.login("13910000012");
        TestApp.waitFor(() -> { // the parameters the login stored, read afresh as a new process reads them
            OnlineConfig.reset();
            return OnlineConfig.getInstance().isRecordGameIconShown();
        });
        View icon = TestApp.home().findViewById(R.id.img_game);
        TestApp.waitFor(icon::isShown);
        icon.performClick();
        GameListActivity games = TestApp.open(TestApp.nextStarted(GameListActivity.class));
        TestApp.waitFor(() -> texts(games.findViewById(R.id.recyclerView)).containsAll(List.of("消消乐", "三个一排就消掉")));
    }

    /** Registers the number with the character 小橘 (autokid 1001, star_id 100), then logs it in; the user's id. */
    private static int userWithStar(String mobile) {
        // registered first, so the character is there when the login loads the user's characters
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        api.sendVcode(mobile, "register", "86").blockingFirst();
        api.registerMobile(mobile, TestApp.server().lastCode(mobile), TestApp.PASSWORD, "86").blockingFirst();
        JsonObject registered = TestApp.server().store.find("users", "mobile", mobile);
        registered.addProperty("show_star_autokid", "1"); // as TestApp's users, past the character step
        int uid = registered.get("user_id").getAsInt();
        TestApp.server().store.list("stars", uid).add(JsonParser.parseString("{user_id:" + uid
                + ",autokid:'1001',star_nick:'小橘',is_friend:1,group_chat_key:'const::friend',role_id:1,on_line:1,key:'star_id',value:100}"));
        TestApp.login(mobile);
        // The login loads the user's characters; after another test in the same JVM it stores none (reported to the
        // lead), so the character the reply names is put in the device's store as that load would.
        if (HelperRegistry.getUStarRepository().countUserStars(uid) == 0) {
            HelperRegistry.getUStarRepository().insertStar(new Gson().fromJson(TestApp.server().store.list("stars", uid).get(0), UStar.class));
        }
        return uid;
    }

    /** A reply of the character in the ledger, as the server's sync hands it to the device; its data. */
    private static JsonObject log(int uid, String type, String value) {
        long now = System.currentTimeMillis();
        JsonObject log = JsonParser.parseString("{uuid:'p" + uid + "',u:" + uid + ",type:'" + type + "',chat_uuid:1,show_page:1,target_type:1,ctime:"
                + now / 1000 + ",user_star_autokid:'1001',mtime:" + now / 1000 + ",dtime:0,create_time:" + now + "}").getAsJsonObject();
        log.addProperty("value", value);
        JsonObject row = new JsonObject();
        row.addProperty("table", "reply_record");
        row.addProperty("cid", "p" + uid);
        row.addProperty("seq", TestApp.server().store.nextId("sync"));
        row.add("data", log);
        TestApp.server().store.list("sync_rows", uid).add(row);
        return log;
    }
}
