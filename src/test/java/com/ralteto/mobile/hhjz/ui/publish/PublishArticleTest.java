/*
 * Drives the article editor end to end under Robolectric against the server that TestApp starts
 * once for the class. Login and the tag follow go through the app's API client. Navigation runs
 * from home to the square tab, the groups grid, the first topic, the publish popup and then the
 * editor, each screen opened from the intent TestApp.nextStarted returns. Checks read the server's
 * store directly, so each step waits on store contents rather than on the UI.
 */
package com.ralteto.mobile.hhjz.ui.publish;

import static com.ralteto.mobile.hhjz.Views.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog;
import com.ralteto.mobile.hhjz.ui.publish.widget.SimpleInputDialog;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * An article published from a topic's publish menu: refused without text, saved as a draft on the server,
 * then given a cover from the album and published into a new collection under the topic's tag; the draft goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishArticleTest {
    /**
     * Runs once before the test method, so the server and its store are shared by everything in
     * this class.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void articleIsDraftedThenPublishedIntoANewCollection() throws Exception {
        // The user id keys the server's draft and collection lists checked below.
        int me = TestApp.login("13900000802").getUser_id();
        // Following the tag before home opens makes it one of the user's topics, and blockingFirst
        // waits for the call to finish.
        RetrofitManager.getInstance().getAuthApi().followTag("猫", 1).blockingFirst();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelFirst).performClick();
        Activity groups = TestApp.open(TestApp.nextStarted());
        RecyclerView grid = groups.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> topics = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // At least two topics must load before the one at position 0 is clicked; the tags
        // assertion at the end expects that topic to carry the followed tag.
        TestApp.waitFor(() -> topics.getData().size() > 1);
        topics.getOnItemClickListener().onItemClick(topics, grid, 0);
        Activity topic = TestApp.open(TestApp.nextStarted());
        ViewGroup bar = (ViewGroup) topic.findViewById(R.id.iv_topic_send_avatar).getParent(); // the topic's publish bar
        // The publish view is matched by id among the bar's own children, and every child with
        // that id is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i).getId() == R.id.publishView) bar.getChildAt(i).performClick();
        // The publish menu is a popup window, not an activity, so it is read through the
        // application shadow as the latest popup shown.
        PopupWindow menu = shadowOf(TestApp.app()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_publish_article).performClick();
        FragmentActivity editor = TestApp.open(TestApp.nextStarted());

        // A publish tap with no body text must only raise this toast, which is checked before
        // anything is typed.
        editor.findViewById(R.id.tvPublish).performClick();
        assertEquals("请填写正文内容", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.etTitle)).setText("猫咪日记");
        first(editor.findViewById(R.id.richEditText), EditText.class).setText("第一章：捡到一只猫");
        editor.findViewById(R.id.tvSaveDraft).performClick();
        // Saving the draft is asynchronous, so the store is polled until exactly one draft exists
        // for this user.
        TestApp.waitFor(() -> TestApp.server().store.list("drafts", me).size() == 1);
        assertEquals("猫咪日记", TestApp.server().store.list("drafts", me).get(0).getAsJsonObject().getAsJsonObject("content").get("title").getAsString());

        // A real 40x40 PNG is written so the album result points at a file the editor can decode
        // and upload.
        File png = new File(TestApp.app().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.tvAddCover).performClick();
        Intent album = TestApp.nextStarted();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The album's reply is handed to the editor through its shadow, with the picked path list
        // under the album's selection extra.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        TestApp.waitFor(() -> editor.findViewById(R.id.ivCoverPreview).getVisibility() == View.VISIBLE);

        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        editor.findViewById(R.id.tvPublish).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        // The collection picker is a dialog fragment tagged with its class's canonical name; the
        // idle before gives its transaction time to commit.
        DialogFragment collections = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(PublishCollectionDialog.class.getCanonicalName());
        collections.getDialog().findViewById(R.id.tvCreateCollection).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        DialogFragment name = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SimpleInputDialog");
        ((EditText) name.getDialog().findViewById(R.id.et_simple_input)).setText("猫咪日记");
        name.getDialog().findViewById(R.id.tv_simple_sure).performClick();
        // Creating the collection writes to the server first; after a short idle the picker is
        // looked up again by tag instead of reusing the earlier reference.
        TestApp.waitFor(() -> TestApp.server().store.list("collections", me).size() == 1);
        TestApp.idle(java.time.Duration.ofMillis(300));
        collections = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(PublishCollectionDialog.class.getCanonicalName());
        RecyclerView list = collections.getDialog().findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> list.getChildCount() == 1);
        // Picking the new collection's only row sends the post, which is then found in the store
        // by this user's id.
        list.getChildAt(0).performClick();
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "user_id", String.valueOf(me)) != null);
        JsonObject post = TestApp.server().store.find("posts", "user_id", String.valueOf(me));
        JsonObject content = post.getAsJsonObject("content");
        assertEquals("猫咪日记", content.get("title").getAsString());
        assertEquals("第一章：捡到一只猫", content.getAsJsonArray("blocks").get(0).getAsJsonObject().get("text").getAsString());
        // Tags serialize as a JSON array, so the single topic tag compares as ["猫"].
        assertEquals("[\"猫\"]", content.get("tags").toString());
        // The post's collection field must equal the post_id of the collection created above.
        assertEquals(TestApp.server().store.list("collections", me).get(0).getAsJsonObject().get("post_id"), post.get("collection"));
        assertTrue(content.get("cover_src").getAsString().startsWith(TestApp.server().baseUrl()));
        // Publishing removes the draft saved earlier.
        assertEquals(0, TestApp.server().store.list("drafts", me).size());
    }
}
