package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.widget.PublishCollectionDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleManagerChapterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * An article opened from the groups feed shows its title and chapters' text; its collection's chapter list,
 * opened by its owner from the article, renames the collection; the collection is kept as a favourite from the article
 * and let go; the article is edited from its sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void anArticleOpensWithItsText() {
        int me = TestApp.login("13910600014").getUser_id();
        String collection = RetrofitManager.getInstance().getAuthApi().createCollection("雨季").blockingFirst().data.getCollection().getPost_id();
        RetrofitManager.getInstance().getAuthApi().publishPost(collection, "{\"type\":\"p_article\",\"title\":\"雨夜\",\"text\":\"\",\"tags\":[\"小说\"],"
                + "\"blocks\":[{\"type\":\"text\",\"text\":\"第一章：雨下了一夜\",\"html_text\":\"第一章：雨下了一夜\"},"
                + "{\"type\":\"text\",\"text\":\"第二章：天晴了\",\"html_text\":\"第二章：天晴了\"}]}", "", "0").blockingFirst();
        RetrofitManager.getInstance().getAuthApi().followTag("小说", 1).blockingFirst();
        Activity article = SquareFeedTest.firstPost(SquareFeedTest.groups());
        assertEquals(SquareArticleDetailActivity.class, article.getClass());
        TestApp.waitFor(() -> Views.texts(article.getWindow().getDecorView()).contains("雨夜"));
        List<String> chapters = Views.texts(article.findViewById(R.id.article_container_view));
        assertEquals("第一章：雨下了一夜", chapters.get(0).trim());
        assertEquals("第二章：天晴了", chapters.get(1).trim());
        // the collection's one article is its first chapter and its last
        assertTrue(Views.onScreen(Views.withText(article.getWindow().getDecorView(), "上一章")));
        Views.click(article.getWindow().getDecorView(), "上一章");
        TestApp.waitFor(() -> "已经是第一章了".equals(ShadowToast.getTextOfLatestToast()));
        Views.click(article.getWindow().getDecorView(), "下一章");
        TestApp.waitFor(() -> "已经是最后一章了".equals(ShadowToast.getTextOfLatestToast()));
        // 收藏文集 keeps the collection as the reader's favourite
        Views.click(article.getWindow().getDecorView(), "收藏文集");
        TestApp.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // its collection's chapters, on the owner's screen, where the collection is renamed
        Views.click(article.getWindow().getDecorView(), "雨季");
        Activity list = TestApp.open(TestApp.nextStarted(SquareArticleManagerChapterActivity.class));
        TestApp.waitFor(() -> Views.row(list, "雨夜") != null);
        list.findViewById(R.id.tv_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("雨季集");
        name.findViewById(R.id.tv_confirm).performClick();
        TestApp.waitFor(() -> "雨季集".equals(Views.text(list, R.id.tv_chapter_name)));
        assertEquals("取消收藏", Views.text(article, R.id.tv_collect_book)); // the chapter list answers it kept
        assertEquals("雨季集", TestApp.server().store.list("collections", me).get(0).getAsJsonObject().get("title").getAsString());

        // the article edited from its sheet: the editor publishes the new title into its collection
        article.findViewById(R.id.titleBarView).findViewById(R.id.tv_setting).performClick();
        SquareForwardTest.pick((FragmentActivity) article, R.id.otherListView, "编辑");
        FragmentActivity editor = TestApp.open(TestApp.nextStarted(PublishArticleActivity.class));
        TestApp.waitFor(() -> "雨夜".equals(((EditText) editor.findViewById(R.id.etTitle)).getText().toString()));
        ((EditText) editor.findViewById(R.id.etTitle)).setText("雨停");
        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        editor.findViewById(R.id.tvPublish).performClick();
        TestApp.idle(java.time.Duration.ofMillis(200));
        RecyclerView picker = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(PublishCollectionDialog.class.getCanonicalName()))
                .getDialog().findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> picker.getChildCount() == 1);
        picker.getChildAt(0).performClick();
        TestApp.waitFor(editor::isFinishing);
        JsonObject post = TestApp.server().store.list("posts").get(0).getAsJsonObject();
        assertEquals("雨停", post.getAsJsonObject("content").get("title").getAsString());
        assertEquals(collection, post.get("collection").getAsString());

        // reopened, the article shows its collection kept, and 取消收藏 lets it go
        Activity again = SquareFeedTest.firstPost(SquareFeedTest.groups());
        TestApp.waitFor(() -> Views.texts(again).contains("取消收藏"));
        Views.click(again.getWindow().getDecorView(), "取消收藏");
        TestApp.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, TestApp.server().store.list("favorite_collections", me).size());
    }
}
