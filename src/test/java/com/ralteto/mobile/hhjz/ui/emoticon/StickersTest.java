package com.ralteto.mobile.hhjz.ui.emoticon;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.Views.row;
import static com.ralteto.mobile.hhjz.Views.text;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** J35: a character's sticker library, opened from its chat's info page: browse it, choose it, search it by tag. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void browseChooseAndSearchACharactersStickers() {
        int userId = TestApp.login("13900000730").getUser_id();
        StubServer server = TestApp.server();
        Activity stickers = open(userId, 91);
        assertEquals(3, adapter(loaded(stickers, 0)).getData().size());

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
    }

    /** A character with three public stickers; its sticker library, opened from its chat's info page. */
    static Activity open(int userId, int star) {
        StubServer server = TestApp.server();
        server.store.list("stars", userId).add(obj("autokid", "" + star, "user_id", userId, "key", "star_id", "value", star,
                "star_name", "Amy", "star_nick", "Amy", "self_nick", "me", "headimg", "", "bg_img", "", "on_line", 0,
                "is_friend", 1, "role_id", 3, "make_friend_time", star, "person_key", "p" + star, "group_chat_key", "const::friend"));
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
