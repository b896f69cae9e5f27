package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareSearchActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;
import com.ralteto.mobile.hhjz.widget.textbanner.TextBannerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J41: square search from the groups screen's search banner: a typed word offers the topics holding it and itself;
 * the word finds the posts holding it, and a topic's whole name, searched, enters the topic.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareSearchTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void postsAreFoundByAWord() {
        TestApp.login("13910600001");
        SquareFeedTest.publish("读完了三体", "读书");
        SquareFeedTest.publish("晨跑五公里", "跑步");
        Activity groups = SquareFeedTest.groups();
        TextBannerView banner = groups.findViewById(R.id.txtBanner);
        banner.getChildAt(0).performClick();
        Activity search = TestApp.open(TestApp.nextStarted(SquareSearchActivity.class));
        // typed once the result pages are there: pages made later miss the search
        TestApp.waitFor(() -> Views.text(search.findViewById(R.id.container)).contains("默认"));
        TestApp.idle(java.time.Duration.ofMillis(500));
        EditText keys = search.findViewById(R.id.et_keys);
        keys.setText("读");
        RecyclerView words = search.findViewById(R.id.resultRecyclerview);
        BaseQuickAdapter<AssociationalWord, ?> prompts = (BaseQuickAdapter<AssociationalWord, ?>) words.getAdapter();
        TestApp.waitFor(() -> prompts.getData().size() == 2);
        assertEquals("读书", prompts.getData().get(0).content);
        prompts.getOnItemClickListener().onItemClick(prompts, words, 1); // the word itself: searched in place
        TestApp.waitFor(() -> Views.text(search.findViewById(R.id.container)).contains("读完了三体"));
        assertFalse(Views.text(search.findViewById(R.id.container)).contains("晨跑五公里"));
        keys.setText("读书");
        TestApp.idle(java.time.Duration.ofMillis(300));
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.nextStarted(TopicActivity.class);
    }
}
