/*
 * Tests a family member's anniversaries, reached from the family chat, against the stub server.
 * Two users log in, and the leader gets a seeded anniversary with CP id 71. Chat 701 is opened
 * with both users as members, and its anniversary icon is taken from the chat fragment's binding
 * by reflection. The test opens AnniversaryFragment, checks that a past wedding day is refused and
 * saves the preset CP day. After going back it reopens the list, which now has two rows, and
 * clicks the first row to check the extras of the FamilyCPHomeActivity intent.
 */
package com.ralteto.mobile.hhjz.ui.family;

import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentAnniversaryBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Anniversaries: from the family chat a member opens its anniversaries, sets its CP day (a wedding day in the past
 * is refused), sees the members' days with its own and opens the leader's CP home from the leader's CP day.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyAnniversaryTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void setADayAndOpenAMembersCpHome() {
        int leader = TestApp.login("13920130003").getUser_id();
        int me = TestApp.login("13920130004").getUser_id();
        // This seeded leader record is the single row shown at first; the member's saved day makes
        // it two.
        TestApp.server().store.list("family_anniversaries").add(obj("family_no", "f701", "user_id", leader, "cp_id", "71",
                "anniversary_type", 2, "date", "2020-02-02"));
        // The leader has role 1 and CP id 71, and the member has role 0 and CP id 72.
        FamilyIMActivity im = FamilyChatTest.chat("701", obj("user_id", leader, "role", 1, "cp_id", "71"), obj("user_id", me, "role", 0, "cp_id", "72"));
        Fragment chat = FamilyChatTest.imPage(im);
        // The icon is read from the binding's field named inviteIconView by reflection.
        View daysIcon = ReflectionHelpers.getField(DataBindingUtil.<FragmentFamilyImBinding>getBinding(chat.requireView()), "inviteIconView");
        TestApp.waitFor(() -> Views.onScreen(daysIcon)); // the chat asks a member without days for them
        daysIcon.performClick(); // onAnniversary
        // The idle lets the fragment transaction run, so the lookup by the class-name tag finds
        // the fragment.
        TestApp.idle(Duration.ofMillis(300));
        Fragment days = im.getSupportFragmentManager().findFragmentByTag(AnniversaryFragment.class.getName());
        FragmentAnniversaryBinding page = DataBindingUtil.getBinding(days.requireView());
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) page.recyclerView.getAdapter();
        TestApp.waitFor(() -> rows.getData().size() == 1);

        page.tvWeddingDay.performClick();
        FamilyAnniversaryDialog wedding = dialog(days, "weddingDay");
        wedding.numberPickerMonth.setValue(0); // January 1st of this year: past
        wedding.numberPickerDay.setValue(0);
        wedding.tvSave.performClick();
        assertEquals("请选择未来的日期吧", ShadowToast.getTextOfLatestToast());
        wedding.dismiss();
        page.tvCpDay.performClick();
        FamilyAnniversaryDialog cpDay = dialog(days, "cpDay");
        // The pickers are zero-based, as the value 0 for the 1st shows, so a maximum of 29 covers
        // days 1 to 30.
        assertEquals(29, cpDay.numberPickerDay.getMaxValue()); // the preset's June has 30 days
        cpDay.tvSave.performClick(); // the preset day, 2000-06-15
        // The label changes only after the save completes, so it is polled; contentEquals compares
        // it with the label's CharSequence text.
        TestApp.waitFor(() -> "06月15日".contentEquals(page.tvCpDay.getText()));

        // Going back removes the page, so the next tap builds a fresh AnniversaryFragment that
        // loads the list again.
        im.onBackPressed();
        daysIcon.performClick();
        TestApp.idle(Duration.ofMillis(300));
        Fragment again = im.getSupportFragmentManager().findFragmentByTag(AnniversaryFragment.class.getName());
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) again.requireView().findViewById(R.id.recyclerView)).getAdapter();
        TestApp.waitFor(() -> list.getData().size() == 2);
        // The adapter's item-click listener is called directly for position 0, with the fragment's
        // root as the view.
        list.getOnItemClickListener().onItemClick(list, again.requireView(), 0);
        Intent cpHome = TestApp.nextStarted(FamilyCPHomeActivity.class);
        // Joining both extras checks in one assertion that row 0 is the leader's day with CP id
        // 71.
        assertEquals(leader + " 71", cpHome.getStringExtra(FamilyCPHomeFragment.USER_ID) + " " + cpHome.getStringExtra(FamilyCPHomeFragment.CP_ID));
    }

    /**
     * Narrows the result of Views.dialog to FamilyAnniversaryDialog, found on the page by the tag
     * it was shown with.
     */
    private static FamilyAnniversaryDialog dialog(Fragment page, String tag) {
        return Views.dialog(page, tag);
    }
}
