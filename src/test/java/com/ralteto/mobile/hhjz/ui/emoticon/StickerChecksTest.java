package com.ralteto.mobile.hhjz.ui.emoticon;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.ui.emoticon.OwnStickersTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.UStar;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** Own stickers: a sticker deleted from its preview leaves the other checks of the screen on their stickers. */
@RunWith(RobolectricTestRunner.class)
public class StickerChecksTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** On the 移除 screen: the checked sticker is the one removed. */
    @Test
    public void removeCheckedStickersAfterOneIsDeleted() {
        int userId = TestApp.login("13910400011").getUser_id();
        StubServer server = TestApp.server();
        JsonArray added = server.store.list("added_emoticons", userId);
        Activity stickers = open(userId, 93);
        for (String id : List.of("931", "932", "933")) { // the user's own uploads, added
            server.store.find("emoticons", "image_id", id).addProperty("uploader", userId);
            added.add(id);
        }
        TestApp.waitFor(() -> stickers.findViewById(R.id.emoticonAddedParentView).hasOnClickListeners()); // the library's header is in
        stickers.findViewById(R.id.emoticonAddedParentView).performClick();
        TestApp.open(TestApp.nextStarted(EmoticonAddedActivity.class)).findViewById(R.id.tv_save).performClick();
        FragmentActivity remove = TestApp.open(TestApp.nextStarted(EmoticonDeleteActivity.class));
        RecyclerView grid = layout(loaded(remove, 0));
        grid.getChildAt(2).findViewById(R.id.checkBox).performClick(); // the second sticker, checked
        grid.getChildAt(1).performClick(); // the first one's preview
        deleteInPreview(remove, "931");
        TestApp.waitFor(() -> added.size() == 2 && adapter(grid).getData().size() == 2);
        remove.findViewById(R.id.tv_save).performClick();
        confirm(remove);
        TestApp.waitFor(() -> added.size() == 1);
        assertEquals("933", added.get(0).getAsString());
        grid.getChildAt(1).performClick(); // a preview, open when the screen is rebuilt as a rotation does, is closed
        TestApp.waitFor(() -> remove.getSupportFragmentManager().findFragmentByTag("EmoticonPreviewDialog") != null);
        assertNull(TestApp.rebuilt(remove).getSupportFragmentManager().findFragmentByTag("EmoticonPreviewDialog"));
    }

    /** On the 查看全部 screen: the checked sticker is the one imported. */
    @Test
    public void importCheckedStickersAfterOneIsDeleted() {
        int userId = TestApp.login("13910400012").getUser_id();
        StubServer server = TestApp.server();
        JsonArray added = server.store.list("added_emoticons", userId);
        Activity stickers = open(userId, 94);
        server.store.find("emoticons", "image_id", "942").addProperty("uploader", userId); // the user's own upload
        stickers.findViewById(R.id.emoticonSearchView).performClick();
        Activity search = TestApp.open(TestApp.nextStarted(EmoticonSearchActivity.class));
        EditText key = search.findViewById(R.id.emoticonSearchView);
        key.setText("难过");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        layout((RecyclerView) layout(loaded(search, 0)).getChildAt(0).findViewById(R.id.rvImages)).getChildAt(1).performClick();
        FragmentActivity all = TestApp.open(TestApp.nextStarted(EmoticonAllActivity.class));
        RecyclerView grid = layout(loaded(all, 0));
        grid.getChildAt(1).findViewById(R.id.checkState).performClick(); // 943, checked
        grid.getChildAt(0).findViewById(R.id.imageView).performClick(); // 942's preview
        deleteInPreview(all, "942");
        TestApp.waitFor(() -> adapter(grid).getData().size() == 1);
        all.findViewById(R.id.tvSubmit).performClick();
        TestApp.waitFor(() -> added.size() == 1);
        assertEquals("943", added.get(0).getAsString());
    }

    /** StickersTest.open, the device given the character first: the second login in a JVM stores no characters (as TeachCharacterTest). */
    private static Activity open(int userId, int star) {
        HelperRegistry.getUStarRepository().insertStar(new Gson().fromJson(StickersTest.character(userId, star), UStar.class));
        return StickersTest.open(userId, star);
    }

    /** Deletes the sticker shown in the screen's preview, from its settings. */
    private static void deleteInPreview(FragmentActivity screen, String imageId) {
        TestApp.waitFor(() -> Views.fragment(screen, EmoticonPreviewFragment.class) != null);
        EmoticonPreviewFragment page = Views.fragment(screen, EmoticonPreviewFragment.class);
        TestApp.waitFor(() -> imageId.equals(Views.text(page.getView(), R.id.tvPicId)));
        page.getView().findViewById(R.id.imgSetting).performClick();
        DialogFragment setting = Views.dialog(page, "EmoticonDetailSettingDialog");
        TestApp.waitFor(() -> setting.getDialog() != null);
        setting.getDialog().findViewById(R.id.tvDelete).performClick();
    }
}
