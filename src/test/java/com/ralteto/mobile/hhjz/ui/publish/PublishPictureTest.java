/*
 * Covers the picture editor: a draft kept when leaving and restored on reopening, an @-mention
 * picked from a search dialog, and publishing to the server. topic() and publisher() are
 * package-visible helpers that the video test also calls. topic() has to run after login because
 * it follows a tag through the authenticated API, and publisher() needs the topic screen topic()
 * returns. A second user is registered and given a nick first so the mention search has someone to
 * find.
 */
package com.ralteto.mobile.hhjz.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.publish.draft.DraftHelper;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyInterestGroupActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A picture post from a topic's publish menu: the photo picked and the text typed are kept as a draft on leaving,
 * reopened from the same menu, given a user found after an "@" and published with the topic's tag, the new post then at
 * the top of the open topic's list.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishPictureTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** The topic screen of a joined topic, opened from the square tab's groups grid. */
    static Activity topic(String tag) {
        // Following the tag before home opens makes it a joined topic in the groups grid.
        RetrofitManager.getInstance().getAuthApi().followTag(tag, 1).blockingFirst();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        // The expected activity class is passed to nextStarted, tying each step to the screen it
        // should open.
        Activity groups = TestApp.open(TestApp.nextStarted(MyInterestGroupActivity.class));
        RecyclerView grid = groups.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> topics = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        TestApp.waitFor(() -> topics.getData().size() > 1);
        topics.getOnItemClickListener().onItemClick(topics, grid, 0);
        // Storage permissions are granted here so editors opened from this topic can reach the
        // album.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return TestApp.open(TestApp.nextStarted(TopicActivity.class));
    }

    /** The editor the topic's publish menu opens from the given item. */
    static FragmentActivity publisher(Activity topic, int item, Class<? extends Activity> screen) {
        ViewGroup bar = (ViewGroup) topic.findViewById(R.id.iv_topic_send_avatar).getParent(); // the topic's publish bar
        // Every bar child with the publish id is clicked; the popup it shows is then read from the
        // application shadow and the given item clicked.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).getId() == R.id.publishView) bar.getChildAt(i).performClick();
        shadowOf(TestApp.app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return TestApp.open(TestApp.nextStarted(screen));
    }

    @Test
    public void aPictureIsDraftedReopenedAndPublished() throws Exception {
        TestApp.register("13910600008");
        // The second user's stored row gets the nick the mention search looks for, and is kept to
        // read its user_id later.
        JsonObject runner = TestApp.server().store.find("users", "mobile", "13910600008");
        runner.addProperty("nick", "跑跑");
        int me = TestApp.login("13910600007").getUser_id();
        Activity topic = topic("猫");
        FragmentActivity editor = publisher(topic, R.id.tv_publish_image, PublishImageActivity.class);
        // Opening the picture editor starts the album with no further tap, so its intent is taken
        // straight away.
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File png = new File(TestApp.app().getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // Half a second of idle lets the editor take in the picked photo before the text is typed.
        TestApp.idle(java.time.Duration.ofMillis(500));
        ((EditText) editor.findViewById(R.id.etInput)).setText("晒猫");
        // Back must finish the editor; the photo and text are expected back from the draft when
        // the same menu item is used again.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        FragmentActivity again = publisher(topic, R.id.tv_publish_image, PublishImageActivity.class);
        TestApp.idle(java.time.Duration.ofMillis(300));
        // The restored text is trimmed before comparing, so surrounding whitespace does not
        // matter.
        assertEquals("晒猫", ((EditText) again.findViewById(R.id.etInput)).getText().toString().trim());
        // an "@" typed offers the users found by a word; the one picked is linked in the text
        EditText input = again.findViewById(R.id.etInput);
        // The cursor goes to the end before the "@" is appended, so the mention follows the
        // restored text; the dialog it opens is read as the latest dialog.
        input.setSelection(input.length());
        input.getText().append("@");
        Dialog mention = ShadowDialog.getLatestDialog();
        ((EditText) mention.findViewById(R.id.edSearch)).setText("跑");
        ((EditText) mention.findViewById(R.id.edSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> Views.row(mention.findViewById(R.id.recyclerViewSearch), "跑跑") != null);
        Views.row(mention.findViewById(R.id.recyclerViewSearch), "跑跑").performClick();
        again.findViewById(R.id.tvPublish).performClick();
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "user_id", String.valueOf(me)) != null);
        JsonObject content = TestApp.server().store.find("posts", "user_id", String.valueOf(me)).getAsJsonObject("content");
        // The picked user shows as plain "@nick" in text, and the next check expects a "u" plus
        // their user id in html_text.
        assertEquals("晒猫 @跑跑", content.get("text").getAsString().trim());
        assertTrue(content.get("html_text").getAsString().contains("u" + runner.get("user_id").getAsInt()));
        assertEquals("[\"猫\"]", content.get("tags").toString());
        assertEquals(1, content.getAsJsonArray("imgs").size());
        assertTrue(content.getAsJsonArray("imgs").get(0).getAsJsonObject().get("img_src").getAsString().startsWith(TestApp.server().baseUrl()));
        TestApp.waitFor(() -> HelperRegistry.getPublishDraftRepository().findByDraftId(DraftHelper.INSTANCE.getDefaultImageDraftId()) == null); // once the answer is in
        RecyclerView posts = Views.first(topic.findViewById(R.id.topic_container), RecyclerView.class);
        // The topic screen is still open underneath, so the new post must become its first row,
        // carry the mention text and be on screen.
        TestApp.waitFor(() -> posts.getChildCount() > 0 && Views.texts(posts.getChildAt(0)).toString().contains("晒猫 @跑跑") && Views.onScreen(posts.getChildAt(0)));
    }
}
