/*
 * Seeds the stub server's store with two users' CPs, gifts and rings, then drives the app from the
 * family page to the CP rank and on to the user's own CP home. Every check polls through
 * TestApp.waitFor, because the screens load their data from the server asynchronously. The tab
 * fragments are found by walking two levels of child fragment managers under FamilyCpRankFragment.
 * The ranks helper reads a tab as its header's entry followed by the adapter's rows, so the order
 * in each asserted string is the rank order.
 */
package com.ralteto.mobile.hhjz.ui.family;

import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCpHomeBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMainBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentOcRankSubBinding;
import com.ralteto.mobile.hhjz.databinding.HeaderCosOcRankBinding;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.FamilyCpRankFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper.FamilyMarket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.Store;

/**
 * Family CP rank and rings: the family page's CP rank shows the CPs made this week, the newest first, and
 * all CPs by CP value (the gifts they got); the user's own CP there opens its CP home, where wearing one of its rings
 * takes the mark off its other ring and shows it worn; a worn ring only answers "已佩戴".
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCpRingRankTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void rankThenWearARing() {
        int ann = TestApp.login("13920170001").getUser_id();
        int me = TestApp.login("13920170002").getUser_id();
        Store store = TestApp.server().store;
        // 92 is dated one day ago and 91 two days ago, so the newest-first tab must list 92 before
        // 91; 93 has no time at all.
        long day = 86400000L, now = System.currentTimeMillis();
        store.list("family_cps", ann).add(obj("id", "91", "name", "白狐", "head_img", "", "is_show", true, "time", now - 2 * day));
        store.list("family_cps", me).add(obj("id", "92", "name", "阿狸", "head_img", "", "is_show", true, "time", now - day));
        store.list("family_cps", me).add(obj("id", "93", "name", "白泽", "head_img", "", "is_show", false));
        // Two gifts of count 2 go to 91 and one to 93, which the totals tab below expects as CP
        // values 4 and 2, with 92 at 0.
        for (String cp : new String[]{"91", "91", "93"}) {
            store.list("family_cp_gifts").add(obj("cp_id", cp, "sender_id", me, "gift_name", "玫瑰", "gift_image", "", "gift_count", 2));
        }
        // Each entry is an id in its first two characters and a CP id from index 3, so "r2 92"
        // gives ring r2 of CP 92, worn; only r1 is seeded unworn.
        for (String ring : new String[]{"r1 92", "r2 92", "r3 93"}) { // r2 and r3 worn
            store.list("family_rings", me).add(obj("id", ring.substring(0, 2), "icon", ring.substring(0, 2) + ".png", "level", 1,
                    "cp_id", ring.substring(3), "is_install", !ring.startsWith("r1")));
        }
        FamilyMainActivity main = FamilyTest.familyMain();
        Fragment families = main.getSupportFragmentManager().getFragments().get(0);
        ((FragmentFamilyMainBinding) DataBindingUtil.getBinding(families.requireView())).bottomContainer.performClick(); // onRank
        TestApp.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FamilyCpRankFragment.class.getName()) != null);
        // The tabs sit two child fragment managers deep; index 0 is the new tab and index 2 the
        // totals tab used below.
        List<Fragment> tabs = main.getSupportFragmentManager().findFragmentByTag(FamilyCpRankFragment.class.getName())
                .getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments();
        // 92 heads the new tab as the newest; 93, which has no time, is not listed.
        assertEquals("92 0 91 4", ranks(tabs.get(0)));
        main.findViewById(R.id.rbTotal).performClick();
        // Sorted by CP value, highest first: 4, 2, 0.
        assertEquals("91 4 93 2 92 0", ranks(tabs.get(2)));

        // Header child 0 holds 92, the first of the new tab, which belongs to the logged-in user.
        rank(tabs.get(0)).getHeaderLayout().getChildAt(0).performClick(); // the first of the new, its own CP
        FamilyCPHomeActivity screen = TestApp.open(TestApp.nextStarted(FamilyCPHomeActivity.class));
        FragmentFamilyCpHomeBinding page = DataBindingUtil.getBinding(screen.getSupportFragmentManager().getFragments().get(0).requireView());
        TestApp.waitFor(() -> page.getCpHomeInfo() != null);
        BaseQuickAdapter<FamilyMarket, ?> rings = (BaseQuickAdapter<FamilyMarket, ?>) page.rvRings.getAdapter();
        // Before any click, CP 92 shows the icon of r2, its worn ring.
        assertEquals("r2.png", page.getCpHomeInfo().getCpInfo().getJiezhiIcon());
        rings.getOnItemChildClickListener().onItemChildClick(rings, page.rvRings, 0); // r1's sd_ring
        TestApp.waitFor(() -> "r1.png".equals(page.getCpHomeInfo().getCpInfo().getJiezhiIcon()));
        // Wearing r1 clears the mark on r2, CP 92's other ring.
        assertEquals("已佩戴 佩戴", rings.getData().get(0).getCpRingBtnText() + " " + rings.getData().get(1).getCpRingBtnText());
        // A second click on r1, already worn, only raises the toast checked next.
        rings.getOnItemChildClickListener().onItemChildClick(rings, page.rvRings, 0);
        assertEquals("已佩戴", ShadowToast.getTextOfLatestToast());
    }

    private static BaseQuickAdapter<OcYcRankBean, ?> rank(Fragment tab) {
        return (BaseQuickAdapter<OcYcRankBean, ?>) ((FragmentOcRankSubBinding) DataBindingUtil.getBinding(tab.requireView())).recyclerView.getAdapter();
    }

    /** the tab's CPs once loaded, the first (in its header) first, each with its CP value */
    private static String ranks(Fragment tab) {
        BaseQuickAdapter<OcYcRankBean, ?> list = rank(tab);
        // A header count of 1 marks the tab as loaded, since the first CP goes into the header
        // rather than into getData().
        TestApp.waitFor(() -> list.getHeaderLayoutCount() == 1);
        OcYcRankBean first = ((HeaderCosOcRankBinding) DataBindingUtil.getBinding(list.getHeaderLayout().getChildAt(0))).getRankBean();
        // Builds "id value" pairs separated by spaces, header first, for a single string
        // comparison.
        StringBuilder ids = new StringBuilder(first.getCpId() + " " + first.getCpValue());
        for (OcYcRankBean row : list.getData()) {
            ids.append(" ").append(row.getCpId()).append(" ").append(row.getCpValue());
        }
        return ids.toString();
    }
}
