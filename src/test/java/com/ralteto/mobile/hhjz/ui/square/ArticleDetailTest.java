package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareArticleDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J39: an article opened from the groups feed shows its title and chapters' text. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void anArticleOpensWithItsText() {
        TestApp.login("13910600014");
        RetrofitManager.getInstance().getAuthApi().publishPost("", "{\"type\":\"p_article\",\"title\":\"雨夜\",\"text\":\"\",\"tags\":[\"小说\"],"
                + "\"blocks\":[{\"type\":\"text\",\"text\":\"第一章：雨下了一夜\",\"html_text\":\"第一章：雨下了一夜\"},"
                + "{\"type\":\"text\",\"text\":\"第二章：天晴了\",\"html_text\":\"第二章：天晴了\"}]}", "", "0").blockingFirst();
        RetrofitManager.getInstance().getAuthApi().followTag("小说", 1).blockingFirst();
        Activity article = SquareFeedTest.firstPost(SquareFeedTest.groups());
        assertEquals(SquareArticleDetailActivity.class, article.getClass());
        TestApp.waitFor(() -> Views.texts(article.getWindow().getDecorView()).contains("雨夜"));
        List<String> chapters = Views.texts(article.findViewById(R.id.article_container_view));
        assertEquals("第一章：雨下了一夜", chapters.get(0).trim());
        assertEquals("第二章：天晴了", chapters.get(1).trim());
    }
}
