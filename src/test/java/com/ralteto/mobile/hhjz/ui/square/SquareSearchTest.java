package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareSearchActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.AssociationalWord;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareSearchTabFragment;
import com.ralteto.mobile.hhjz.ui.square.fragment.UserListFragment;
import com.ralteto.mobile.hhjz.widget.textbanner.TextBannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Square search from the groups screen's search banner: a typed word offers the topics holding it and itself;
 * the word finds the posts holding it, shown under the results' tabs, and the users whose names hold it (those of the
 * word searched next, once it is); a topic's whole name, searched, enters the topic.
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
        for (String[] user : new String[][]{{"13910600002", "读书郎"}, {"13910600003", "跑跑"}}) {
            TestApp.register(user[0]);
            TestApp.server().store.find("users", "mobile", user[0]).addProperty("nick", user[1]);
        }
        TestApp.login("13910600001");
        SquareFeedTest.publish("读完了三体", "读书");
        SquareFeedTest.publish("晨跑五公里", "跑步");
        Activity groups = SquareFeedTest.groups();
        TextBannerView banner = groups.findViewById(R.id.txtBanner);
        // the screen's typing debounce counts the main looper's clock, as its layout does (in real time, a slow start
        // let the screen's first, empty text hide the results before their pages were made)
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        TestApp.waitFor(() -> ((ViewFlipper) banner.getChildAt(0)).getDisplayedChild() == 0); // tapped on its first word
        banner.getChildAt(0).performClick();
        SquareSearchActivity search = TestApp.open(TestApp.nextStarted(SquareSearchActivity.class));
        // typed once the posts' first page hears the search: pages made later start from an empty word
        TestApp.waitFor(() -> {
            SquareSearchTabFragment first = Views.fragment(search, SquareSearchTabFragment.class);
            return first != null && first.isSupportVisible();
        });
        EditText keys = search.findViewById(R.id.et_keys);
        keys.setText("读");
        RecyclerView words = search.findViewById(R.id.resultRecyclerview);
        BaseQuickAdapter<AssociationalWord, ?> prompts = (BaseQuickAdapter<AssociationalWord, ?>) words.getAdapter();
        TestApp.waitFor(() -> prompts.getData().size() == 2);
        assertEquals("读书", prompts.getData().get(0).content);
        prompts.getOnItemClickListener().onItemClick(prompts, words, 1); // the word itself: searched in place
        TestApp.waitFor(() -> Views.onScreen(Views.withText(search.findViewById(R.id.container), "读完了三体"))); // its row shows
        assertFalse(Views.text(search.findViewById(R.id.container)).contains("晨跑五公里"));
        Views.click(search.findViewById(R.id.container), "用户"); // the users whose names hold the word
        TestApp.waitFor(() -> Views.onScreen(Views.withText(users(search), "读书郎")));
        assertFalse(Views.text(users(search)).contains("跑跑"));
        keys.setText("跑"); // searched again: the user page takes the new word
        TestApp.waitFor(() -> words.getVisibility() == View.VISIBLE);
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> Views.onScreen(Views.withText(users(search), "跑跑")));
        assertFalse(Views.text(users(search)).contains("读书郎"));
        Views.row(users(search), "跑跑").findViewById(R.id.actionView).performClick(); // followed from its row
        TestApp.waitFor(() -> "已关注".contentEquals(((TextView) Views.row(users(search), "跑跑").findViewById(R.id.actionView)).getText()));
        keys.setText("读书");
        TestApp.waitFor(() -> words.getVisibility() == View.VISIBLE); // the screen has taken the new text
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.nextStarted(TopicActivity.class);
        keys.setText("跑步"); // searched at once, before the typing pause: the topic of the word typed opens
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("跑步", TestApp.nextStarted(TopicActivity.class).getStringExtra("intent_topic_name"));
    }

    private static View users(Activity search) {
        return Views.fragment((SquareSearchActivity) search, UserListFragment.class).requireView();
    }
}
