package com.ralteto.mobile.hhjz.ui.virtual.cafe;

import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.virtual.im.CosplayActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** J36: the cafe tab lists the characters staff members play; a character opens its page; staff and characters are found by name. */
@RunWith(RobolectricTestRunner.class)
public class CafeTabTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void guestsSeeCharactersAndFindStaff() {
        TestApp.login("13900000710");
        StubServer server = TestApp.server();
        server.store.list("cafe_tabs").add(obj("kind", 1, "title", "全部"));
        for (int clerk = 9101; clerk <= 9102; clerk++) {
            server.store.list("cafe_clerks").add(obj("user_id", clerk, "nick", "店员" + clerk, "head_img", "", "order_open", clerk == 9101));
            server.store.list("staff_roles", clerk).add(obj("star_key", 5, "star_value", 11, "nick", "夏目", "head_image", "",
                    "star_index", 1));
        }
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_friend_circle).performClick();
        View row = row(loaded(home, R.id.ry_vr_friend_list), "夏目");
        assertEquals("夏目 Coser 2人 可接单 1人", texts(row).trim());

        // the character's page lists the staff members who play it
        row.performClick();
        Activity character = TestApp.open(TestApp.nextStarted());
        assertEquals(2, adapter(loaded(character, 0)).getData().size());

        // search staff by name
        character.finish();
        home.findViewById(R.id.sd_search_parent).performClick();
        Activity search = TestApp.open(TestApp.nextStarted());
        ((EditText) search.findViewById(R.id.et_keys)).setText("店员9102");
        RecyclerView results = loaded(search, 0);
        BaseQuickAdapter<?, ?> found = adapter(results);
        assertEquals(1, found.getData().size());
        // a character's name finds the character (first) and the staff who play it; the character opens its page
        ((EditText) search.findViewById(R.id.et_keys)).setText("夏目");
        TestApp.waitFor(() -> found.getData().size() == 3);
        layout(results).getChildAt(0).performClick();
        TestApp.nextStarted(CosplayActivity.class);
    }

    /** The row of the list that shows the text (the stand-in's store is shared by the tests in this JVM). */
    public static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The first list (with that id, or any) in the screen whose adapter holds rows. */
    public static RecyclerView loaded(Activity screen, int id) {
        List<RecyclerView> lists = new ArrayList<>();
        TestApp.waitFor(() -> {
            lists.clear();
            find(screen.getWindow().getDecorView(), id, lists);
            lists.removeIf(r -> !(r.getAdapter() instanceof BaseQuickAdapter) || adapter(r).getData().isEmpty());
            return !lists.isEmpty();
        });
        return lists.get(0);
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void find(View v, int id, List<RecyclerView> out) {
        if ((id == 0 || v.getId() == id) && v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    public static RecyclerView layout(RecyclerView list) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
