package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.square.activity.ForwardPostActivity;
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareFavoriteDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J39: a post opened from the groups feed is collected into the default folder and forwarded with a word. */
@RunWith(RobolectricTestRunner.class)
public class SquareForwardTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Clicks the button with this title in the share dialog's row. */
    static void pick(FragmentActivity screen, int row, String title) {
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog") != null);
        DialogFragment share = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog");
        RecyclerView buttons = share.getDialog().findViewById(row);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) buttons.getAdapter();
        int at = Views.texts(buttons).indexOf(title);
        items.getOnItemClickListener().onItemClick(items, buttons, at);
        TestApp.idle(java.time.Duration.ofMillis(200));
    }

    @Test
    public void aPostIsCollectedAndForwarded() {
        TestApp.login("13910600010");
        SquareFeedTest.publish("夕阳", "风景");
        int me = TestApp.login("13910600011").getUser_id();
        RetrofitManager.getInstance().getAuthApi().followTag("风景", 1).blockingFirst();
        FragmentActivity post = SquareFeedTest.firstPost(SquareFeedTest.groups());
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("夕阳")));

        post.findViewById(R.id.titleBarView).findViewById(R.id.tv_setting).performClick();
        pick(post, R.id.otherListView, "收藏");
        DialogFragment folders = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag(SquareFavoriteDialog.class.getName());
        RecyclerView list = folders.getDialog().findViewById(R.id.rv_square_favorite);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        rows.getOnItemClickListener().onItemClick(rows, list, 0);
        JsonObject folder = TestApp.server().store.list("favorites", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> folder.getAsJsonArray("posts").size() == 1);
        String original = TestApp.server().store.find("posts", "type", "p_text").get("post_id").getAsString();
        assertEquals(original, folder.getAsJsonArray("posts").get(0).getAsString());

        post.findViewById(R.id.tv_bottom_share).performClick();
        pick(post, R.id.channelListView, "叨叨圈");
        Activity forward = TestApp.open(TestApp.nextStarted(ForwardPostActivity.class));
        ((EditText) forward.findViewById(R.id.et_content)).setText("一起看");
        forward.findViewById(R.id.tv_submit).performClick();
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "user_id", String.valueOf(me)) != null);
        JsonObject content = TestApp.server().store.find("posts", "user_id", String.valueOf(me)).getAsJsonObject("content");
        assertEquals(original, content.get("reprint_id").getAsString());
        assertEquals("一起看", content.get("text").getAsString());
    }
}
