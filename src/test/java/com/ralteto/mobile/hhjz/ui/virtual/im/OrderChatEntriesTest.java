/*
 * Checks the entries that lead into and out of the order chat with a staff member, and reviews on
 * a character's praise tab, against the stub server. The first test seeds clerk 9501 with a role,
 * an open group G950 that ties the logged-in user to that clerk and to accepted order 950, and two
 * received gifts. With that group present, the staff page's entries lead to the chat for G950.
 * From the chat it covers the gift list, a VIP gift that is first refused and then charged from
 * diamonds, the service list, a cancelled voice call, and a complaint that must pass its checks.
 * The second test files a review through the view model, then uses each review's settings dialog
 * to make it anonymous, to complain about another user's review and to delete the user's own
 * review. The helper heightIn measures a view at a set width, and screenshot writes a small JPEG
 * whose path stands for an album pick.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.dialog;
import static com.ralteto.mobile.hhjz.Views.fragment;
import static com.ralteto.mobile.hhjz.Views.onScreen;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationActivity;
import com.ralteto.mobile.hhjz.ui.conversation.QnConversationFragment;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.virtual.comment.ComplainIMCommentActivity;
import com.ralteto.mobile.hhjz.ui.virtual.comment.IMCommentViewModel;
import com.ralteto.mobile.hhjz.ui.virtual.comment.PraiseFragment;
import com.ralteto.mobile.hhjz.ui.virtual.gift.IMGiftListActivity;
import com.ralteto.mobile.hhjz.ui.virtual.talent.RoleSquareMainPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * From the order chat with a staff member, the gifts they received (and one given), a voice call (not answered), a
 * complaint; a review of a staff member on the character's 好评 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChatEntriesTest {
    /**
     * Runs once for the class, so both tests share one stub server and store.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void giftsCallAndComplaint() throws Exception {
        // The user id is used below as the group's user_id string, as the diamonds key and as the
        // owner of the virtual messages.
        int me = TestApp.login("13910500003").getUser_id();
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        server.store.list("cafe_clerks").add(obj("user_id", 9501, "nick", "小满", "head_img", "", "order_open", true));
        server.store.list("staff_roles", 9501).add(obj("star_key", 9, "star_value", 16, "nick", "银杏", "head_image", "", "star_index", 1));
        // The group's ids are strings; it links this user to clerk "9501" and order "950", and its
        // group id is the TARGET_ID that the chat entries are expected to carry.
        server.store.list("cafe_groups").add(obj("group_id", "G950", "user_id", String.valueOf(me), "clerk_id", "9501", "name", "小满", "order_id", "950"));
        server.store.list("cafe_orders").add(obj("order_id", "950", "group_id", "G950", "status", "accepted"));
        // The counts 3 and 1 add up to the gift list's "4个" header.
        server.store.list("received_gifts", 9501).add(obj("gift_id", "1", "name", "玫瑰", "img_url", "", "price", "10", "count", 3));
        server.store.list("received_gifts", 9501).add(obj("gift_id", "2", "name", "蛋糕", "img_url", "", "price", "50", "count", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> row(home, "银杏") != null);
        row(home, "银杏").performClick();
        Activity character = TestApp.open(TestApp.nextStarted(CosplayActivity.class));
        TestApp.waitFor(() -> row(character, "小满") != null);
        row(character, "小满").performClick();
        Activity staff = TestApp.open(TestApp.nextStarted(RoleSquareMainPageActivity.class));
        // The page counts as loaded once tv_guards_count shows the clerk's nick.
        TestApp.waitFor(() -> "小满".equals(((TextView) staff.findViewById(R.id.tv_guards_count)).getText().toString()));
        TestApp.waitFor(() -> onScreen(staff.findViewById(R.id.viewpager))); // the staff member's 动态 has room under its tabs
        View myInfo = staff.findViewById(R.id.iv_place_holder); // the title bar's picture (my info, on one's own page)
        assertTrue(onScreen(myInfo) && myInfo.getBackground() != null);
        staff.findViewById(R.id.iv_sent_gift).performClick(); // a staff member: the gift entry goes to the order chat
        // This first start is only checked through its intent and is not opened; the accompany
        // entry below opens the chat itself.
        assertEquals("G950", TestApp.nextStarted(ConsumerIMActivity.class).getStringExtra(ConsumerIMActivity.TARGET_ID));
        staff.findViewById(R.id.sd_accompany).performClick(); // an order chat is open: the entry goes to it
        FragmentActivity chat = TestApp.open(TestApp.nextStarted(ConsumerIMActivity.class));
        TestApp.waitFor(() -> "小满".equals(((TextView) chat.findViewById(R.id.tvTitle)).getText().toString()));

        chat.findViewById(R.id.tvGift).performClick();
        Activity gifts = TestApp.open(TestApp.nextStarted(IMGiftListActivity.class));
        // The gift list's texts come in order: the header, the total 3 + 1 = 4, then each gift's
        // name and count.
        TestApp.waitFor(() -> texts(gifts).equals(List.of("收到的礼物", "4个", "玫瑰", "x3", "蛋糕", "x1")));
        // a rose (a VIP gift: refused until the user is VIP) given from the conversation its 赠送 opens, paid from diamonds, is
        // counted; there a service picked while the order is open goes to the order chat
        server.store.list("oc_yc_gift_shop").add(obj("giftId", "1", "giftName", "玫瑰", "giftImg", "", "giftPrice", "10", "vip", 1));
        // 15 diamonds pay for one rose at 10 and leave 5.
        server.store.object("diamonds").addProperty(String.valueOf(me), 15);
        server.store.list("clerk_services", 9501).add(obj("service_id", 1, "icon", "", "title", "陪聊", "desc", "一小时", "price", "10"));
        row(gifts, "玫瑰").performClick();
        // The send button on the gift's dialog opens a ConversationActivity, where the gift panel
        // is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.sdGiftSend).performClick();
        FragmentActivity conversation = TestApp.open(TestApp.nextStarted(ConversationActivity.class));
        TestApp.waitFor(() -> fragment(conversation, QnConversationFragment.class) != null);
        DialogFragment panel = dialog(fragment(conversation, QnConversationFragment.class), "IMGiftDialog");
        TestApp.waitFor(() -> panel.getDialog() != null && row(panel.getDialog().getWindow().getDecorView(), "玫瑰") != null);
        // The expected text "15.0" is the seeded 15 diamonds written as a decimal.
        TestApp.waitFor(() -> "15.0".equals(((TextView) panel.getDialog().findViewById(R.id.tv_money)).getText().toString())); // the balance: the diamonds
        row(panel.getDialog().getWindow().getDecorView(), "玫瑰").performClick();
        panel.getDialog().findViewById(R.id.tv_send).performClick();
        // The first send is refused: a "vipGiftDialog" appears under the panel, and no diamonds
        // are taken.
        TestApp.waitFor(() -> panel.getChildFragmentManager().findFragmentByTag("vipGiftDialog") != null);
        // The VIP flag is set directly on the user's record in the store.
        server.store.find("users", "mobile", "13910500003").addProperty("is_vip", 1);
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one click a second
        panel.getDialog().findViewById(R.id.tv_send).performClick();
        // The gift list screen is still alive underneath, and its header rises from 4 to 5; the
        // balance falls by 10, from 15 to 5.
        TestApp.waitFor(() -> texts(gifts).contains("5个"));
        assertEquals(5, server.store.object("diamonds").get(String.valueOf(me)).getAsInt());
        RecyclerView services = conversation.findViewById(R.id.serviceRecommendView).findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> row(services, "陪聊") != null);
        // Picking a service while order 950 is open starts the order chat for G950 again.
        row(services, "陪聊").performClick();
        assertEquals("G950", TestApp.nextStarted(ConsumerIMActivity.class).getStringExtra(ConsumerIMActivity.TARGET_ID));

        chat.findViewById(R.id.tvCall).performClick();
        Activity call = TestApp.open(TestApp.nextStarted(VoiceCallActivity.class));
        // Starting the call writes a room_id onto order 950 in the store.
        TestApp.waitFor(() -> server.store.find("cafe_orders", "order_id", "950").has("room_id"));
        assertEquals("正在等待对方接受邀请…", ((TextView) call.findViewById(R.id.tvVoiceStatus)).getText().toString());
        call.findViewById(R.id.imgVoiceCancel).performClick();
        TestApp.waitFor(call::isFinishing);
        // Cancelling leaves exactly one message in the user's virtual messages.
        TestApp.waitFor(() -> server.store.list("virtual_messages", me).size() == 1); // the call-finished message

        chat.findViewById(R.id.tvMore).performClick();
        // The instanceof check is false while the tag is still missing, so the wait ends only once
        // the dialog exists.
        TestApp.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ComplainClerkDialog") instanceof DialogFragment);
        DialogFragment menu = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("ComplainClerkDialog");
        TestApp.waitFor(() -> menu.getDialog() != null);
        menu.getDialog().findViewById(R.id.tvComplaint).performClick();
        Activity complain = TestApp.open(TestApp.nextStarted(ComplainIMClerkActivity.class));
        // The checks run in order: an empty description is refused first, then a missing
        // screenshot.
        complain.findViewById(R.id.tv_save).performClick();
        assertEquals("请填写投诉问题哦", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_desc)).setText("不回消息");
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one click a second
        complain.findViewById(R.id.tv_save).performClick();
        assertEquals("请上传截图", ShadowToast.getTextOfLatestToast());
        // The permissions are granted before imgAdd so that the add button starts AlbumActivity.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        complain.findViewById(R.id.imgAdd).performClick();
        Intent pick = TestApp.nextStarted(AlbumActivity.class);
        // The album's result is delivered as if the user had picked the generated screenshot.
        shadowOf(complain).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(screenshot()))));
        // The same one-second click limit applies before the final save.
        TestApp.idle(Duration.ofMillis(1100));
        complain.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofSeconds(5)); // the screenshot's upload first looks up the upload hosts
        TestApp.waitFor(() -> server.store.list("clerk_complaints").size() == 1);
        // The stored complaint's question field is the typed description.
        assertEquals("不回消息", server.store.list("clerk_complaints").get(0).getAsJsonObject().get("question").getAsString());
        TestApp.waitFor(complain::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        chat.findViewById(R.id.tvMore).performClick(); // the menu, open when the chat is rebuilt as a rotation does, is closed
        TestApp.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ComplainClerkDialog") != null);
        // rebuilt gives the recreated chat, in which the menu's tag must be absent.
        assertNull(TestApp.rebuilt(chat).getSupportFragmentManager().findFragmentByTag("ComplainClerkDialog"));
    }

    @Test
    public void aReviewShowsOnTheCharactersPraiseTabWithItsTag() throws Exception {
        TestApp.login("13910500004");
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        server.store.list("cafe_clerks").add(obj("user_id", 9502, "nick", "小雪", "head_img", "", "order_open", true));
        server.store.list("staff_roles", 9502).add(obj("star_key", 9, "star_value", 17, "nick", "白桦", "head_image", "", "star_index", 1));
        // A one-star review by user 9503, id 9600, is seeded so that the tab also holds someone
        // else's review to complain about.
        server.store.list("clerk_comments", 9502).add(obj("comment_id", 9600, "user_id", 9503, "star_key", 9, "star_value", 17,
                "comment", "太慢了", "star", 1, "tags", new com.google.gson.JsonArray(), "is_anonymous", 0, "ctime", 1));
        HomeActivity home = TestApp.home();
        // the review dialog's own call: five stars, a word and one tag
        new IMCommentViewModel().createClerkComment("9502", 5, "很耐心", "温柔", 0, "");
        TestApp.waitFor(() -> server.store.list("clerk_comments", 9502).size() == 1);
        home.findViewById(R.id.tab_friend_circle).performClick();
        TestApp.waitFor(() -> row(home, "白桦") != null);
        row(home, "白桦").performClick();
        FragmentActivity character = TestApp.open(TestApp.nextStarted(CosplayActivity.class));
        // Switches the character page to its 好评 tab by the tab's text.
        click(character.findViewById(R.id.magicIndicator), "好评");
        RecyclerView praises = fragment(character, PraiseFragment.class).requireView().findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> onScreen(withText(praises, "很耐心")));
        View review = row(praises, "很耐心");
        // when it was written, and the staff member it is written for last with its stars
        assertEquals("[刚刚, 设置, 很耐心, 温柔, 小雪, 5分]", texts(review).toString());
        // The screen height is the bound that the measured row and tag chip must stay under.
        int screen = character.getResources().getDisplayMetrics().heightPixels;
        View chip = ((ViewGroup) review.findViewById(R.id.flowLayout)).getChildAt(0);
        // The row and its first tag chip are each measured at most 320 px wide and must stay
        // shorter than the screen.
        assertTrue(heightIn(review, 320) < screen);
        assertTrue(heightIn(chip, 320) < screen);

        // the writer's own review offers 匿名 and 删除; another's offers 投诉, which sent closes its screen
        PraiseFragment page = fragment(character, PraiseFragment.class);
        review.findViewById(R.id.settingBtn).performClick();
        DialogFragment setting = dialog(page, "IMCommentSettingDialog");
        // The writer's own review lists exactly three options, with 取消 last.
        TestApp.waitFor(() -> setting.getDialog() != null && texts(setting.getDialog().getWindow().getDecorView()).equals(List.of("改成匿名", "删除", "取消")));
        setting.getDialog().findViewById(R.id.tvUnSign).performClick();
        // After the change, the row's nickname shows 匿名 in place of the writer's name.
        TestApp.waitFor(() -> "匿名".equals(text(row(praises, "很耐心"), R.id.tvNickName)));
        row(praises, "太慢了").findViewById(R.id.settingBtn).performClick();
        // Waits until the tag resolves to a new dialog instance, so the previous dialog is not
        // reused.
        TestApp.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("IMCommentSettingDialog") != setting);
        DialogFragment other = dialog(page, "IMCommentSettingDialog");
        // For another user's review, only 投诉 and 取消 are offered.
        TestApp.waitFor(() -> other.getDialog() != null && texts(other.getDialog().getWindow().getDecorView()).equals(List.of("投诉", "取消")));
        other.getDialog().findViewById(R.id.tvComplaint).performClick();
        Activity complain = TestApp.open(TestApp.nextStarted(ComplainIMCommentActivity.class));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("刷评价");
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        complain.findViewById(R.id.imgAdd).performClick();
        shadowOf(complain).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(screenshot()))));
        TestApp.idle(Duration.ofMillis(1100));
        complain.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofSeconds(5)); // the screenshot's upload first looks up the upload hosts
        TestApp.waitFor(complain::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // The complaint is stored against the seeded review's id 9600, read back as a string.
        assertEquals("9600", server.store.list("review_complaints").get(0).getAsJsonObject().get("comment_id").getAsString());
        row(praises, "很耐心").findViewById(R.id.settingBtn).performClick();
        TestApp.waitFor(() -> page.getChildFragmentManager().findFragmentByTag("IMCommentSettingDialog") != other);
        DialogFragment mine = dialog(page, "IMCommentSettingDialog");
        TestApp.waitFor(() -> mine.getDialog() != null);
        mine.getDialog().findViewById(R.id.tvDelete).performClick();
        // Deleting goes through a confirm dialog, "deleteDialog", held by the settings dialog's
        // child fragment manager.
        TestApp.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("deleteDialog") != null);
        TestApp.idle(Duration.ofMillis(100));
        ((DialogFragment) mine.getChildFragmentManager().findFragmentByTag("deleteDialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        // The row disappears and the success toast shows.
        TestApp.waitFor(() -> row(praises, "很耐心") == null);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    /** The view's height laid out in a parent of the given width, as a list lays its row out. */
    private static int heightIn(View view, int width) {
        // With an AT_MOST width the view may be narrower than the bound, and with an UNSPECIFIED
        // height it takes its natural height at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private static String screenshot() throws Exception {
        // Each call writes the same file in the app's cache dir, replacing the earlier one.
        File file = new File(TestApp.app().getCacheDir(), "shot.jpg");
        // A 40 by 30 bitmap is compressed as JPEG at quality 90; the returned path is passed as
        // the album's selection.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
