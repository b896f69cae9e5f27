/*
 * Goes from the mine tab through settings to the shield settings screen, switches its pager to the
 * keyword page, and adds blocked words through the add dialog. A blank word is refused, then two
 * words are stored; one is then deleted from the list after a confirm. Each change is checked in
 * the server store's ban_tags list for the user and in the page's count label, which reads 2 of 20
 * after the adds.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.mine.fragment.ShieldKeyWordFragment;
import com.ralteto.mobile.hhjz.ui.square.activity.ShieldSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Blocked words added on the shield settings (an empty one is refused) and one deleted again. */
@RunWith(RobolectricTestRunner.class)
public class ShieldSettingTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Types the words into the add dialog one by one, each confirmed; all but the last are refused. */
    static void add(View words, String... tries) {
        TestApp.idle(java.time.Duration.ofSeconds(1)); // the button takes one tap a second
        words.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same dialog is reused for every try: a refused word leaves it open, so the next word
        // is typed into it, and the check below requires the last word to close it.
        for (String word : tries) {
            ((EditText) dialog.findViewById(R.id.et_content)).setText(word);
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        assertFalse(dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wordsAreBlockedAndUnblocked() {
        int me = TestApp.login("13910600004").getUser_id();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        home.findViewById(R.id.rl_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(MySettingActivity.class));
        settings.findViewById(R.id.cl_shield_tag).performClick();
        FragmentActivity shield = TestApp.open(TestApp.nextStarted(ShieldSettingActivity.class));
        ((ViewPager) shield.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestApp.idle(java.time.Duration.ofMillis(200));
        ShieldKeyWordFragment fragment = null;
        // The loop keeps the last ShieldKeyWordFragment; if none is found the variable stays null
        // and the wait below fails.
        for (Object f : shield.getSupportFragmentManager().getFragments()) if (f instanceof ShieldKeyWordFragment) fragment = (ShieldKeyWordFragment) f;
        // Copied into a final local so the lambdas below can use it.
        ShieldKeyWordFragment keywords = fragment;
        TestApp.waitFor(keywords::isEnableAdd);
        View words = keywords.getView();
        // The blank entry is refused and 剧透 is accepted; 广告 is added in a second dialog.
        add(words, " ", "剧透");
        add(words, "广告");
        TestApp.waitFor(() -> TestApp.server().store.list("ban_tags", me).size() == 2);
        TestApp.waitFor(() -> "已添加的屏蔽词（2/20）".contentEquals(((TextView) words.findViewById(R.id.tv_count)).getText()));

        RecyclerView list = words.findViewById(R.id.recyclerView);
        BaseQuickAdapter<String, ?> rows = (BaseQuickAdapter<String, ?>) list.getAdapter();
        // 广告, added last, is at index 0, so index 1 holds 剧透.
        assertEquals("广告", rows.getData().get(0));
        // The position passed, 1, picks 剧透 for deletion, and the view comes from R.id.right.
        rows.getOnItemChildClickListener().onItemChildClick(rows, words.findViewById(R.id.right), 1);
        // The delete confirm is a dialog fragment tagged tipDialog in the keyword fragment's child
        // manager.
        TestApp.waitFor(() -> keywords.getChildFragmentManager().findFragmentByTag("tipDialog") != null);
        ((DialogFragment) keywords.getChildFragmentManager().findFragmentByTag("tipDialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> TestApp.server().store.list("ban_tags", me).size() == 1);
        // Only 广告 remains, so the word deleted was 剧透.
        assertEquals("广告", TestApp.server().store.list("ban_tags", me).get(0).getAsString());
        TestApp.waitFor(() -> rows.getData().size() == 1);
    }
}
