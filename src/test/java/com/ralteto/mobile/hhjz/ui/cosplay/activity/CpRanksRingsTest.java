/*
 * Runs one long scenario against the stub server, in which two accounts, four OCs, two CPs, their
 * gifts and a shop ring are seeded into the store before the YC play page is opened from the home
 * tabs. The week rank is checked for the recent CP only, and the month rank's header is checked
 * for the CP with the larger gift sum. That header leads to the CP home, whose title, ring footer
 * and background are then exercised in turn. Store objects are read straight off after the app
 * acts, so server-side writes such as the saved background show on them. Later steps reuse views
 * and activities from earlier ones, so the steps must run in this order.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentOcYcCpHomeBinding;
import com.ralteto.mobile.hhjz.databinding.HeaderCosOcRankBinding;
import com.ralteto.mobile.hhjz.databinding.ItemOcRankSubBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter;
import com.ralteto.mobile.hhjz.ui.family.FamilyMarketFragment;
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyRingAdapter;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/**
 * CP ranks and rings: YC play's CP rank shows the CPs made this week as new and, this month, the highest CP
 * value (gifts between both sides) first in its header; that opens the CP's home, whose title lists all the user's
 * CPs and whose ring footer opens the market's rings, where buying one answers unpaid; a VIP side's owner sets its
 * background, the CP's when its home opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class CpRanksRingsTest {
    /**
     * Starts the stub server once for the class; the logins and store edits below rely on it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void ranksRingsAndRingMarket() throws Exception {
        // ann is logged in only to get her id; bob logs in last, and the later steps act as him,
        // as the note on his own OC being a side shows.
        int ann = TestApp.login("13920110001").getUser_id();
        TestApp.register("13920110002");
        Store store = TestApp.server().store;
        // The VIP flag is written to bob's stored user after registering but before his login, so
        // it is in place when he signs in; the background step near the end needs a VIP side.
        store.find("users", "mobile", "13920110002").addProperty("is_vip", 1);
        int bob = TestApp.login("13920110002").getUser_id();
        String[] names = {"阿狸", "小叨", "阿月", "小星"};
        for (int i = 0; i < 4; i++) {
            // Ids run 900 to 903 and owners alternate on i % 2: ann gets 900 阿狸 and 902 阿月, bob
            // gets 901 小叨 and 903 小星, so each CP below pairs one OC of each user.
            store.list("ocs").add(obj("oc_id", "90" + i, "user_id", i % 2 == 0 ? ann : bob, "name", names[i], "icon", "", "desc", "", "followers", new JsonArray()));
        }
        // Times are epoch milliseconds; c1 at two days back falls inside the week, while c2 at ten
        // days back falls only inside the month.
        long day = 86400000L, now = System.currentTimeMillis();
        store.list("oc_yc_cps").add(obj("cp_id", "c1", "sender", "1:901", "target", "1:900", "ring", "ring.png", "time", now - 2 * day));
        store.list("oc_yc_cps").add(obj("cp_id", "c2", "sender", "1:903", "target", "1:902", "time", now - 10 * day));
        // Gift prices give each CP its value: 100 for the 900/901 pair of c1 and 300 for the
        // 902/903 pair of c2, so c2 leads the month.
        store.list("oc_yc_gifts").add(obj("sender", "1:900", "target", "1:901", "gift_price", "100"));
        store.list("oc_yc_gifts").add(obj("sender", "1:902", "target", "1:903", "gift_price", "300"));
        // The only shop ring, priced 520, is the one the market step later tries to buy.
        store.list("ring_shop").add(obj("id", "r1", "name", "银戒", "icon", "", "price", "520", "level", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.iconSecond).performClick();
        YcPlayActivity play = TestApp.open(TestApp.nextStarted(YcPlayActivity.class));
        RecyclerView fresh = list(play.getWindow().getDecorView(), OcYcRankSubAdapter.class);
        TestApp.waitFor(() -> fresh.getChildCount() > 0 && Views.onScreen(fresh.getChildAt(0))); // the YC page's pager shows its rows
        // Only c1 is new this week, so the list holds one row; c2 at ten days old is left out.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) fresh.getAdapter()).getData().size());
        ItemOcRankSubBinding row = DataBindingUtil.getBinding(fresh.getChildAt(0));
        // Names and age are joined so that one assertion checks c1's sender 小叨 (1:901), its target
        // 阿狸 (1:900) and the two-day age text.
        assertEquals("小叨 阿狸 2天前", row.nameText.getText() + " " + row.tvCpValue.getText());

        play.findViewById(R.id.rbMonth).performClick();
        // Walks down nested child fragment managers to the rank pages; index 1 there is the month
        // page shown after the rbMonth click.
        FragmentManager ranks = play.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0).getChildFragmentManager();
        BaseQuickAdapter<?, ?> month = (BaseQuickAdapter<?, ?>) list(ranks.getFragments().get(1).requireView(), OcYcRankSubAdapter.class).getAdapter();
        HeaderCosOcRankBinding first = DataBindingUtil.getBinding(month.getHeaderLayout().getChildAt(0));
        // The header holds the top CP, c2 at 300, and the list under it holds the one remaining
        // CP, c1.
        assertEquals("c2 300 1", first.getRankBean().getCpId() + " " + first.getRankBean().getCpValue() + " " + month.getData().size());
        first.getRoot().performClick();
        OcYcCpHomeActivity cpHome = TestApp.open(TestApp.nextStarted(OcYcCpHomeActivity.class));
        FragmentOcYcCpHomeBinding page = DataBindingUtil.getBinding(cpHome.getSupportFragmentManager().getFragments().get(0).requireView());
        BaseQuickAdapter<?, ?> worn = (BaseQuickAdapter<?, ?>) page.ringsRecycler.getAdapter();
        // The ring footer must be attached before its sd_ring view is clicked further down.
        TestApp.waitFor(() -> worn.getFooterLayoutCount() == 1);
        // the background spans the home's width from its top, drawn before (under) the header's row, which it reaches past
        ViewGroup homeView = (ViewGroup) page.getRoot();
        View header = (View) page.iconImage.getParent();
        TestApp.waitFor(() -> page.bgImage.getWidth() > 0);
        // The three facts are joined into one string so that a failure shows them together.
        assertEquals(homeView.getWidth() + " 0 true", page.bgImage.getWidth() + " " + page.bgImage.getTop() + " "
                + (homeView.indexOfChild(page.bgImage) < homeView.indexOfChild((View) header.getParent()) && page.bgImage.getBottom() > header.getBottom()));
        // The title opens the list of bob's CPs; c1 and c2 each have one of his OCs as a side,
        // hence two rows.
        page.titleView.performClick();
        AllCpRingActivity rings = TestApp.open(TestApp.nextStarted(AllCpRingActivity.class));
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list(rings.getWindow().getDecorView(), AllCpRingAdapter.class).getAdapter()).getData().size());

        worn.getFooterLayout().findViewById(R.id.sd_ring).performClick();
        TestApp.waitFor(() -> cpHome.getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName()) != null);
        // Child fragment 2 of the market fragment is its rings page, the one listing the shop
        // ring.
        Fragment market = cpHome.getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName()).getChildFragmentManager().getFragments().get(2);
        BaseQuickAdapter<?, ?> sale = (BaseQuickAdapter<?, ?>) list(market.requireView(), FamilyRingAdapter.class).getAdapter();
        // The buy handler is called directly with position 0, the single seeded ring, rather than
        // through a tapped view.
        sale.getOnItemChildClickListener().onItemChildClick(sale, market.requireView(), 0);
        // Confirming the buy dialog leads to a second dialog, whose message is the balance notice
        // checked next.
        tip(market, "buyTips").findViewById(R.id.btnPositive).performClick();
        assertEquals("你的奶糖余额不足，快去充值吧!", ((TextView) tip(market, "").findViewById(R.id.tvMessage)).getText().toString());

        // Storage permissions are granted before the background tap, which goes on to the album
        // picker.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.bgImage.performClick(); // bob's own OC is a side
        File picture = new File(TestApp.app().getCacheDir(), "cp.png");
        // A real 40 by 30 PNG is written to the cache so that the picked path points at an
        // existing image file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the home the album's OK result carrying that one path, as if the user had picked
        // it there.
        shadowOf(cpHome).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(picture.getPath()))));
        JsonObject cp = store.find("oc_yc_cps", "cp_id", "c2");
        // The upload is done once the stored c2 record gains a bg_img field.
        TestApp.waitFor(() -> cp.has("bg_img"));
        // The first home is closed and the same month header tapped again, so a new home loads c2
        // afresh.
        cpHome.finish();
        first.getRoot().performClick();
        OcYcCpHomeActivity reopened = TestApp.open(TestApp.nextStarted(OcYcCpHomeActivity.class));
        FragmentOcYcCpHomeBinding again = DataBindingUtil.getBinding(reopened.getSupportFragmentManager().getFragments().get(0).requireView());
        TestApp.waitFor(() -> again.getHomeInfo() != null);
        // The reopened home's info carries the same background value the server stored.
        assertEquals(cp.get("bg_img").getAsString(), again.getHomeInfo().getBgImg());
    }

    /**
     * Finds the DialogFragment under the page by tag and returns its Dialog, whose views the buy
     * steps click and read.
     */
    private static android.app.Dialog tip(Fragment page, String tag) {
        return Views.<DialogFragment>dialog(page, tag).getDialog();
    }
}
