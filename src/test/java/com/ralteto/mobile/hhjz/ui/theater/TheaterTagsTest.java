/*
 * Drives a theater's settings against the test server to add a tag and set a cover. It seeds one
 * theater and three recommended tags, then reaches settings through the contact tab and group
 * chat. It opens the tag picker, narrows the list with a search, picks a row and feeds the
 * picker's result back to settings. It then checks the stored tag on the server and on screen.
 * Next it writes a small PNG, answers the album request with its path, and waits until the
 * server's cover points at the server itself.
 */
package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.ralteto.mobile.hhjz.Views.texts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAddTagsActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Tags and cover: the creator tags a theater from its settings (opened from the contact tab): 添加标签 lists the
 * recommended tags, a search narrows them, the picked one is saved on the server and shown; a picture from the album
 * becomes its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class TheaterTagsTest {
    /**
     * Starts the shared test server once, before this class's test runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTagIsPickedFromTheRecommendedOrFound() throws Exception {
        int me = ContactTestData.register("13910300004").get("user_id").getAsInt();
        TestApp.server().store.list("theaters", me).add(JsonParser.parseString("{theater_id:'11',autokid:'11',user_id:" + me
                + ",theater_name:'江湖',real_theater_name:'江湖',theater_user_type:1,guide_id:'tg11'}"));
        // Two of the three tags contain 悬疑, so searching for it should leave exactly two rows.
        TestApp.server().store.list("theater_tags").addAll(JsonParser.parseString("[{tag:'武侠'},{tag:'悬疑'},{tag:'悬疑推理'}]").getAsJsonArray());
        TestApp.login("13910300004");
        HomeActivity home = TestApp.home();
        TestApp.waitFor(() -> HelperRegistry.getTheaterStore().findTheater("11", me) != null); // saved by the start's loading, which the contact tab lists
        home.findViewById(R.id.tab_contact).performClick();
        RecyclerView list = home.findViewById(R.id.rv_contact);
        TestApp.waitFor(() -> texts(list).contains("江湖"));
        Views.click(list, "江湖");
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> "江湖".equals(((TextView) chat.findViewById(R.id.tv_title)).getText().toString()));
        chat.findViewById(R.id.iv_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterSelfSettingActivity.class));

        Views.click(settings.getWindow().getDecorView(), "添加标签");
        Intent pick = TestApp.nextStarted(TheaterAddTagsActivity.class);
        Activity tags = TestApp.open(pick);
        RecyclerView found = tags.findViewById(R.id.recyclerView);
        BaseQuickAdapter<Object, ?> rows = (BaseQuickAdapter<Object, ?>) found.getAdapter();
        // Waits for all three recommended tags to be listed before searching, so the drop to two
        // below comes from the filter.
        TestApp.waitFor(() -> rows.getData().size() == 3);
        ((TextView) tags.findViewById(R.id.et_search)).setText("悬疑");
        TestApp.waitFor(() -> rows.getData().size() == 2);
        // In the filtered list, index 1 is 悬疑推理, as the assertion on the server's tags confirms.
        rows.getOnItemClickListener().onItemClick(rows, found, 1);
        // Settings only learns the pick when the tag screen's result intent is handed back against
        // the original request.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        // Fetched once and polled below. The waits therefore rely on the server updating this
        // stored object in place.
        JsonObject theater = TestApp.server().store.list("theaters", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> theater.has("tags"));
        // Tags are stored as a string holding a JSON array, here with the single picked tag.
        assertEquals("[\"悬疑推理\"]", theater.get("tags").getAsString());
        TestApp.waitFor(() -> texts(settings.getWindow().getDecorView()).contains("悬疑推理"));

        // the cover: a picture from the album is uploaded and becomes the theater's cover
        File png = new File(TestApp.app().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40×40 blank bitmap written as PNG gives the cover upload a real image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted before the click, which is expected to start
        // AlbumActivity straight away.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        settings.findViewById(R.id.iv_avatar).performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The album screen itself is skipped: settings receives a selection result carrying the
        // PNG's path.
        shadowOf(settings).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // A cover URL under the server's base URL shows the file was uploaded, rather than the
        // local path being saved.
        TestApp.waitFor(() -> theater.has("cover_img") && theater.get("cover_img").getAsString().startsWith(TestApp.server().baseUrl()));
    }
}
