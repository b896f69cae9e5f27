package com.ralteto.mobile.hhjz.ui.common.x5web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationListActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.FollowUserActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A page opened from the settings loads in the in-app web screen with the JS bridge "pwBrigde"; the page's
 * jumpToNativePage call and a ddjz:// deep link each open the native screen they name (one naming no user says so; a
 * character's sticker library, holding none, opens the pictures to upload).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void bridgeAndDeepLinkRoute() throws Exception {
        TestApp.login("13900000130");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.idle(Duration.ofMillis(300));
        shadowOf(TestApp.app()).clearNextStartedActivities(); // the login's second answer may start home again
        home.findViewById(R.id.rl_setting).performClick();
        MySettingActivity settings = TestApp.open(TestApp.nextStarted());
        shadowOf(TestApp.app()).clearNextStartedActivities();
        settings.findViewById(R.id.tv_privacy).performClick();
        BrowserActivity web = TestApp.open(TestApp.nextStarted());
        android.webkit.WebView page = (android.webkit.WebView) web.webView.getView();
        assertEquals("https://m.app.example/article/webshow/11", shadowOf(page).getLastLoadedUrl());

        WebJsBridge bridge = (WebJsBridge) shadowOf(page).getJavascriptInterface("pwBrigde");
        bridge.jumpToNativePage("{\"action\":\"openNativePage\",\"target\":\"mine\"}");
        Intent mine = TestApp.nextStarted();
        assertEquals(HomeActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(HomeActivity.PAGE_MINE, mine.getIntExtra("page_id", -1));
        // a link to a character's sticker library: the character holding none yet, the pictures to upload for it open
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge.jumpToNativePage("{\"action\":\"openNativePage\",\"target\":\"emoji_open\"}");
        assertEquals(SelectPhotoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse("ddjz://openNativePage/user_followed?snuid=sn42"))
                .setClass(TestApp.app(), BlankActivity.class));
        Intent followed = TestApp.nextStarted();
        assertEquals(FollowUserActivity.class.getName(), followed.getComponent().getClassName());
        assertEquals("sn42", followed.getStringExtra("extra_sn_uid"));
        TestApp.open(followed); // no user has that id: the list says so
        TestApp.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // a link naming a character (holding no stickers): the pictures to upload open for it
        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse("ddjz://openNativePage/emoji_open?star_id=91&auto_kid=k91&star_name=Amy"))
                .setClass(TestApp.app(), BlankActivity.class));
        Intent upload = TestApp.nextStarted(SelectPhotoActivity.class);
        assertEquals(91, upload.getIntExtra(SelectPhotoActivity.EXTRA_STAR_ID, 0));
        assertEquals("Amy", upload.getStringExtra(SelectPhotoActivity.EXTRA_STAR_NAME));
    }

    /**
     * An action call holding no JSON and a theater comment link naming no content open nothing, and the app stays
     * up; a notify link to the chats, which names no conversation type, opens the chat list.
     */
    @Test
    public void linksMissingTheirPartsStayUp() throws Exception {
        TestApp.login("13900000131");
        TestApp.home();
        shadowOf(TestApp.app()).clearNextStartedActivities();
        BrowserActivity web = TestApp.open(new Intent(TestApp.app(), BrowserActivity.class)
                .putExtra(BrowserActivity.URL_KEY, "https://m.app.example/article/webshow/11"));
        android.webkit.WebView page = (android.webkit.WebView) web.webView.getView();
        WebJsBridge bridge = (WebJsBridge) shadowOf(page).getJavascriptInterface("pwBrigde");
        bridge.bridge2Action("");
        TestApp.idle(Duration.ofMillis(300));

        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse("ddjz://openNativePage/theater_content_comment?theater_id=1"))
                .setClass(TestApp.app(), BlankActivity.class));
        TestApp.open(new Intent(Intent.ACTION_VIEW, Uri.parse("ddjz://openNativePage/notify?type=conversation"))
                .setClass(TestApp.app(), BlankActivity.class));
        TestApp.nextStarted(ConversationListActivity.class);
    }

    /** A link on the app's page to another site loads that site in the same screen, without the bridge. */
    @Test
    public void aLinkToAnotherSiteLeavesTheBridgeBehind() throws Exception {
        TestApp.login("13900000132");
        BrowserActivity web = TestApp.open(new Intent(TestApp.app(), BrowserActivity.class)
                .putExtra(BrowserActivity.URL_KEY, "https://m.app.example/article/webshow/11"));
        android.webkit.WebView page = (android.webkit.WebView) web.webView.getView();
        assertNotNull(shadowOf(page).getJavascriptInterface("pwBrigde"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://other.example/page");
        assertNull(shadowOf(page).getJavascriptInterface("pwBrigde"));
    }
}
