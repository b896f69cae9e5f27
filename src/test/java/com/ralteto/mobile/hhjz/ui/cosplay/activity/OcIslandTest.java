/*
 * Runs three scenarios on the OC island, each seeding users, OCs, YC actors, rings or posts
 * straight into the stub server's store. Each then asserts on both the screens and the store
 * objects, which the app's requests change in place. The later login in each test is the account
 * the app acts as. Activities are taken with TestApp.nextStarted after each tap, so steps must
 * follow the order in which the screens open. The static helpers at the end find a shown
 * RecyclerView by its adapter type and click a row by its text; the other cosplay tests import
 * them too.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcCpHomeBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchOcBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentYcPlayBinding;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.InterestOcIslandFollowContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchOcAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCpAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcIslandFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcIslandTrendsContentFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcOcFragment;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The OC island, an OC's main page and follow, and a CP picked: from the square tab's OC岛, another user's OC opens on its
 * main page and is followed; its CP entry lists the user's own OCs, and one of them becomes its CP with one of the
 * user's rings; the OC's page, opened again, then leads to the CP's home with both names.
 */
@RunWith(RobolectricTestRunner.class)
public class OcIslandTest {
    /**
     * Starts the stub server once for the class; every test's logins and seeds go to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void followAnOcAndMakeItACp() {
        // ann's login only creates her account and id; bob, logged in second, is the user who
        // follows and picks the CP.
        int ann = TestApp.login("13910700011").getUser_id();
        int bob = TestApp.login("13910700010").getUser_id();
        JsonArray ocs = TestApp.server().store.list("ocs");
        // Kept as a reference so that the followers array the server fills can be read directly.
        JsonObject ali = obj("oc_id", "801", "user_id", ann, "name", "阿狸", "icon", "", "desc", "狐狸", "followers", new JsonArray());
        ocs.add(ali);
        ocs.add(obj("oc_id", "802", "user_id", bob, "name", "小叨", "icon", "", "desc", "叨叨", "followers", new JsonArray()));
        // One ring with a count of 1 sits in bob's ring list; making the CP uses it, and the count
        // is later checked to drop to 0.
        JsonObject ring = obj("ring_id", "r1", "ring_name", "银戒", "ring_head", "", "ring_count", 1, "ring_level", 1);
        TestApp.server().store.list("rings", bob).add(ring);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        // The labelFifth entry is tapped only once the square tab shows it.
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelFifth)));
        home.findViewById(R.id.labelFifth).performClick();
        OcIslandActivity island = TestApp.open(TestApp.nextStarted(OcIslandActivity.class));
        click(list(island.getWindow().getDecorView(), OcBabyContentAdapter.class), "阿狸");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        // Waits for the OC's name, which the page shows once its load returns, before tapping
        // anything on it.
        TestApp.waitFor(() -> "阿狸".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        page.findViewById(R.id.sd_follow).performClick();
        // The follow has landed when the store's followers array for 801 gets its one entry, which
        // must be bob's id.
        TestApp.waitFor(() -> ali.getAsJsonArray("followers").size() == 1);
        assertEquals(bob, ali.getAsJsonArray("followers").get(0).getAsInt());

        page.findViewById(R.id.cpView).performClick();
        // The CP entry opens a dialog fragment tagged SelectCpDialog.
        TestApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("SelectCpDialog") != null);
        Fragment select = page.getSupportFragmentManager().findFragmentByTag("SelectCpDialog");
        RecyclerView cps = list(select.requireView(), SelectCpAdapter.class);
        assertTrue(Views.onScreen(cps)); // the pager under the tabs has room
        // Measured and laid out at 1080 by 1920 pixels so that the rows are created and bound,
        // letting the first row's tvName be read.
        cps.measure(1080, 1920); // its rows drawn, bound to their FriendCp
        cps.layout(0, 0, 1080, 1920);
        // bob's one OC, 小叨, is the first row.
        assertEquals("小叨", ((android.widget.TextView) cps.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        click(cps, "小叨");
        // Fragment 0 of the dialog's children is the page that hosts the ring dialog after a pick.
        Fragment mine = select.getChildFragmentManager().getFragments().get(0);
        TestApp.waitFor(() -> mine.getChildFragmentManager().findFragmentByTag("SelectRingDialog") != null);
        // The ring picker lists bob's seeded ring; tapping 银戒 makes the CP.
        click(list(mine.getChildFragmentManager().findFragmentByTag("SelectRingDialog").requireView(), SelectRingAdapter.class), "银戒");
        TestApp.waitFor(() -> TestApp.server().store.list("oc_yc_cps").size() == 1);
        JsonObject cp = TestApp.server().store.list("oc_yc_cps").get(0).getAsJsonObject();
        // bob's 802 is the sender and ann's 801 the target, each written as 1:id.
        assertEquals("1:802 1:801", cp.get("sender").getAsString() + " " + cp.get("target").getAsString());
        // The ring object is the one held in the store, so the server's use of it shows here as a
        // count of 0.
        assertEquals(0, ring.get("ring_count").getAsInt());

        // The island activity is still open under the page, so its list is tapped again to get a
        // fresh page that loads the CP.
        click(list(island.getWindow().getDecorView(), OcBabyContentAdapter.class), "阿狸"); // again, now with its CP
        OCosplayMainPageActivity again = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        // Both conditions are waited for because the CP row must be visible and have its listener
        // set before the tap does anything.
        TestApp.waitFor(() -> again.findViewById(R.id.cpDetail).hasOnClickListeners() && again.findViewById(R.id.grp_cp).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.cpDetail).performClick();
        OcYcCpHomeActivity cpHome = TestApp.open(TestApp.nextStarted(OcYcCpHomeActivity.class));
        // The names may come in either order, so the pattern accepts 阿狸 then 小叨 or 小叨 then 阿狸,
        // with anything between them.
        TestApp.waitFor(() -> ((FragmentOcYcCpHomeBinding) DataBindingUtil.getBinding(cpHome.getSupportFragmentManager().getFragments().get(0).requireView()))
                .cpNamesText.getText().toString().matches("阿狸 .* 小叨|小叨 .* 阿狸"));
    }

    /** An OC's main page whose first load failed (the OC not on the server then) shows the OC once a pull brings it. */
    @Test
    public void anOcPageWhoseFirstLoadFailedShowsTheOcOnAPull() throws Exception {
        // ann owns the OC; the second login is the viewer.
        int ann = TestApp.login("13910700015").getUser_id();
        TestApp.login("13910700014");
        JsonArray ocs = TestApp.server().store.list("ocs");
        JsonObject xue = obj("oc_id", "821", "user_id", ann, "name", "阿雪", "icon", "", "desc", "", "followers", new JsonArray());
        ocs.add(xue);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelFifth)));
        home.findViewById(R.id.labelFifth).performClick();
        OcIslandActivity island = TestApp.open(TestApp.nextStarted(OcIslandActivity.class));
        RecyclerView babies = list(island.getWindow().getDecorView(), OcBabyContentAdapter.class);
        // The island has loaded 阿雪 once its adapter data, turned to JSON, contains the name.
        TestApp.waitFor(() -> new Gson().toJson(Views.adapter(babies).getData()).contains("阿雪"));
        // Removed only after the island list has it, so tapping the row opens a page whose first
        // load finds no OC.
        ocs.remove(xue);
        click(babies, "阿雪");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        // The loading view going GONE marks that first load as finished.
        TestApp.waitFor(() -> page.findViewById(R.id.iv_loading_ycoc_empty).getVisibility() == View.GONE);
        // Put back before the pull, so the refresh finds the OC and fills in its name.
        ocs.add(xue);
        Views.pull(page.findViewById(R.id.swipeRefreshLayout));
        TestApp.waitFor(() -> "阿雪".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
    }

    /**
     * The OC island's 动态, opened by its title: the posts made as another user's OC and YC; their posters followed from
     * the rows (the OC unfollowed again after the confirmation) and, on a post's detail, from its title bar, the YC unfollowed
     * on its main page; the OC found by name, followed and unfollowed from the search's rows; a picture posted as the user's own OC shown at the top of the trends.
     */
    @Test
    public void followOcAndYcPostersOnTheIslandsTrends() throws Exception {
        // ann owns the OC and the YC whose posts are shown; bob, logged in second, follows them.
        int ann = TestApp.login("13910700013").getUser_id();
        int bob = TestApp.login("13910700012").getUser_id();
        JsonObject ali = obj("oc_id", "811", "user_id", ann, "name", "阿狸", "icon", "", "desc", "", "followers", new JsonArray());
        TestApp.server().store.list("ocs").add(ali);
        // The YC has no followers field yet, so the wait below checks for the field before reading
        // its size.
        JsonObject shen = obj("yc_id", "812", "yc_name", "沈清", "yc_head", "", "user_id", ann, "tags", new JsonArray(), "status_count", 0);
        TestApp.server().store.list("yc_actors").add(shen);
        TestApp.server().store.list("ocs").add(obj("oc_id", "813", "user_id", bob, "name", "小叨", "icon", "", "desc", "", "followers", new JsonArray()));
        // One image list of a single 300 by 300 picture is shared by both posts.
        JsonArray imgs = new JsonArray();
        imgs.add(obj("img_src", "a.png", "width", 300, "height", 300));
        // Each entry holds an identity type, an identity id and a text, type 1 with 811 for the OC
        // and type 2 with 812 for the YC, so the post ids become p811 and p812.
        for (String[] post : new String[][]{{"1", "811", "阿狸的日常"}, {"2", "812", "沈清登场"}}) { // ann's posts as her OC and YC
            // ctime is in seconds, hence the millisecond clock divided by 1000.
            TestApp.server().store.list("posts").add(obj("post_id", "p" + post[1], "user_id", ann, "type", "p_images", "ctime", System.currentTimeMillis() / 1000,
                    "content", obj("type", "p_images", "text", post[2], "html_text", post[2], "imgs", imgs), "zan_users", new JsonArray(),
                    "post_comments", new JsonArray(), "identity_id", post[1], "identity_type", post[0]));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelFifth)));
        home.findViewById(R.id.labelFifth).performClick();
        OcIslandActivity island = TestApp.open(TestApp.nextStarted(OcIslandActivity.class));
        // The island's fragment uses the YC play layout's binding, whose indicator holds the tabs.
        FragmentYcPlayBinding tabs = DataBindingUtil.getBinding(Views.fragment(island, OcIslandFragment.class).requireView());
        Views.click(tabs.indicator, "动态");
        // 动态 is tab index 1 of the pager.
        assertEquals(1, tabs.viewPager.getCurrentItem());
        RecyclerView trends = list(island.getWindow().getDecorView(), InterestOcIslandFollowContentAdapter.class);
        TestApp.waitFor(() -> Views.row(trends, "阿狸的日常") != null && Views.row(trends, "沈清登场") != null);
        Views.row(trends, "阿狸的日常").findViewById(R.id.follow_view).performClick();
        Views.row(trends, "沈清登场").findViewById(R.id.follow_view).performClick();
        // Both follows are done when 阿狸's and 沈清's followers arrays each hold one id.
        TestApp.waitFor(() -> ali.getAsJsonArray("followers").size() == 1 && shen.has("followers") && shen.getAsJsonArray("followers").size() == 1);
        TestApp.waitFor(() -> "已关注".equals(Views.text(Views.row(trends, "阿狸的日常"), R.id.follow_view)));
        // Tapping the followed button again asks for confirmation in a TipDialog tagged tipDialog
        // before unfollowing.
        Views.row(trends, "阿狸的日常").findViewById(R.id.follow_view).performClick();
        TipDialog confirm = Views.dialog(Views.fragment(island, OcIslandTrendsContentFragment.class), "tipDialog");
        confirm.getDialog().findViewById(R.id.btnPositive).performClick();
        // The unfollow is confirmed by the emptied array and by the button returning to 关注.
        TestApp.waitFor(() -> ali.getAsJsonArray("followers").size() == 0);
        TestApp.waitFor(() -> "关注".equals(Views.text(Views.row(trends, "阿狸的日常"), R.id.follow_view)));

        // The YC post's row opens its picture detail.
        click(trends, "沈清登场");
        YcOcPicDetailActivity detail = TestApp.open(TestApp.nextStarted(YcOcPicDetailActivity.class));
        View follow = detail.findViewById(R.id.tv_follow);
        TestApp.waitFor(follow::isSelected); // the YC followed
        follow.performClick();
        // Views.confirm accepts the detail's confirmation, after which the toast 已取消关注 and the
        // cleared selection mark the unfollow.
        Views.confirm(detail);
        TestApp.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()) && !follow.isSelected());
        assertEquals(0, shen.getAsJsonArray("followers").size());
        // Followed again, so that a follow is left to undo on the YC's main page.
        follow.performClick();
        TestApp.waitFor(() -> follow.isSelected() && shen.getAsJsonArray("followers").size() == 1);
        detail.findViewById(R.id.avatarLayout).performClick(); // the YC's main page, where it is unfollowed again
        YCosplayMainPageActivity ycPage = TestApp.open(TestApp.nextStarted(YCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "沈清".contentEquals(((android.widget.TextView) ycPage.findViewById(R.id.tv_name)).getText()));
        // On the main page, too, the follow button asks for confirmation before unfollowing.
        ycPage.findViewById(R.id.sd_follow).performClick();
        Views.confirm(ycPage);
        TestApp.waitFor(() -> shen.getAsJsonArray("followers").size() == 0);

        // a picture posted as the user's own OC from the trends' publish button is at the top of the open trends
        OcIslandTrendsContentFragment trendsPage = Views.fragment(island, OcIslandTrendsContentFragment.class);
        TestApp.waitFor(() -> trendsPage.requireView().findViewById(R.id.publishView).isShown()); // the user has an OC
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        trendsPage.requireView().findViewById(R.id.publishView).performClick();
        // The publish button opens an OC picker tagged 选择发动态的OC dialog among the trends page's
        // child fragments.
        TestApp.waitFor(() -> trendsPage.getChildFragmentManager().findFragmentByTag("选择发动态的OC dialog") != null);
        // 小叨 (813) is bob's OC, so the post is made as it.
        click(list(trendsPage.getChildFragmentManager().findFragmentByTag("选择发动态的OC dialog").requireView(), SelectCosplayBySnuidAdapter.class), "小叨");
        PublishYcOcImageActivity editor = TestApp.open(TestApp.nextStarted(PublishYcOcImageActivity.class));
        // The editor starts the album as it opens, so that intent is taken right away in order to
        // answer it.
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File png = new File(TestApp.app().getCacheDir(), "oc.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(png.getPath()));
        // The album's OK result carries the one PNG path under the selection key.
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // Half a second of idle time lets the editor take in the picked image before the text is
        // entered and the post published.
        TestApp.idle(Duration.ofMillis(500));
        ((EditText) editor.findViewById(R.id.etInput)).setText("小叨的新图");
        editor.findViewById(R.id.tvPublish).performClick();
        // The new post is in place when the first row's texts include 小叨的新图.
        TestApp.waitFor(() -> trends.getChildCount() > 0 && Views.texts(trends.getChildAt(0)).toString().contains("小叨的新图"));
        // Item 1 in the data is the post that led before this one, and its text must show in the
        // second row.
        String former = ((SquareItemWrapper.SquareItem) Views.adapter(trends).getData().get(1)).content.text; // the former first post, shown under it
        assertTrue(Views.texts(Views.layout(trends).findViewHolderForAdapterPosition(1).itemView).toString().contains(former));

        assertTrue(Views.onScreen(tabs.searchView));
        // The search button brings up SearchYcOcFragment, which is given half a second to appear.
        tabs.searchView.performClick();
        TestApp.idle(Duration.ofMillis(500));
        FragmentSearchOcBinding search = DataBindingUtil.getBinding(Views.fragment(island, SearchYcOcFragment.class).requireView());
        search.etKey.setText("狸"); // 阿狸 found, shown by name in its row, followed and (confirmed) unfollowed there
        RecyclerView found = list(search.getRoot(), SearchOcAdapter.class);
        List<?> rows = Views.adapter(found).getData();
        // Finds the index of OC 811 among the results; getAsInt throws if the search did not
        // return it.
        int at = IntStream.range(0, rows.size()).filter(i -> ((YcOcSearchInfo) rows.get(i)).getOcId().equals("811")).findFirst().getAsInt();
        // The row is looked up again on each call because the list rebinds its views as the follow
        // state changes.
        Supplier<View> row = () -> found.findViewHolderForAdapterPosition(at).itemView;
        TestApp.waitFor(() -> found.findViewHolderForAdapterPosition(at) != null && Views.onScreen(row.get().findViewById(R.id.follow_button)));
        // Name and button text are joined so that one assertion checks both the name and the
        // unfollowed state.
        assertEquals("阿狸 关注", Views.text(row.get(), R.id.nick_name_view) + " " + Views.text(row.get(), R.id.follow_button));
        Views.click(row.get(), "关注");
        TestApp.waitFor(() -> ali.getAsJsonArray("followers").size() == 1 && "已关注".equals(Views.text(row.get(), R.id.follow_button)));
        TestApp.idle(Duration.ofMillis(600)); // the list takes a tap each half second
        Views.click(row.get(), "已关注");
        // The unfollow here is confirmed in a TipDialog tagged addFriendCpConfirm on the search
        // fragment.
        Views.<TipDialog>dialog(Views.fragment(island, SearchYcOcFragment.class), "addFriendCpConfirm").getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> ali.getAsJsonArray("followers").size() == 0 && "关注".equals(Views.text(row.get(), R.id.follow_button)));
        // Tapping the result row opens the OC's main page, and nextStarted checks that it started.
        click(found, "阿狸");
        TestApp.nextStarted(OCosplayMainPageActivity.class);
    }

    /** The shown list whose adapter is of the given type, once it has rows. */
    static RecyclerView list(View root, Class<?> adapter) {
        // A one-slot array carries the found view out of the lambda, which can capture only
        // effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        // The search runs again on each poll, since the list or its data may arrive later, and a
        // list with no items does not count.
        TestApp.waitFor(() -> (found[0] = find(root, adapter)) != null && found[0].getAdapter().getItemCount() > 0);
        return found[0];
    }

    private static RecyclerView find(View view, Class<?> adapter) {
        // A match is a RecyclerView whose adapter is an instance of the given type, subclasses
        // included.
        if (view instanceof RecyclerView && adapter.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        // The instanceof in the loop condition stops at leaf views; children are searched depth
        // first in order, so the first match in that order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        // Null means no match under this view, and list then keeps polling.
        return null;
    }

    /** Clicks the row whose item names the text, once the list holds it. */
    static void click(RecyclerView list, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // A value of -1 means no row has matched yet; an array is used so that the lambda can
        // write it.
        int[] at = {-1};
        TestApp.waitFor(() -> {
            for (int i = 0; i < adapter.getData().size(); i++) {
                // Each item is turned to JSON and searched for the text, so a match in any field
                // counts and the last matching index wins.
                at[0] = new Gson().toJson(adapter.getData().get(i)).contains(name) ? i : at[0];
            }
            // The wait ends once some row has matched, and until then it keeps polling.
            return at[0] >= 0;
        });
        // The adapter's item click listener is called directly with that position, so the row need
        // not be on screen or laid out.
        adapter.getOnItemClickListener().onItemClick(adapter, list, at[0]);
    }
}
