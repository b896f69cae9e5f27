/*
 * Publishes a video through the editor that PublishPictureTest's topic() and publisher() helpers
 * open, then checks the post on the server. A text post with a second tag is published first so
 * the add-tag search has a tag to find. The picked file holds only bytes, and Robolectric's media
 * retriever shadow is given a frame for its path to serve as the cover. The add-tag screen's
 * result is handed back to the editor by hand.
 */
package com.ralteto.mobile.hhjz.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishAddTagActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity;
import com.ralteto.mobile.hhjz.ui.publish.fragment.PublishTagFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A video post from a topic's publish menu: the video picked from the album is uploaded with its first frame as
 * the cover; a second tag is found by a part of its name on the add-tag screen (blank text can't be added); the post
 * goes out with the text and both tags.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void aVideoIsUploadedWithItsCoverAndPublished() throws Exception {
        TestApp.login("13910600008");
        // The seeded text post carries the tag that the partial search below must match.
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_text\",\"text\":\"橘猫打盹\",\"tags\":[\"橘猫\"]}", "", "0").blockingFirst();
        FragmentActivity editor = PublishPictureTest.publisher(PublishPictureTest.topic("猫"), R.id.tv_publish_video, PublishVideoActivity.class);
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File mp4 = new File(TestApp.app().getCacheDir(), "sea.mp4");
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            // The file is 2048 zero bytes; no decoding is needed because the frame comes from the
            // retriever shadow.
            out.write(new byte[2048]);
        }
        // The shadow returns this 32x18 bitmap at time 0 for this path, which the editor takes as
        // the first-frame cover.
        ShadowMediaMetadataRetriever.addFrame(mp4.getPath(), 0, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(mp4.getPath());
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // Two seconds of idle let the editor take in the picked video before the text is entered.
        TestApp.idle(java.time.Duration.ofSeconds(2));
        ((EditText) editor.findViewById(R.id.etInput)).setText("海浪");
        ViewGroup tags = editor.findViewById(R.id.publishTagGroup);
        tags.getChildAt(tags.getChildCount() - 1).performClick(); // the add-tag chip
        FragmentActivity add = TestApp.open(TestApp.nextStarted(PublishAddTagActivity.class));
        EditText search = add.findViewById(R.id.etSearch);
        // A blank query must leave the add button disabled; then a part of the seeded tag's name
        // is typed.
        search.setText(" ");
        assertFalse(add.findViewById(R.id.tvPublish).isEnabled());
        search.setText("橘");
        Fragment result = null;
        // The results live in a PublishTagFragment, and the last such fragment in the manager is
        // used.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) if (f instanceof PublishTagFragment) result = f;
        RecyclerView found = result.getView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> found.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) found.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, found, 0);
        // Robolectric does not pass results between activities by itself, so the add screen's
        // result code and intent go to the editor under the request it started.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        TestApp.idle(java.time.Duration.ofSeconds(1));
        editor.findViewById(R.id.tvPublish).performClick();
        // The post is looked up by type, because the seeded text post was made by the same user.
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "type", "p_video") != null);
        JsonObject content = TestApp.server().store.find("posts", "type", "p_video").getAsJsonObject("content");
        assertEquals("p_video", content.get("type").getAsString());
        assertEquals("海浪", content.get("text").getAsString());
        // Tags come out in order, the topic's tag first and the added one second.
        assertEquals("[\"猫\",\"橘猫\"]", content.get("tags").toString());
        assertTrue(content.get("video_src").getAsString().startsWith(TestApp.server().baseUrl()));
        assertTrue(content.get("cover_src").getAsString().startsWith(TestApp.server().baseUrl()));
    }
}
