package com.ralteto.mobile.hhjz.ui.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.ContactChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.ExclusiveReplyServiceActivity;
import com.ralteto.mobile.hhjz.ui.contact.utils.VipStatusVerifyUtil;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.activity.StarInfoActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.VIPServiceActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.MineFragment;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainTypeDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Teaching a character, as far as it runs: on the train page, exclusive replies send a user who is not VIP to the upsell; the
 * normal way opens the screen where a reply is taught, whose 记账 tab teaches under a ledger category.
 */
@RunWith(RobolectricTestRunner.class)
public class TeachCharacterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void exclusiveRepliesAreVipsAndTheNormalWayOpensTheTeachingScreen() {
        JsonArray categories = TestApp.server().store.list("categories");
        categories.add(JsonParser.parseString("{cate_id:3,cate_name:'餐饮',content:'一日三餐和零食',income:2,sort:1}"));
        categories.add(JsonParser.parseString("{cate_id:4,cate_name:'工资',content:'每月的收入',income:1,sort:2}"));
        login("13900000640");
        // the mine tab's 调教 opens the train page
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        Views.fragment(home, MineFragment.class).requireView().findViewById(R.id.rl_tune).performClick();
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class));
        TestApp.idle(Duration.ofMillis(500));

        chooseWay(page, R.id.ti_exclusive_train);
        Intent upsell = TestApp.nextStarted();
        assertEquals(ExclusiveReplyServiceActivity.class.getName(), upsell.getComponent().getClassName());
        ExclusiveReplyServiceActivity service = TestApp.open(upsell);
        // the server answers not VIP: the page stays and opens no training screen
        for (Intent started = TestApp.nextStarted(); started != null; started = TestApp.nextStarted()) {
            assertFalse(started.toString(), started.getComponent().getClassName().contains(".ui.train."));
        }
        assertFalse(service.isFinishing());
        service.findViewById(R.id.tvAction).performClick();
        assertEquals(VIPServiceActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        chooseWay(page, R.id.ti_train);
        TrainDaoDaoNewActivity teach = TestApp.open(TestApp.nextStarted());
        assertEquals("创作回复", ((TextView) teach.findViewById(R.id.tv_title)).getText().toString());

        // the 记账 tab: touching the input opens the ledger's categories, each row across the dialog; the one picked heads the input
        Views.click(teach.findViewById(R.id.magic_indicator), "记账");
        TestApp.waitFor(() -> ReflectionHelpers.getField(teach, "daoDaoWrapper") != null);
        EditText input = teach.findViewById(R.id.et_user_input);
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestApp.waitFor(() -> teach.getSupportFragmentManager().findFragmentByTag(TrainTypeDialog.class.getSimpleName()) != null);
        DialogFragment types = (DialogFragment) teach.getSupportFragmentManager().findFragmentByTag(TrainTypeDialog.class.getSimpleName());
        RecyclerView rows = types.requireView().findViewById(R.id.recycle_type);
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        View row = Views.row(rows, R.id.tv_cate_name, "餐饮");
        assertEquals("一日三餐和零食", Views.text(row, R.id.tv_cate_intro));
        assertTrue(Views.onScreen(row));
        assertEquals(types.requireView().getWidth(), row.getWidth());
        Views.click(row, "餐饮");
        TestApp.waitFor(() -> !types.isAdded());
        assertEquals("餐饮:", input.getText().toString());
    }

    /** The corpus list: the user's taught rules, a reply's detail and the preview of its lines with their options. */
    @Test
    @Config(qualifiers = "h2000dp") // the train page's head leaves the list no room on the default screen
    public void taughtRulesListTheirRepliesWithDetailAndPreview() {
        int user = login("13910000001");
        TestApp.server().store.list("train_guides", user).add(guide(1, "早安", "早上好呀"));
        TestApp.server().store.list("train_guides", user).add(guide(2, "晚安", "晚安啦"));
        TestApp.home();
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted());
        RecyclerView rules = page.findViewById(R.id.rv_train_record);
        TestApp.waitFor(() -> rules.getChildCount() >= 2);
        assertEquals("晚安", ((TextView) rules.getChildAt(1).findViewById(R.id.tv_keywords)).getText().toString());
        RecyclerView replies = rules.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals("早上好呀", ((TextView) replies.getChildAt(0).findViewById(R.id.tv_train_item)).getText().toString());

        Views.click(replies, "早上好呀"); // the reply's row
        TrainRecordDetailActivity detail = TestApp.open(TestApp.nextStarted(TrainRecordDetailActivity.class));
        TestApp.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_content)).getChildCount() == 1);
        assertEquals("早安", ((TextView) detail.findViewById(R.id.tv_keywords)).getText().toString());
        detail.findViewById(R.id.reply_plus_img).performClick();
        TrainCreatePreviewActivity preview = TestApp.open(TestApp.nextStarted(TrainCreatePreviewActivity.class));
        RecyclerView lines = preview.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> lines.getAdapter().getItemCount() == 1);
        TestApp.waitFor(() -> lines.getChildCount() == 1 && Views.onScreen(lines.getChildAt(0)));

        // the detail's 删除, confirmed: the reply is gone, from the server and from the rule's list
        detail.findViewById(R.id.tv_right).performClick();
        TestApp.idle(Duration.ofMillis(100));
        ((TipDialog) detail.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName())).getDialog()
                .findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestApp.server().store.list("train_guides", user).size());
        TestApp.waitFor(() -> !Views.texts(rules).contains("早上好呀"));
    }

    /** The teaching: a new rule's replies written in the editor (four lines are too few), saved and then listed. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewRuleWithItsRepliesIsSavedAndListed() {
        int user = login("13910800001");
        TestApp.server().store.list("train_defaults").add(JsonParser.parseString(
                "{target_type:2,emoji_id:7,emoji_name:'开心',keywords:'',cate_id:0,cate_name:'',income:0}"));
        TestApp.home();
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(500));
        chooseWay(page, R.id.ti_train);
        TrainDaoDaoNewActivity teach = TestApp.open(TestApp.nextStarted());
        TestApp.idle(Duration.ofMillis(500));
        EditText input = teach.findViewById(R.id.et_user_input);
        TestApp.waitFor(() -> input.getText().toString().equals("开心,")); // the default words a new rule starts from
        assertTrue(Views.onScreen(Views.withText(teach.findViewById(R.id.magic_indicator), "话题")) && Views.onScreen(teach.findViewById(R.id.tv_back)));
        input.append("下雨了");
        teach.findViewById(R.id.tv_star_input).performClick();
        TrainContentActivity editor = TestApp.open(TestApp.nextStarted(TrainContentActivity.class));
        for (int i = 1; i <= 5; i++) {
            if (i == 5) {
                editor.findViewById(R.id.tvDone).performClick();
                assertEquals("回复内容至少5条哦", ShadowToast.getTextOfLatestToast());
            }
            ((EditText) editor.findViewById(R.id.etContent)).setText("带伞" + i);
            editor.findViewById(R.id.ivSend).performClick();
        }
        editor.findViewById(R.id.tvDone).performClick();
        assertTrue(editor.isFinishing());
        View screen = teach.getWindow().getDecorView();
        assertTrue(Views.onScreen(Views.withText(screen, "保存")));
        assertTrue(Views.withText(screen, "提交") == null && Views.withText(screen, "删除") == null); // the exclusive replies' buttons
        Views.click(screen, "保存");
        TestApp.idle(Duration.ofMillis(300));
        ((TipDialog) teach.getSupportFragmentManager().findFragmentByTag("checkIsFirstTimeSubmit")).getDialog()
                .findViewById(R.id.btnPositive).performClick();
        // saved, the train page's list reloads with the rule and its first reply
        RecyclerView rules = page.findViewById(R.id.rv_train_record);
        TestApp.waitFor(() -> rules.getChildCount() > 0 && rules.getChildAt(0).findViewById(R.id.tv_keywords) != null);
        assertEquals("下雨了", ((TextView) rules.getChildAt(0).findViewById(R.id.tv_keywords)).getText().toString());
        RecyclerView replies = rules.getChildAt(0).findViewById(R.id.rv_child);
        assertEquals("带伞1", ((TextView) replies.getChildAt(0).findViewById(R.id.tv_train_item)).getText().toString());
        assertEquals(5, TestApp.server().store.list("train_guides", user).get(0).getAsJsonObject().getAsJsonArray("chats").size());
    }

    /**
     * A reply is taught from its chat log's 调教, as the chat's long-press menu opens the screen, for a character that is
     * not stored here (as in a theater's group chat): the rule is saved without one.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aReplyOfACharacterNotStoredHereIsTaught() {
        int user = login("13910800004");
        TrainDaoDaoNewActivity teach = TestApp.open(new Intent(TestApp.app(), TrainDaoDaoNewActivity.class)
                .putExtra("target_type", 2).putExtra("chat_star_kid", "2001").putExtra("uuid", "u1"));
        TestApp.idle(Duration.ofMillis(500));
        ((EditText) teach.findViewById(R.id.et_user_input)).append("下雨了");
        writesFiveReplies(teach);
        Views.click(teach.getWindow().getDecorView(), "保存");
        TestApp.idle(Duration.ofMillis(300));
        ((TipDialog) teach.getSupportFragmentManager().findFragmentByTag("checkIsFirstTimeSubmit")).getDialog()
                .findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> TestApp.server().store.list("train_guides", user).size() == 1);
    }

    /** The corpus: a rule's 添加 opens the screen where replies are added to it; saved, the rule lists them too. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aCorpusIsAddedToARule() {
        int user = login("13910800002");
        JsonArray guides = TestApp.server().store.list("train_guides", user);
        guides.add(guide(101, "早安", "早上好呀"));
        TestApp.home();
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted());
        RecyclerView rules = page.findViewById(R.id.rv_train_record);
        TestApp.waitFor(() -> rules.getChildCount() > 0 && rules.getChildAt(0).findViewById(R.id.tv_add) != null);
        rules.getChildAt(0).findViewById(R.id.tv_add).performClick();
        AddCorpusActivity add = TestApp.open(TestApp.nextStarted(AddCorpusActivity.class));
        writesFiveReplies(add);
        assertTrue(Views.onScreen(Views.withText(add.getWindow().getDecorView(), "保存")));
        Views.click(add.getWindow().getDecorView(), "保存");
        TestApp.waitFor(() -> guides.size() == 2);
        assertEquals("101", guides.get(1).getAsJsonObject().get("root_id").getAsString());
        JsonArray queued = TestApp.server().store.list("audit_missions");
        assertEquals("早安", queued.get(queued.size() - 1).getAsJsonObject().get("keywords").getAsString()); // queued under the rule's words
        TestApp.waitFor(add::isFinishing);
        TestApp.waitFor(() -> Views.texts(rules.getChildAt(0)).contains("午安1"));
    }

    /**
     * The exclusive replies, for a VIP: a lesson's reply is edited from its row on the train page; Ann asked 早安 in
     * the chat answers with it; on Ann's exclusive page a reply is added to its rule and listed there; from her answer's
     * long-press sheet (编辑专属回复) it opens and is deleted, after which it says so and closes.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aVipEditsAddsToAndDeletesAnExclusiveReply() throws IOException {
        int user = login("13910800003");
        JsonArray guides = TestApp.server().store.list("train_guides", user);
        guides.add(guide(301, "早安", "早上好呀"));
        guides.get(0).getAsJsonObject().addProperty("is_private", true);
        guides.get(0).getAsJsonObject().addProperty("status", 2);
        Files.write(new File(HelperRegistry.getEmoticonRepository().getEmoticonDir(), "emoticons.json").toPath(), ("{\"categories\":"
                + "[{\"id\":1,\"name\":\"日常\"}],\"emoticons\":[{\"emojiID\":11,\"emojiName\":\"微笑\",\"emojiCategoryId\":1,"
                + "\"display\":\"1\",\"sort\":\"1\"}]}").getBytes(StandardCharsets.UTF_8)); // the emoji that asks for an answer
        TestApp.server().store.object("energy").addProperty(String.valueOf(user), 1); // what asking spends
        TestApp.server().store.find("users", "mobile", "13910800003").addProperty("is_vip", 1);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick(); // the mine tab learns the user is VIP
        TestApp.waitFor(VipStatusVerifyUtil.INSTANCE::isVip);

        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        TrainAndReviewActivity page = TestApp.open(TestApp.nextStarted());
        RecyclerView rules = page.findViewById(R.id.rv_train_record);
        TestApp.waitFor(() -> rules.getChildCount() > 0 && rules.getChildAt(0).findViewById(R.id.rv_child) != null);
        Views.click(rules.getChildAt(0).findViewById(R.id.rv_child), "早上好呀");
        editsTheReply(TestApp.open(TestApp.nextStarted(AddCorpusActivity.class))).finish();

        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView contacts = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).findViewById(R.id.content).performClick();
        ContactChatActivity chat = TestApp.open(TestApp.nextStarted(ContactChatActivity.class));
        // 早安 with an emoji asks Ann: she answers from the exclusive lesson
        TestApp.waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "表情") != null);
        Views.click(chat.getWindow().getDecorView(), "表情");
        TestApp.waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "微笑") != null);
        // the panel refuses an emoji until the energy that asking spends has come in
        TestApp.waitFor(() -> "1".equals(Views.text(chat, R.id.tv_left_power)));
        Views.click(chat.getWindow().getDecorView(), "微笑");
        ((EditText) chat.findViewById(R.id.et_input)).append("早安");
        chat.findViewById(R.id.tv_send).performClick();
        RecyclerView logs = chat.findViewById(R.id.rv_chat);
        TestApp.waitFor(() -> Views.texts(logs).contains("早上好呀"));
        chat.findViewById(R.id.iv_menu).performClick();
        StarInfoActivity info = TestApp.open(TestApp.nextStarted(StarInfoActivity.class));
        info.findViewById(R.id.rl_exclusive_reply).performClick();
        TrainExclusiveReplyActivity exclusive = TestApp.open(TestApp.nextStarted(TrainExclusiveReplyActivity.class));
        RecyclerView row = exclusive.findViewById(R.id.recycle_view);
        TestApp.waitFor(() -> row.getChildCount() > 0 && row.getChildAt(0).findViewById(R.id.tv_add) != null);
        row.getChildAt(0).findViewById(R.id.tv_add).performClick();
        AddCorpusActivity add = TestApp.open(TestApp.nextStarted(AddCorpusActivity.class));
        writesFiveReplies(add);
        add.findViewById(R.id.tv_edit_button).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TestApp.waitFor(() -> Views.texts(row).contains("午安1"));

        // her answer's sheet is an exclusive reply's: no source, blacklist or complaint
        View sheet = exclusiveSheet(logs);
        assertTrue(Views.onScreen(Views.withText(sheet, "这是你的专属回复")));
        for (String word : new String[]{"语料来源", "拉黑", "投诉"}) {
            assertFalse(word, Views.texts(sheet).toString().contains(word));
        }
        Views.click(sheet, "编辑专属回复");
        AddCorpusActivity edit = editsTheReply(TestApp.open(TestApp.nextStarted(AddCorpusActivity.class)));
        edit.findViewById(R.id.tv_delete_button).performClick();
        Views.confirm(edit);
        TestApp.waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(guides.toString().contains("早上好呀"));
        // its lesson gone, the reply's editor says so and closes
        Views.click(exclusiveSheet(logs), "编辑专属回复");
        AddCorpusActivity gone = TestApp.open(TestApp.nextStarted(AddCorpusActivity.class));
        TestApp.waitFor(gone::isFinishing);
        assertEquals("这条专属回复已被你删除了", ShadowToast.getTextOfLatestToast());
    }

    /** The long-press sheet of Ann's answer 早上好呀, once its 编辑专属回复 shows. */
    private static View exclusiveSheet(RecyclerView logs) {
        Views.row(logs, "早上好呀").findViewById(R.id.reply_text_view).performLongClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.onScreen(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑专属回复")));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Writes the replies 午安1 to 午安5 in the editor that the input of the add (or teaching) screen opens. */
    private static void writesFiveReplies(Activity add) {
        add.findViewById(R.id.tv_star_input).performClick();
        TrainContentActivity editor = TestApp.open(TestApp.nextStarted(TrainContentActivity.class));
        for (int i = 1; i <= 5; i++) {
            ((EditText) editor.findViewById(R.id.etContent)).setText("午安" + i);
            editor.findViewById(R.id.ivSend).performClick();
        }
        editor.findViewById(R.id.tvDone).performClick();
    }

    /** The exclusive reply's editor, filled with the reply and its rule's words. */
    private static AddCorpusActivity editsTheReply(AddCorpusActivity edit) {
        TestApp.waitFor(() -> Views.texts(edit).contains("早上好呀"));
        assertEquals("修改专属回复", Views.text(edit, R.id.tv_title));
        assertTrue(Views.text(edit, R.id.et_user_input).endsWith("早安"));
        return edit;
    }

    /**
     * ContactTestData's user with the character Ann. The second login in a JVM stores no characters (reported), so
     * the character is stored as that login would.
     */
    private static int login(String mobile) {
        int user = ContactTestData.loginWithStars(mobile, "Ann").getUser_id();
        if (HelperRegistry.getUStarRepository().countUserStars(user) == 0) {
            HelperRegistry.getUStarRepository().insertStar(new Gson().fromJson(TestApp.server().store.list("stars", user).get(0), UStar.class));
        }
        return user;
    }

    /** A stored guide: one text reply with one option to answer it, under the keyword. */
    private static JsonObject guide(int id, String keyword, String reply) {
        JsonObject guide = JsonParser.parseString("{chats:[{template:{type:'text',text:'" + reply + "'},"
                + "select_tpl:[{template:{type:'text',text:'嗯'}}]}],star_autokid:'1001',is_private:false,status:0}").getAsJsonObject();
        guide.addProperty("gtpl_id", String.valueOf(id));
        guide.addProperty("root_id", String.valueOf(id));
        guide.add("rule", JsonParser.parseString("{target_type:'2',words:['" + keyword + "']}"));
        return guide;
    }

    /** The train tab's button, then a way in the dialog it shows, each seen with its word. */
    private static void chooseWay(TrainAndReviewActivity page, int way) {
        TextView button = page.findViewById(R.id.btn_train);
        assertEquals("调教", button.getText().toString());
        assertTrue(button.getWidth() > 0);
        button.performClick();
        TestApp.idle(Duration.ofMillis(300));
        DialogFragment dialog = null;
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            Fragment found = tab.getChildFragmentManager().findFragmentByTag("trainWayDialog");
            dialog = found != null ? (DialogFragment) found : dialog;
        }
        View item = dialog.getDialog().findViewById(way);
        assertEquals(way == R.id.ti_train ? "普通调教" : "专属调教", Views.text(item).trim());
        assertTrue(item.getWidth() > 0);
        item.performClick();
    }
}
