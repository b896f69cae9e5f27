package com.ralteto.mobile.hhjz.ui.emoticon;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * A character's sticker library, opened from its chat's info page: browse it, see a sticker's detail and the library's
 * manager page, choose it, search it by tag; the 调教 page's sticker tab shows it in use and takes the added ones instead.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void browseChooseAndSearchACharactersStickers() {
        TestApp.register("13900000731"); // the library's manager, its fan club
        int userId = TestApp.login("13900000730").getUser_id();
        StubServer server = TestApp.server();
        server.store.find("users", "mobile", "13900000731").addProperty("nick", "阿木后援会");
        server.store.object("emoticon_managers").add("91", obj("artist_name", "画师阿木", "desc", "",
                "user_id", server.store.find("users", "mobile", "13900000731").get("user_id")));
        Activity stickers = open(userId, 91);
        assertEquals(3, adapter(loaded(stickers, 0)).getData().size());
        TestApp.waitFor(() -> "Amy(3张)".equals(text(stickers, R.id.tvLibTitle))); // the library is named for its character

        // a sticker tapped shows its detail: its uploader, open to all, its tags
        loaded(stickers, 0).getChildAt(0).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("公开"));
        assertTrue(Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(List.of("u", "难过")));
        ShadowDialog.getLatestDialog().dismiss();
        // its fan club's name opens the library's manager page, with the artist
        Views.click(stickers.getWindow().getDecorView(), "阿木后援会");
        Activity about = TestApp.open(TestApp.nextStarted(EmoticonManagerAboutActivity.class));
        TestApp.waitFor(() -> Views.texts(about).contains("画师阿木"));

        ((CompoundButton) stickers.findViewById(R.id.tvLibState)).setChecked(true);
        TestApp.waitFor(() -> server.store.list("emoticon_office", userId).size() == 1);
        assertEquals("91", server.store.list("emoticon_office", userId).get(0).getAsString());

        stickers.findViewById(R.id.emoticonSearchView).performClick();
        Activity search = TestApp.open(TestApp.nextStarted());
        EditText key = search.findViewById(R.id.emoticonSearchView);
        key.setText("难过");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<?> found = adapter(loaded(search, 0)).getData();
        assertEquals(1, found.size());
        assertEquals(2, ((SearchEmoticonWrapper.EmojiCollection) found.get(0)).getEmojiNum());

        // the 调教 page's 表情包 tab: the official library chosen shows its card in use; choosing the stickers the user
        // added instead, the server keeps it
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        Activity train = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class));
        TestApp.idle(Duration.ofMillis(500));
        Views.click(train.findViewById(R.id.magic_indicator), "表情包");
        TestApp.waitFor(() -> train.findViewById(R.id.tv_emoticon_count) != null && "(3张)".equals(text(train, R.id.tv_emoticon_count)) && "使用中".equals(text(train, R.id.tv_manage))
                && "阿木后援会".equals(text(train, R.id.tv_fan_club_name)) && Views.onScreen(train.findViewById(R.id.tv_imported_manage)));
        train.findViewById(R.id.tv_imported_manage).performClick();
        TestApp.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && "使用中".equals(text(train, R.id.tv_imported_manage)));
        assertEquals(0, server.store.list("emoticon_office", userId).size());
        // the card names the character; its three pictures open the library, its fan club's page and the stickers added
        assertEquals("Amy", text(train, R.id.tv_emoticon_lib));
        for (int id : new int[]{R.id.v_add_emjio, R.id.v_manager, R.id.v_imported}) {
            assertTrue(Views.onScreen(train.findViewById(id)) && train.findViewById(id).getBackground() != null);
        }
        train.findViewById(R.id.v_add_emjio).performClick();
        TestApp.nextStarted(EmoticonMainActivity.class);
        train.findViewById(R.id.v_manager).performClick();
        assertEquals(91L, TestApp.nextStarted(EmoticonManagerAboutActivity.class).getLongExtra(EmoticonManagerAboutActivity.Companion.getSID(), 0));
        train.findViewById(R.id.v_imported).performClick();
        TestApp.nextStarted(EmoticonAddedActivity.class);
    }

    /** The character that open() gives the user, as the server lists it. */
    static JsonObject character(int userId, int star) {
        return obj("autokid", "" + star, "user_id", userId, "key", "star_id", "value", star,
                "star_name", "Amy", "star_nick", "Amy", "self_nick", "me", "headimg", "", "bg_img", "", "on_line", 0,
                "is_friend", 1, "role_id", 3, "make_friend_time", star, "person_key", "p" + star, "group_chat_key", "const::friend");
    }

    /** A character with three public stickers; its sticker library, opened from its chat's info page. */
    static Activity open(int userId, int star) {
        StubServer server = TestApp.server();
        server.store.list("stars", userId).add(character(userId, star));
        for (int i = 1; i <= 3; i++) {
            server.store.list("emoticons").add(obj("image_id", star * 10 + i, "star_id", star, "url", "https://files.test/" + i + ".png",
                    "tags", i == 1 ? "开心" : "难过", "private", 0, "uploader", 5, "imports", i, "nick", "u", "head_img", ""));
        }
        HomeActivity home = TestApp.home();
        // the contact tab lists the friends the device holds, which the home screen's start loading saves
        TestApp.waitFor(() -> HelperRegistry.getUStarRepository().findFriendStar("" + star, userId) != null);
        home.findViewById(R.id.tab_record).performClick();
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView sessions = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> text(layout(sessions)).contains("Amy"));
        row(sessions, "Amy").findViewById(R.id.content).performClick();
        Activity chat = TestApp.open(TestApp.nextStarted());
        chat.findViewById(R.id.iv_menu).performClick();
        Activity info = TestApp.open(TestApp.nextStarted());
        info.findViewById(R.id.rl_emoticon).performClick();
        return TestApp.open(TestApp.nextStarted(EmoticonMainActivity.class));
    }
}
