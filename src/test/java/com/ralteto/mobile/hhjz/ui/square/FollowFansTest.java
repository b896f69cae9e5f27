/*
 * Sets up an author with a nick, a collection holding one text post, a theater and a post tagged
 * 摄影, then logs in a second user who follows that tag. The second user follows the author from the
 * post's title bar, which is checked in the store, and opens the author's page through the name.
 * The page's 作品 tabs are then walked in order: posts, 剧场, 文集. The fans list is opened from the
 * page, and its only row leads to the follower's own page, whose counts show one follow and no
 * fans.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;
import com.ralteto.mobile.hhjz.ui.square.activity.FollowFansActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPageActivityFragment;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPageArticlesCollectionsFragment;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPagePostFragment;
import com.ralteto.mobile.hhjz.ui.square.fragment.SquareMainPageTheaterPostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An author followed from their post's title bar; their main page, opened from it, shows them followed and their
 * post, and under 作品 their posts, theaters and collections; their fans list holds the follower, whose row opens the
 * follower's own main page.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFansTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anAuthorIsFollowedFromTheirPostAndHasAFan() {
        int author = TestApp.login("13910600002").getUser_id();
        // The nick is written straight into the stored user, so the page header below can show 阿光.
        TestApp.server().store.find("users", "user_id", String.valueOf(author)).addProperty("nick", "阿光"); // set in the profile
        String anthology = RetrofitManager.getInstance().getAuthApi().createCollection("山水").blockingFirst().data.getCollection().getPost_id();
        // Passing the collection's id makes this post a chapter of 山水, which gives the 共1章 checked
        // under 文集.
        RetrofitManager.getInstance().getAuthApi().publishPost(anthology, "{\"type\":\"p_text\",\"text\":\"晚霞\"}", "", "0").blockingFirst();
        // The theater payload uses single quotes and unquoted keys; its name 江湖 is what the 剧场
        // list is searched for.
        RetrofitManager.getInstance().getAuthApi().createTheater("", "{theater_name:'江湖',drafts_stars:[{autokid:'1001',star_nick:'阿狸'}]}").blockingFirst();
        SquareFeedTest.publish("落日", "摄影");
        // From here on, every API call and screen belongs to the follower, whose id is me.
        int me = TestApp.login("13910600003").getUser_id();
        // Only 落日 carries the 摄影 tag, so it is the feed's first post; 晚霞 has no tag.
        RetrofitManager.getInstance().getAuthApi().followTag("摄影", 1).blockingFirst();
        Activity post = SquareFeedTest.firstPost(SquareFeedTest.groups());
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("落日")));
        View bar = post.findViewById(R.id.titleBarView);
        bar.findViewById(R.id.tv_follow).performClick();
        TestApp.waitFor(() -> TestApp.server().store.list("follows", me).size() == 1);
        // Follows are stored as strings made of "u" and the user id; for example, an author id of
        // 7 is stored as "u7".
        assertEquals("u" + author, TestApp.server().store.list("follows", me).get(0).getAsString());
        bar.findViewById(R.id.tv_name).performClick();

        FragmentActivity page = TestApp.open(TestApp.nextStarted(SquareMainPageActivity.class));
        TestApp.waitFor(() -> "阿光".contentEquals(((TextView) page.findViewById(R.id.tv_nick)).getText()));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tv_follow)).getText().toString());
        // The fragment is null until the pager creates it, so both its presence and its rendered
        // text are polled.
        TestApp.waitFor(() -> Views.fragment(page, SquareMainPageActivityFragment.class) != null
                && Views.texts(Views.fragment(page, SquareMainPageActivityFragment.class).requireView()).stream().anyMatch(t -> t.startsWith("落日")));
        ((TabLayout) page.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick(); // 作品: the posts themselves, then the theaters and the collections
        TestApp.waitFor(() -> Views.fragment(page, SquareMainPagePostFragment.class) != null);
        RecyclerView works = Views.fragment(page, SquareMainPagePostFragment.class).requireView().findViewById(R.id.list_square_data);
        // Two entries are expected, 落日 and the chapter 晚霞, both posted by the author; the theater
        // is listed under 剧场 and not here.
        TestApp.waitFor(() -> Views.onScreen(works) && Views.adapter(works).getData().size() == 2);
        assertNotNull(Views.row(works, "落日"));
        assertNotNull(Views.row(works, "晚霞"));
        // 剧场 and 文集 are reached by tapping their text inside the view pager, and each fragment is
        // polled until it exists.
        Views.click(page.findViewById(R.id.viewPager), "剧场");
        TestApp.waitFor(() -> Views.fragment(page, SquareMainPageTheaterPostFragment.class) != null);
        RecyclerView theaters = Views.fragment(page, SquareMainPageTheaterPostFragment.class).requireView().findViewById(R.id.verticalRecyclerView);
        // The adapter's data is filtered by type before the cast to TheaterSearch, so entries of
        // other types are skipped.
        TestApp.waitFor(() -> Views.onScreen(theaters) && Views.adapter(theaters).getData().stream()
                .anyMatch(t -> t instanceof TheaterSearch && "江湖".equals(((TheaterSearch) t).getTheater_name()))); // its row's colours are the first commit's blanks
        Views.click(page.findViewById(R.id.viewPager), "文集");
        TestApp.waitFor(() -> Views.fragment(page, SquareMainPageArticlesCollectionsFragment.class) != null);
        RecyclerView anthologies = Views.fragment(page, SquareMainPageArticlesCollectionsFragment.class).requireView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> Views.onScreen(anthologies) && Views.row(anthologies, "山水") != null);
        assertEquals("共1章", Views.text(Views.row(anthologies, "山水"), R.id.chapter_num));
        // The follow count label opens FollowFansActivity, which lists the author's fans.
        page.findViewById(R.id.tv_follow_num).performClick();
        Activity fans = TestApp.open(TestApp.nextStarted(FollowFansActivity.class));
        RecyclerView rows = fans.findViewById(R.id.recyclerView);
        BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, ?> list = (BaseQuickAdapter<SquareItemWrapper.SquareCreateInfo, ?>) rows.getAdapter();
        TestApp.waitFor(() -> list.getData().size() == 1);
        assertEquals(me, list.getData().get(0).user_id);
        // The item listener is invoked directly for position 0, so the row does not have to be
        // laid out or clicked.
        list.getOnItemClickListener().onItemClick(list, rows, 0);
        Activity mine = TestApp.open(TestApp.nextStarted(SquareMainPageActivity.class));
        // The follower follows only the author and has no fans, hence 关注 1 · 粉丝 0.
        TestApp.waitFor(() -> "关注 1 · 粉丝 0".contentEquals(((TextView) mine.findViewById(R.id.tv_follow_num)).getText()));
    }
}
