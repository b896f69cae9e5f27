package com.ralteto.mobile.hhjz.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.DialogFamillySendRedPacketBinding;
import com.ralteto.mobile.hhjz.databinding.DialogDdFriendListBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentCreateFamilyBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyAddStarBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCapitalBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyManagerBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyNoticeEditBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilySearchStarBinding;
import com.ralteto.mobile.hhjz.databinding.DialogOpenRedPacketBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamillyRedPacketDetailBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyCapitalFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember;
import com.ralteto.mobile.hhjz.ui.family.im.FamilyGiftMessage;
import com.ralteto.mobile.hhjz.ui.family.im.FamilyImageMessage;
import com.ralteto.mobile.hhjz.ui.family.im.FamilyStatusMessage;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyConversationFragment;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import androidx.databinding.DataBindingUtil;

import io.rong.imkit.IMCenter;
import io.rong.imkit.event.actionevent.MessageEventListener;
import io.rong.imkit.event.actionevent.SendEvent;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import stub.server.Store;

/**
 * Family chat: a member opens the family's chat from the square tab's 梦女群 (its own family on top), sends a
 * message (the chat knows it as a member with its CP) and recalls it, from the header's online count opens the online
 * members (itself) and from the chat's settings the members: the leader and itself, then leaves the family; the chat's
 * wish icon opens the lucky plate; its 更多 items send what they are for; the leader manages the family.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyChatTest {
    @BeforeClass
    public static void server() throws Exception {
        // before any login: the app keeps the online parameters it read first (OnlineConfig)
        TestApp.startServer().store.object("online").addProperty("h5_answer_link", TestApp.server().baseUrl() + "answer");
    }

    /** Each test is a new process: the event bus forgets the chats of the tests before. */
    @Before
    public void newBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Test
    public void sendAMessageAndSeeTheMembers() {
        int leader = TestApp.login("13910900001").getUser_id();
        int me = TestApp.login("13910900002").getUser_id();
        TestApp.server().store.find("users", "user_id", String.valueOf(me)).addProperty("nick", "小梦");
        FamilyIMActivity im = chat("901", obj("user_id", leader, "role", 1, "cp_id", "91"), obj("user_id", me, "role", 0, "cp_id", "92"));
        TestApp.waitFor(() -> im.findViewById(R.id.rc_send_toggle) != null);
        ((EditText) im.findViewById(R.id.rc_edit_text)).setText("大家好");
        im.findViewById(R.id.rc_send_toggle).performClick();
        RecyclerView messages = im.findViewById(R.id.rc_message_list);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(messages, "大家好"))); // above the input bar, under the entrance effects' overlay
        assertTrue(Views.onScreen(im.findViewById(R.id.rc_edit_text)));
        Views.row(messages, "大家好").findViewById(R.id.rc_content).performLongClick(); // 撤回, within its 2 minutes
        shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvRecall).performClick();
        TestApp.waitFor(() -> "已撤回！".equals(ShadowToast.getTextOfLatestToast()) && Views.withText(messages, "大家好") == null
                && TestApp.server().store.list("im_message_syncs").toString().contains("消息已撤回"));

        FragmentFamilyImBinding chat = binding(im);
        TestApp.waitFor(() -> chat.getFamilyMember() != null);
        assertEquals("92", chat.getFamilyMember().getCpId()); // the user's own place in the family
        // the title's back, skins, settings and lucky plate, and the guard asking a member without days for them (its
        // 设置纪念日 and two closers), on the screen with a size; a closer closes the guard
        View wish = ReflectionHelpers.getField(chat, "wishIconView"), days = ReflectionHelpers.getField(chat, "inviteIconView");
        TestApp.waitFor(() -> Stream.of(chat.ruleView, chat.inviteView, chat.settingsView, wish, days, chat.closeView, chat.rankView).allMatch(Views::onScreen));
        chat.rankView.performClick();
        assertFalse(chat.dayGuardView.isShown());
        // online: the user, whose chat is open (the leader's is not); the count opens their rows
        TestApp.waitFor(() -> "1人在线".contentEquals(chat.noticeView.getText()) && Views.onScreen(chat.noticeView));
        chat.noticeView.performClick(); // onLine, as the binding wires it
        TestApp.waitFor(() -> Views.fragment(im, FamilyOnlineFragment.class) != null);
        RecyclerView online = Views.fragment(im, FamilyOnlineFragment.class).getBinding().recyclerView;
        TestApp.waitFor(() -> online.getChildCount() == 1 && Views.text(online.getChildAt(0), R.id.tvName).startsWith("小梦")
                && Views.onScreen(online.getChildAt(0)));
        im.onBackPressed();
        chat.settingsView.performClick();
        TestApp.idle(Duration.ofMillis(300));
        Fragment manager = im.getSupportFragmentManager().findFragmentByTag(FamilyMangerFragment.class.getName());
        entry(manager, "全部成员"); // onAllMember, as the binding wires it
        TestApp.idle(Duration.ofMillis(300));
        Fragment list = im.getSupportFragmentManager().findFragmentByTag(FamilyMemberFragment.class.getName());
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.requireView().findViewById(R.id.recyclerView)).getAdapter();
        TestApp.waitFor(() -> (leader + " " + me).equals(rows.getData().stream().filter(FamilyMember.class::isInstance)
                .map(r -> ((FamilyMember) r).getUserId()).collect(Collectors.joining(" "))));
        im.onBackPressed();
        entry(manager, "退出梦女群"); // onDismiss, for a member
        positive(manager, "dismissTip");
        TestApp.waitFor(() -> "退出成功！".equals(ShadowToast.getTextOfLatestToast()) && im.isFinishing());
        assertEquals(1, TestApp.server().store.find("families", "family_id", "901").getAsJsonArray("members").size());
    }

    /** Lucky plate: the chat's wish icon opens the plate on the online parameters' H5 answer page; a tap beside it closes it. */
    @Test
    public void openTheLuckyPlate() {
        int leader = TestApp.login("13920120001").getUser_id();
        FamilyIMActivity im = chat("902", obj("user_id", leader, "role", 1, "cp_id", "91"),
                obj("user_id", TestApp.login("13920120002").getUser_id(), "role", 0, "cp_id", "92"));
        View wish = ReflectionHelpers.getField(binding(im), "wishIconView");
        TestApp.waitFor(() -> Views.onScreen(wish));
        wish.performClick(); // onLuckyPlate, as the binding wires it
        LuckyPlateDialogActivity plate = TestApp.open(TestApp.nextStarted(LuckyPlateDialogActivity.class));
        assertEquals(TestApp.server().baseUrl() + "answer", shadowOf((WebView) plate.webView.getView()).getLastLoadedUrl());
        plate.findViewById(R.id.view_space).performClick();
        assertTrue(plate.isFinishing());
    }

    /**
     * Red packets: the chat's 更多 opens its page of actions in place of the activity bar, a tap on the input box
     * goes back to typing; its 红包 sends 3 packets of 10 from the leader's balance as a message of the chat; tapped,
     * the message opens the packet (the sender's, with its wish), the leader's share is 3 of the 10, and its detail
     * lists who got one.
     */
    @Test
    public void sendAndOpenARedPacket() {
        int member = TestApp.login("13920180002").getUser_id();
        int leader = TestApp.login("13920180001").getUser_id();
        TestApp.server().store.find("users", "user_id", String.valueOf(leader)).addProperty("nick", "团长");
        TestApp.server().store.object("diamonds").addProperty(String.valueOf(leader), 30);
        FamilyIMActivity im = chat("903", obj("user_id", leader, "role", 1, "cp_id", "91"), obj("user_id", member, "role", 0, "cp_id", "92"));
        FragmentFamilyImBinding page = binding(im);
        TestApp.waitFor(() -> im.findViewById(R.id.rbAdditional) != null);
        im.findViewById(R.id.rbAdditional).performClick();
        TestApp.idle(Duration.ofMillis(300));
        assertTrue(Views.fragment(im, AdditionalFragment.class).isVisible());
        assertFalse(page.activeView.isShown());
        im.findViewById(R.id.rc_edit_text).performClick();
        TestApp.idle(Duration.ofMillis(300));
        assertFalse(Views.fragment(im, AdditionalFragment.class).isVisible());
        assertTrue(page.activeView.isShown());

        im.findViewById(R.id.rbRedPacket).performClick();
        DialogFamillySendRedPacketBinding send = DataBindingUtil.getBinding(Views.dialog(Views.fragment(im, FamilyConversationFragment.class), "sendRedPacket").requireView());
        TestApp.waitFor(() -> "你的奶糖余额: 30".contentEquals(send.myBalance.getText()));
        send.etRedCount.setText("3");
        send.etRedMoney.setText("10");
        Views.click(send.getRoot(), "塞进红包");
        RecyclerView messages = im.findViewById(R.id.rc_message_list);
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals(20, TestApp.server().store.object("diamonds").get(String.valueOf(leader)).getAsInt());
        Views.layout(messages);
        Views.click(messages, "恭喜发财，大吉大利");
        DialogOpenRedPacketBinding open = DataBindingUtil.getBinding(Views.dialog(imPage(im), "openRedPacket").requireView());
        TestApp.waitFor(() -> "团长的红包".contentEquals(open.tvRoleName.getText()));
        assertEquals("恭喜发财，大吉大利", open.tvRedDesc.getText().toString());
        open.imgOpen.performClick();
        TestApp.waitFor(() -> open.moneyView.isShown());
        assertEquals("3", open.tvMoney.getText().toString());
        assertEquals(23, TestApp.server().store.object("diamonds").get(String.valueOf(leader)).getAsInt());
        open.redBottom.performClick();
        TestApp.idle(Duration.ofMillis(300));
        FragmentFamillyRedPacketDetailBinding detail = DataBindingUtil.getBinding(Views.fragment(im, FamilyRedPacketDetailFragment.class).requireView());
        TestApp.waitFor(() -> "已领取1/3个，共3/10奶糖".contentEquals(detail.tvReceived.getText()));
        assertEquals(1, detail.recyclerView.getAdapter().getItemCount());
    }

    /** A gift in the chat plays with its recipient's name from the message when the device holds no member row for the recipient. */
    @Test
    public void aGiftPlaysWithItsRecipientsName() {
        int leader = TestApp.login("13920300001").getUser_id();
        FamilyIMActivity im = chat("905", obj("user_id", leader, "role", 1, "cp_id", "91"),
                obj("user_id", TestApp.login("13920300002").getUser_id(), "role", 0, "cp_id", "92"));
        TestApp.waitFor(im.findViewById(R.id.rc_message_list)::isShown); // the member in the family's IM group
        RongIMClient.getInstance().sendMessageAs(String.valueOf(leader), Message.obtain("f905", Conversation.ConversationType.GROUP,
                FamilyGiftMessage.obtain("1", "", "", "玫瑰", "1", "朵", 0, String.valueOf(leader), "99", "", "", "", "", "团长", "", "", "小蓝", "", "")));
        View gift = binding(im).familyGiftView.findViewById(R.id.normalGiftView);
        TestApp.waitFor(() -> Views.text(gift, R.id.tvRecipient).startsWith("小蓝"));
    }

    /**
     * 更多: the leader sends the group an oath, a picture from the album and a voice held 2 s, mutes the group (已禁言,
     * the item turns to 取消禁言, the group is told) and lifts it (已解除), and wishes the member; the member's chat shows
     * the oath, the picture and the voice, and the wish as it comes from the leader.
     */
    @Test
    public void useTheMoreItems() throws Exception {
        int leader = TestApp.login("13920240001").getUser_id();
        int member = TestApp.login("13920240002").getUser_id();
        TestApp.server().store.find("users", "user_id", String.valueOf(member)).addProperty("nick", "小梦");
        FamilyIMActivity first = chat("904", obj("user_id", leader, "role", 1, "cp_id", "91"), obj("user_id", member, "role", 0, "cp_id", "92"));
        TestApp.waitFor(first.findViewById(R.id.rc_message_list)::isShown); // the member in the family's IM group
        TestApp.server().store.list("family_oaths").add(obj("id", "1", "content", "此生不负"));
        TestApp.server().filesDir.mkdirs(); // the files domain holds the wish's animation
        Files.copy(Paths.get("src/main/assets/svga/recharge_power.svga"), new File(TestApp.server().filesDir, "family%2Fwish.svga").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        List<Message> sent = new ArrayList<>(); // what the leader's IM sends
        IMCenter.getInstance().addMessageEventListener((MessageEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MessageEventListener.class}, (p, m, a) -> {
                    if (a != null && a[0] instanceof SendEvent) sent.add(((SendEvent) a[0]).getMessage());
                    return null;
                }));
        newBus(); // the member's device is another: its chat hears no taps of the leader's
        TestApp.login("13920240001");
        FamilyIMActivity im = open();
        TestApp.waitFor(() -> HelperRegistry.getFamilyMemberHelper().getFamilyMember(String.valueOf(leader)) != null && im.findViewById(R.id.rbAdditional) != null);
        im.findViewById(R.id.rbAdditional).performClick();

        tap(im, "发誓词");
        RecyclerView oaths = Views.<FamilyOathDialogFragment>dialog(imPage(im), "oath").getBinding().recyclerView;
        TestApp.waitFor(() -> oaths.getAdapter().getItemCount() == 1);
        Views.click(Views.layout(oaths), "此生不负");

        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(im, "发图片");
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File photo = new File(TestApp.app().getCacheDir(), "us.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(im).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(photo.getPath()))));
        TestApp.waitFor(() -> sent.stream().anyMatch(m -> m.getContent() instanceof FamilyImageMessage));

        tap(im, "发语音");
        View hold = Views.withText(im.getWindow().getDecorView(), "按住 说话");
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        TestApp.idle(Duration.ofMillis(2000));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        tap(im, "禁言");
        TestApp.waitFor(() -> "已禁言".equals(ShadowToast.getTextOfLatestToast()));
        tap(im, "取消禁言");
        TestApp.waitFor(() -> "已解除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestApp.server().store.find("families", "family_id", "904").get("taboo").getAsBoolean());

        tap(im, "许愿");
        RecyclerView members = Views.<FamilyWishDialogFragment>dialog(imPage(im), "wish").getBinding().recyclerView;
        TestApp.waitFor(() -> members.getAdapter().getItemCount() == 2 && Views.onScreen(members.getChildAt(0))); // under the dialog's title
        assertTrue(members.getChildAt(0).getHeight() + " of " + members.getHeight() + " px", members.getChildAt(0).getHeight() < members.getHeight() / 3); // a row high
        int before = sent.size();
        Views.row(members, "小梦").performClick();
        TestApp.waitFor(() -> sent.size() > before); // the wish sent
        List<String> statuses = sent.stream().filter(m -> m.getContent() instanceof FamilyStatusMessage && "f904".equals(m.getTargetId()))
                .map(m -> ((FamilyStatusMessage) m.getContent()).type + "").distinct().collect(Collectors.toList());
        assertEquals(List.of("4", "5", "8"), statuses); // taboo, taboo cancelled, the wish
        Message wish = sent.get(sent.size() - 1);

        TestApp.login("13920240002");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.CDN_BASE_URL + "family/wish.mp3"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        FamilyIMActivity mine = open();
        RecyclerView messages = mine.findViewById(R.id.rc_message_list);
        TestApp.waitFor(() -> messages.getAdapter().getItemCount() == 3);
        // the voice's length in begun seconds: 2 as held, 3 when the clock moved more meanwhile (seen under load)
        TestApp.waitFor(() -> Views.texts(Views.layout(messages)).contains("此生不负")
                && Views.texts(messages).stream().anyMatch(t -> t.matches("[23]\""))
                && mine.findViewById(R.id.rc_image_left) != null && mine.findViewById(R.id.rc_image_left).isShown());
        RongIMClient.getInstance().sendMessageAs(String.valueOf(leader), Message.obtain("f904", Conversation.ConversationType.GROUP, wish.getContent()));
        FragmentFamilyImBinding page = binding(mine);
        TestApp.waitFor(() -> page.familyWishView.isShown());
        assertEquals("默默许个愿吧", Views.text(page.familyWishView, R.id.tvContent));
        TestApp.idle(Duration.ofSeconds(12)); // it plays its 10 s (in each of the chats still open here)
        TestApp.waitFor(() -> Stream.of(mine, im, first).noneMatch(chat -> binding(chat).familyWishView.isShown()));
    }

    /**
     * The manage page, as the leader: edits the family's name (the manage page, the chat's header and the family home
     * follow); publishes a notice, pins and unpins it, edits and deletes it (the manage page and the chat's notice bar
     * follow); makes a member a manager and takes it back, removes the other (the open member list and the manage page follow);
     * ranks the members by what they gave and finds one; invites a friend; adds a CP found by name, renames and deletes
     * it; dismisses the family.
     */
    @Test
    public void manageTheFamily() {
        int a = TestApp.login("13920250002").getUser_id(), b = TestApp.login("13920250003").getUser_id();
        int friend = TestApp.login("13920250004").getUser_id(), leader = TestApp.login("13920250001").getUser_id();
        Store store = TestApp.server().store;
        store.find("users", "user_id", String.valueOf(a)).addProperty("nick", "小A");
        store.find("users", "user_id", String.valueOf(b)).addProperty("nick", "小B");
        store.find("users", "user_id", String.valueOf(friend)).addProperty("nick", "好友");
        store.list("real_friends", leader).add(String.valueOf(friend));
        store.list("yc_stars").add(obj("star_id", "s9", "name", "沈清", "star_name", "清平乐"));
        store.list("family_red_packets").add(obj("family_id", "905", "sender_id", a, "money", 10, "count", 1,
                "expired_time", System.currentTimeMillis() / 1000 + 86400, "opens", new JsonArray()));
        FamilyIMActivity im = chat("905", obj("user_id", leader, "role", 1, "cp_id", "91"), obj("user_id", a, "role", 0), obj("user_id", b, "role", 0));
        JsonObject family = store.find("families", "family_id", "905");
        for (String field : new String[]{"icon", "desc", "condition", "tags"}) family.addProperty(field, "梦女");
        TestApp.waitFor(() -> Views.onScreen(binding(im).settingsView));
        binding(im).settingsView.performClick();
        FamilyMangerFragment manager = page(im, FamilyMangerFragment.class);
        FragmentFamilyManagerBinding settings = DataBindingUtil.getBinding(manager.requireView());
        TestApp.waitFor(() -> settings.getFamilyDetail() != null);

        entry(manager, "编辑资料"); // onDetail, as the binding wires it
        FragmentCreateFamilyBinding form = DataBindingUtil.getBinding(page(im, FamilyEditFragment.class).requireView());
        form.etName.setText("新梦女群");
        form.saveText.performClick();
        positive(Views.fragment(im, FamilyEditFragment.class), "submitTips");
        TestApp.waitFor(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()) && Views.fragment(im, FamilyEditFragment.class) == null);
        TestApp.waitFor(() -> "新梦女群".contentEquals(settings.scaleNameText.getText()) && "新梦女群(3)".contentEquals(binding(im).familyNameText.getText())
                && Views.row(home.findViewById(R.id.recyclerView), "新梦女群") != null);

        TextView wallEntry = ReflectionHelpers.getField(settings, "noticeContentText"); // onNotice, named while it shows none
        assertTrue("通知墙".contentEquals(wallEntry.getHint()) && Views.onScreen(wallEntry));
        wallEntry.performClick();
        FamilyNoticeMainFragment notices = page(im, FamilyNoticeMainFragment.class);
        RecyclerView wall = notices.requireView().findViewById(R.id.recyclerView);
        notices.requireView().findViewById(R.id.tvPublish).performClick();
        FamilyNoticePublishOrEditFragment publish = page(im, FamilyNoticePublishOrEditFragment.class);
        ((FragmentFamilyNoticeEditBinding) DataBindingUtil.getBinding(publish.requireView())).contentEdit.setText("周六聚会");
        publish.requireView().findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> "周六聚会".equals(noticeText(wall, R.id.tvContent)));
        notices.requireView().findViewById(R.id.tvEdit).performClick();
        for (String top : new String[]{"已置顶", "置顶"}) {
            Views.layout(wall).getChildAt(0).findViewById(R.id.tvTop).performClick();
            TestApp.waitFor(() -> top.equals(noticeText(wall, R.id.tvTop)) && showsNotice(im, settings, "周六聚会"));
        }
        Views.layout(wall).getChildAt(0).findViewById(R.id.ivEdit).performClick();
        FamilyNoticePublishOrEditFragment edit = page(im, FamilyNoticePublishOrEditFragment.class);
        ((FragmentFamilyNoticeEditBinding) DataBindingUtil.getBinding(edit.requireView())).contentEdit.setText("周日聚会");
        edit.requireView().findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> "周日聚会".equals(noticeText(wall, R.id.tvContent)) && showsNotice(im, settings, "周日聚会"));
        Views.layout(wall).getChildAt(0).findViewById(R.id.ivDel).performClick();
        TestApp.waitFor(() -> Views.adapter(wall).getData().isEmpty() && showsNotice(im, settings, ""));
        im.onBackPressed();

        entry(manager, "全部成员");
        BaseQuickAdapter<?, ?> members = Views.adapter(page(im, FamilyMemberFragment.class).requireView().findViewById(R.id.recyclerView));
        TestApp.waitFor(() -> members.getData().size() == 5); // two titles, the leader, 小A, 小B
        members.getOnItemClickListener().onItemClick(members, null, 3);
        TestApp.nextStarted(SquareMainPageActivity.class); // a member's home page, for a member of the family
        FamilyMemberManagerFragment choose = manage(im, a);
        entry(choose, "设为管理"); // onManager
        positive(choose, "setConfirmTips");
        TestApp.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && Views.fragment(im, FamilyMemberManagerFragment.class) == null);
        TestApp.waitFor(() -> members.getData().get(2) instanceof FamilyMember && ((FamilyMember) members.getData().get(2)).isManager() // 小A, under the leader and managers' title
                && settings.getFamilyDetail().getFamilyList().get(1).isManager());
        members.getOnItemChildClickListener().onItemChildClick(members, null, 2); // 解除
        positive(Views.fragment(im, FamilyMemberFragment.class), "relieveTips");
        TestApp.waitFor(() -> "已取消管理".equals(ShadowToast.getTextOfLatestToast()));
        choose = manage(im, b);
        entry(choose, "移除"); // onDelete, as the binding wires it
        positive(choose, "deleteTips");
        TestApp.waitFor(() -> "已移除".equals(ShadowToast.getTextOfLatestToast()) && Views.fragment(im, FamilyMemberManagerFragment.class) == null);
        TestApp.waitFor(() -> members.getData().size() == 4 && Views.adapter(settings.memberRecyclerView).getData().size() == 2); // 小B is gone
        im.onBackPressed();

        entry(manager, "群资产"); // onCapital
        FragmentFamilyCapitalBinding capital = DataBindingUtil.getBinding(page(im, FamilyCapitalFragment.class).requireView());
        TestApp.waitFor(() -> Views.adapter(capital.recyclerView).getData().size() == 2 && Views.onScreen(capital.myCapitalView)
                && Views.onScreen(Views.withText(capital.sortTime, "本周贡献")));
        assertTrue(Views.text(Views.layout(capital.recyclerView).getChildAt(0), R.id.tvNameWithCP).startsWith("小A")); // its 10 first
        capital.etKey.setText("小A");
        TestApp.waitFor(() -> Views.adapter(capital.recyclerView).getData().size() == 1 && !capital.myCapitalView.isShown());
        im.onBackPressed();

        Views.adapter(settings.memberRecyclerView).getFooterLayout().getChildAt(0).performClick(); // 添加成员: the share
        RecyclerView channels = Views.dialog(manager, "shareDialog").requireDialog().findViewById(R.id.channelListView);
        Views.adapter(channels).getOnItemClickListener().onItemClick(Views.adapter(channels), null, 0); // 叨叨好友
        DialogDdFriendListBinding friends = Views.<DDFriendListDialog>dialog(manager, "ddFriendListDialog").getBinding();
        TestApp.waitFor(() -> Views.adapter(friends.recyclerView).getData().size() == 1 && Views.row(friends.recyclerView, "好友") != null);
        Views.adapter(friends.recyclerView).getOnItemClickListener().onItemClick(Views.adapter(friends.recyclerView), null, 0);
        assertTrue("邀请".contentEquals(friends.rightText.getText()) && Views.onScreen(friends.rightText));
        friends.rightText.performClick();
        TestApp.waitFor(() -> "已邀请".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(friend), store.list("family_invites").get(0).getAsJsonObject().get("user_id").getAsString());

        entry(manager, "梦女群CP"); // onCP
        RecyclerView cps = Views.dialog(manager, FamilyCPDialog.class.getName()).requireView().findViewById(R.id.recyclerView);
        Views.dialog(manager, FamilyCPDialog.class.getName()).requireView().findViewById(R.id.descriptionText).performClick();
        FamilySearchStarActivity search = TestApp.open(TestApp.nextStarted(FamilySearchStarActivity.class));
        FragmentFamilySearchStarBinding found = DataBindingUtil.getBinding(search.getSupportFragmentManager().getFragments().get(0).requireView());
        found.clearEditText.setText("沈");
        TestApp.waitFor(() -> Views.adapter(found.recyclerView).getData().size() == 1);
        Views.layout(found.recyclerView).getChildAt(0).findViewById(R.id.tv_choose).performClick(); // 选择
        TestApp.waitFor(() -> Views.fragment(search, FamilyAddStarFragment.class) != null);
        Views.fragment(search, FamilyAddStarFragment.class).requireView().findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> Views.adapter(cps).getData().size() == 1);
        TestApp.waitFor(() -> search.isFinishing());
        for (String step : new String[]{"rename", "delete"}) {
            Views.layout(cps).getChildAt(0).findViewById(R.id.avatarEdit).performClick();
            FamilyAddStarActivity cp = TestApp.open(TestApp.nextStarted(FamilyAddStarActivity.class));
            FamilyAddStarFragment star = Views.fragment(cp, FamilyAddStarFragment.class);
            if ("rename".equals(step)) {
                ((FragmentFamilyAddStarBinding) DataBindingUtil.getBinding(star.requireView())).tvCall.setText("阿清");
                star.requireView().findViewById(R.id.tv_save).performClick();
                TestApp.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()) && Views.row(cps, "阿清") != null);
            } else {
                ((FragmentFamilyAddStarBinding) DataBindingUtil.getBinding(star.requireView())).shadowLayout.performClick();
                positive(star, "deleteCPTips"); // asked first
                TestApp.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && Views.adapter(cps).getData().isEmpty());
            }
        }
        Views.dialog(manager, FamilyCPDialog.class.getName()).dismiss();

        entry(manager, "解散梦女群"); // onDismiss
        positive(manager, "dismissTip");
        TestApp.waitFor(() -> "解散成功".equals(ShadowToast.getTextOfLatestToast()) && im.isFinishing());
        assertNull(store.find("families", "family_id", "905"));
    }

    /** Whether the manage page and the chat's notice bar show the notice. */
    private static boolean showsNotice(FamilyIMActivity im, FragmentFamilyManagerBinding settings, String notice) {
        return notice.contentEquals(((TextView) ReflectionHelpers.getField(settings, "noticeContentText")).getText())
                && notice.contentEquals(binding(im).familyNoticeText.getText());
    }

    /** The members page's 管理 (its save text), with the member picked. */
    private static FamilyMemberManagerFragment manage(FamilyIMActivity im, int member) {
        Views.fragment(im, FamilyMemberFragment.class).requireView().findViewById(R.id.tv_save).performClick();
        FamilyMemberManagerFragment choose = page(im, FamilyMemberManagerFragment.class);
        BaseQuickAdapter<?, ?> rows = Views.adapter(choose.requireView().findViewById(R.id.recyclerView));
        TestApp.waitFor(() -> rows.getData().size() == 3);
        rows.getOnItemClickListener().onItemClick(rows, null, rows.getData().stream().map(r -> ((FamilyMember) r).getUserId())
                .collect(Collectors.toList()).indexOf(String.valueOf(member)));
        return choose;
    }

    private static String noticeText(RecyclerView wall, int id) {
        return Views.adapter(wall).getData().size() == 1 ? Views.text(Views.layout(wall).getChildAt(0), id) : "";
    }

    /** Taps the page's entry that shows the word (or holds it), the word on the screen with a size. */
    private static void entry(Fragment page, String word) {
        TestApp.waitFor(() -> Views.withText(page.requireView(), word) != null); // the page showing again, or its detail
        assertTrue(word, Views.onScreen(Views.withText(page.requireView(), word)));
        Views.click(page.requireView(), word);
    }

    /** The activity's fragment of the type, once it has a view. */
    private static <T extends Fragment> T page(FamilyIMActivity im, Class<T> type) {
        TestApp.waitFor(() -> Views.fragment(im, type) != null);
        return Views.fragment(im, type);
    }

    private static void positive(Fragment page, String tag) {
        Views.<DialogFragment>dialog(page, tag).requireDialog().findViewById(R.id.btnPositive).performClick();
    }

    /** Taps the 更多 page's item with the text, past the page's half second between taps. */
    private static void tap(FamilyIMActivity im, String text) {
        TestApp.idle(Duration.ofMillis(600));
        Views.click(Views.layout(Views.fragment(im, AdditionalFragment.class).getBinding().recyclerView), text);
    }

    /** Stores a family of these members; its chat as the logged-in member opens it from the square tab's 梦女群 (its own family on top). */
    static FamilyIMActivity chat(String id, JsonObject... members) {
        JsonArray list = new JsonArray();
        for (JsonObject member : members) list.add(member);
        TestApp.server().store.list("families").add(obj("family_id", id, "family_no", "f" + id, "name", "阿狸群", "icon", "",
                "level", 1, "members", list, "applies", new JsonArray()));
        return open();
    }

    /** The family home the last chat was opened from, open under it. */
    private static FamilyMainActivity home;

    /** The logged-in member's family chat as the square tab's 梦女群 opens it (its own family on top). */
    static FamilyIMActivity open() {
        FamilyMainActivity main = home = FamilyTest.familyMain();
        RecyclerView families = main.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> ((BaseQuickAdapter<?, ?>) families.getAdapter()).getHeaderLayoutCount() == 1);
        ((BaseQuickAdapter<?, ?>) families.getAdapter()).getHeaderLayout().getChildAt(0).performClick();
        return TestApp.open(TestApp.nextStarted(FamilyIMActivity.class));
    }

    static Fragment imPage(FamilyIMActivity im) {
        return im.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FamilyIMFragment).findFirst().get();
    }

    static FragmentFamilyImBinding binding(FamilyIMActivity im) {
        return DataBindingUtil.getBinding(imPage(im).requireView());
    }
}
