/*
 * Runs two Robolectric tests of settings flows against a stub server started once for the class.
 * The first seeds the user's reminder and two push switches in the server's store, then walks the
 * screens through Screens.click, which clicks a view and opens the screen that click must start.
 * It checks that the reminder period, the chat background, both switches and a new mobile number
 * reach that store. The second draws a gesture lock through draw, which turns node numbers into
 * touch events, and checks what GestureLockStore keeps.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import static com.ralteto.mobile.hhjz.ui.mine.activity.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.GestureLockStore;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.dialog.RemindPeriodDialog;
import com.ralteto.mobile.hhjz.ui.role.activity.GroupChatActivity;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.Store;

/** The record reminder and the chat background saved from the group settings, push switches and a changed mobile from the mine tab's settings. */
@RunWith(RobolectricTestRunner.class)
public class RemindersPushMobileTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the stub server once for the class; both tests share it and its store, each
        // logging in with its own mobile number.
        TestApp.startServer();
    }

    @Test
    public void theReminderThePushSwitchesAndTheMobileChangeOnTheServer() {
        int me = TestApp.login("13910100010").getUser_id();
        Store store = TestApp.server().store;
        // Kept in a local so the check after saving can read its fields; is_close 0 has the
        // reminder start on, and the days start as 1 to 5.
        JsonObject notice = obj("notice_id", 7, "notice_time", "21:30", "repeat_dayofweek", "[1,2,3,4,5]", "is_close", 0);
        store.list("notices", me).add(notice);
        // Two push switches in store order, the first on (1) and the second off (0); each row tap
        // below flips its switch, so the waits expect 0 and then 1.
        store.list("switches", me).add(obj("title", "私信提醒", "switch_key", "private_msg", "switch_status", 1));
        store.list("switches", me).add(obj("title", "评论提醒", "switch_key", "comment_msg", "switch_status", 0));
        HomeActivity home = TestApp.home();

        GroupChatActivity group = click(home, R.id.setting, GroupChatActivity.class);
        // The seeded 21:30 showing proves the group settings loaded the notice before the reminder
        // screen opens from them.
        TestApp.waitFor(() -> "21:30".equals(((TextView) group.findViewById(R.id.tv_reminder_time)).getText().toString()));
        RecordRemindActivity remind = click(group, R.id.tv_account_reminder, RecordRemindActivity.class);
        // The first tap turns the reminder off, so the period row only toasts; the second tap
        // turns it back on and the same row then opens RemindPeriodDialog.
        remind.findViewById(R.id.switch_button).performClick();
        remind.findViewById(R.id.cl_remind_period).performClick();
        assertEquals("开启记账提醒才可以\n进行设置~", ShadowToast.getTextOfLatestToast());
        remind.findViewById(R.id.switch_button).performClick();
        remind.findViewById(R.id.cl_remind_period).performClick();
        TestApp.waitFor(() -> remind.getSupportFragmentManager().findFragmentByTag(RemindPeriodDialog.class.getName()) != null);
        Dialog period = ((DialogFragment) remind.getSupportFragmentManager().findFragmentByTag(RemindPeriodDialog.class.getName())).getDialog();
        period.findViewById(R.id.cl_saturday).performClick();
        period.findViewById(R.id.cl_sunday).performClick();
        period.findViewById(R.id.tv_save).performClick();
        remind.findViewById(R.id.btn_save).performClick();
        TestApp.waitFor(remind::isFinishing);
        // One string checks three fields: is_close back at 0 after the off-and-on taps, the time
        // unchanged, and Saturday and Sunday added to give days 1 to 7.
        assertEquals("0 21:30 [1,2,3,4,5,6,7]", notice.get("is_close").getAsString() + " " + notice.get("notice_time").getAsString()
                + " " + notice.get("repeat_dayofweek").getAsString());
        TestApp.waitFor(() -> "每天".equals(((TextView) group.findViewById(R.id.tv_reminder_repeat)).getText().toString()));
        // Seeded only now, so the background screen opened next lists exactly this one entry.
        store.list("chat_backgrounds").add(obj("img_src", "bg/star.png", "img_name", "星空", "thumbnail_src", "bg/star_s.png"));
        ChatBackgroundActivity background = click(group, R.id.tv_chat_bg, ChatBackgroundActivity.class);
        RecyclerView grid = background.findViewById(R.id.recycler_bg);
        TestApp.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        TestApp.waitFor(background::isFinishing);
        assertEquals("bg/star.png", store.find("users", "user_id", String.valueOf(me)).get("chat_bg_src").getAsString());

        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        PushSettingV2Activity push = click(settings, R.id.cl_push_switch, PushSettingV2Activity.class);
        ViewGroup rows = push.findViewById(R.id.container);
        TestApp.waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        TestApp.waitFor(() -> store.list("switches", me).get(0).getAsJsonObject().get("switch_status").getAsInt() == 0);
        rows.getChildAt(1).performClick();
        TestApp.waitFor(() -> store.list("switches", me).get(1).getAsJsonObject().get("switch_status").getAsInt() == 1);

        SettingAndBindActivity account = click(settings, R.id.accountSettingView, SettingAndBindActivity.class);
        VerifyIdentityActivity verify = click(account, R.id.ll_bind_mobile, VerifyIdentityActivity.class);
        ((EditText) verify.findViewById(R.id.et_pwd)).setText("abc12");
        // A wrong password only toasts and stays here; the right one below lets the same button
        // start the mobile screen.
        verify.findViewById(R.id.btn_next).performClick();
        assertEquals("密码输入有误", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.et_pwd)).setText(TestApp.PASSWORD);
        BindOrUpdateMobileActivity change = click(verify, R.id.btn_next, BindOrUpdateMobileActivity.class);
        ((EditText) change.findViewById(R.id.et_mobile)).setText("13910100011");
        change.findViewById(R.id.tv_send_code).performClick();
        // The server notes the last code it sent to each number; the test waits for it and types
        // that code.
        TestApp.waitFor(() -> TestApp.server().lastCode("13910100011") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(TestApp.server().lastCode("13910100011"));
        click(change, R.id.btn_complete, SettingAndBindActivity.class);
        assertEquals("13910100011", store.find("users", "user_id", String.valueOf(me)).get("mobile").getAsString());
    }

    /** Draws the pattern (nodes 0-8, row by row) on the gesture view, as a finger does. */
    static void draw(View view, int... nodes) {
        // Renders the view once into an off-screen bitmap of its own size, so its drawing code has
        // run before any touch arrives.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float r = BitmapFactory.decodeResource(view.getResources(), R.drawable.point_error).getHeight() / 2;
        // Centre spacing: three nodes of width 2r across 75% of the screen width, the gap
        // truncated to int; width 1000 and r 50 give gap (750-300)/2 = 225, step 325, centres 50,
        // 375, 700.
        float step = 2 * r + (int) ((ScreenUtil.queryScreenWidth() * 0.75 - 6.0f * r) / 2.0);
        // One pass more than there are nodes: for 0,1,2,5 that is DOWN 0, MOVE 1, 2, 5, then UP on
        // 5, the clamped last node.
        for (int i = 0; i <= nodes.length; i++) {
            int node = nodes[Math.min(i, nodes.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == nodes.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Column is node % 3 and row node / 3, so node 5 sits at column 2, row 1, i.e. (r +
            // 2·step, r + step).
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r + step * (node % 3), r + step * (node / 3), 0));
        }
    }

    @Test
    public void theLockIsDrawnTwiceThenTurnedOff() {
        TestApp.login("13910100012");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        MySettingActivity settings = click(home, R.id.rl_setting, MySettingActivity.class);
        GestureActivity gesture = click(settings, R.id.tv_pwd_lock, GestureActivity.class);
        View pad = gesture.findViewById(R.id.gesture_view);
        draw(pad, 0, 1, 2);
        assertEquals("至少连接4个节点", ((TextView) gesture.findViewById(R.id.tv_hint)).getText().toString());
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 5);
        LockSettingActivity lock = TestApp.open(TestApp.nextStarted(LockSettingActivity.class));
        // The saved password is the node numbers in order, 0,1,2,5 read as 0125, and the lock is
        // on.
        assertEquals("0125", GestureLockStore.getGestureLock().getGesturePwd());
        assertTrue(GestureLockStore.getGestureLock().isOpen());
        lock.findViewById(R.id.switch_gesture).performClick();
        assertFalse(GestureLockStore.getGestureLock().isOpen());
    }
}
