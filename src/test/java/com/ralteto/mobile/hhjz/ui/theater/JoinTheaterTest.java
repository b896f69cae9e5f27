/*
 * Drives the join path for a theater owned by another user. User A creates two theaters through
 * the API, marks the second as closed on the stub server, and publishes an article whose blocks
 * link both. User B then follows the article's tag so that the square feed shows it. Tapping the
 * closed block must only show a toast, while the open one leads through the preview, the guest
 * chat and the join dialog. The outcome is checked in the server's lists, in the app's theater
 * store and in B's contact tab, and the package-level copied helper is reused by
 * CreateTheaterTest.
 */
package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static com.ralteto.mobile.hhjz.Views.texts;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.network.ApiService;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatSettingActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.square.SquareFeedTest;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterJoinPreviewActivity;
import com.ralteto.mobile.hhjz.ui.theater.dialog.JoinTheaterDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Another user's theater, opened from an article in the square that carries it: a closed one is refused, an open
 * one previews, is visited as a guest and joined from its chat (following its author), which closes the preview; B's
 * contact list then lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTheaterTest {
    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared stub server once; both users created below live on it.
        TestApp.startServer();
    }

    /**
     * Creates a theater for the currently logged-in user, with one draft star, and returns its
     * server id. blockingFirst makes the call synchronous, so the id exists before the article
     * refers to it.
     */
    private static String create(ApiService api, String name) {
        return api.createTheater("", "{theater_name:'" + name + "',tags:'[\"武侠\"]',drafts_stars:[{autokid:'1001',"
                + "star_nick:'阿狸'}]}").blockingFirst().data.theater.getTheater_id();
    }

    /**
     * Builds one article block of type theater carrying the theater's id. The name is the text the
     * feed shows and the test taps.
     */
    private static String block(String name, String id) {
        return "{type:'theater',name:'" + name + "',actors:'成员：阿狸',cover_img:'',href:'www',theater_id:'" + id + "'}";
    }

    /** The number view's text, once it is on the screen, checked to show the number that a tap on it copies. */
    static String copied(Activity screen, int id) {
        TextView number = screen.findViewById(id);
        TestApp.waitFor(() -> Views.onScreen(number));
        number.performClick();
        ClipboardManager clipboard = (ClipboardManager) TestApp.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds only the number, while the view shows it after 群号:, so the view text
        // must equal that prefix plus the clip's text.
        assertEquals("群号:" + clipboard.getPrimaryClip().getItemAt(0).getText(), number.getText().toString());
        // Clearing the clip keeps a later call from passing on a copy left behind by an earlier
        // one.
        clipboard.clearPrimaryClip();
        return number.getText().toString();
    }

    @Test
    public void anArticlesTheaterIsPreviewedVisitedAndJoined() {
        int a = ContactTestData.loginWithStars("13920150001", "阿狸").getUser_id();
        ApiService api = RetrofitManager.getInstance().getAuthApi();
        // The order matters: 旧梦, created second, is index 1 in A's list, and the next-but-one line
        // closes it by setting theater_status 2.
        String open = create(api, "雨巷");
        String closed = create(api, "旧梦");
        TestApp.server().store.list("theaters", a).get(1).getAsJsonObject().addProperty("theater_status", 2);
        api.publishPost("", "{type:'p_article',title:'招人',tags:['剧场'],blocks:[" + block("旧梦", closed) + "," + block("雨巷", open) + "]}", "", "0").blockingFirst();

        // Logging in as B switches the auth API fetched on the next line to B's account. Following
        // 剧场 is what puts the article, which is tagged 剧场, into B's feed.
        int b = TestApp.login("13920150002").getUser_id();
        RetrofitManager.getInstance().getAuthApi().followTag("剧场", 1).blockingFirst();
        View article = SquareFeedTest.firstPost(SquareFeedTest.groups()).getWindow().getDecorView();
        TestApp.waitFor(() -> texts(article).contains("雨巷"));

        Views.click(article, "旧梦");
        assertEquals("小剧场已关闭", ShadowToast.getTextOfLatestToast());
        // Tapping the closed theater starts no screen at all.
        assertNull(TestApp.nextStarted());
        Views.click(article, "雨巷");
        Activity preview = TestApp.open(TestApp.nextStarted(TheaterJoinPreviewActivity.class));
        // The preview shows the name, a count of one (its single draft star) and the 武侠 tag given
        // at creation.
        TestApp.waitFor(() -> texts(preview.getWindow().getDecorView()).containsAll(Arrays.asList("雨巷", "共1人", "武侠")));
        TestApp.waitFor(() -> Views.onScreen(Views.withText(preview.findViewById(R.id.recycler), "阿狸"))); // its star
        // Index 0 is the open theater, because it was created first.
        String number = TestApp.server().store.list("theaters", a).get(0).getAsJsonObject().get("union_num").getAsString();
        assertEquals("群号:" + number, copied(preview, R.id.tv_number)); // its number, which a tap copies
        preview.findViewById(R.id.tv_join_theater).performClick();
        FragmentActivity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        chat.findViewById(R.id.tv_join_theater).performClick(); // the guest's join: the dialog offers to follow the author
        TestApp.waitFor(() -> chat.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof JoinTheaterDialog));
        View join = chat.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof JoinTheaterDialog).findFirst().get().getView();
        assertEquals("是否要加入\"雨巷\"", ((TextView) join.findViewById(R.id.tv_message)).getText().toString());
        join.findViewById(R.id.llFollow).performClick(); // unticked, then the screen goes to the background and back
        // The four lifecycle calls run in the system's order, so the chat goes through a real stop
        // and restart while the dialog stays attached.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(chat);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        assertEquals(View.VISIBLE, join.findViewById(R.id.llFollow).getVisibility()); // still there to tick again
        // The second tap ticks follow again, so confirming the join also follows the author, which
        // the follow list reaching one entry confirms.
        join.findViewById(R.id.llFollow).performClick();
        // The preview is still open before the join is confirmed; it is expected to finish only
        // once the join has gone through.
        assertFalse(preview.isFinishing());
        join.findViewById(R.id.btn_positive).performClick();
        // The waits from here check each effect of the join in turn: B's theater list holding the
        // open id, B's author follows, the app's local store, and the preview finishing.
        TestApp.waitFor(() -> TestApp.server().store.list("theaters", b).size() == 1);
        assertEquals(open, TestApp.server().store.list("theaters", b).get(0).getAsJsonObject().get("theater_id").getAsString());
        TestApp.waitFor(() -> TestApp.server().store.list("theater_author_follows", b).size() == 1);
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater(open, b) != null); // the app has kept the joined theater
        TestApp.waitFor(preview::isFinishing);
        chat.findViewById(R.id.iv_setting).performClick(); // a member's chat settings show the number too
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterGroupChatSettingActivity.class));
        assertEquals("群号:" + number, copied(settings, R.id.tv_theater_num));

        HomeActivity again = TestApp.home();
        again.findViewById(R.id.tab_contact).performClick();
        // The contact tab lists the joined theater and leaves out the closed one, which B never
        // joined.
        TestApp.waitFor(() -> texts(again.findViewById(R.id.rv_contact)).contains("雨巷"));
        assertFalse(texts(again.findViewById(R.id.rv_contact)).contains("旧梦"));
    }
}
