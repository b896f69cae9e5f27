package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.DDPostOfficeActivity;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectReceiverAddressDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static com.ralteto.mobile.hhjz.Views.fragment;
import static com.ralteto.mobile.hhjz.Views.row;
import static org.junit.Assert.assertEquals;
import static stub.server.StubServer.obj;
import stub.server.Store;

/** J26: the post office lists the letters; a received e-mail letter opens to read; a paper letter is written to a star, to an address picked by province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class PostOfficeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void readAReceivedLetterAndWriteOneToAStar() {
        int userId = TestApp.login("13900000520").getUser_id();
        Store store = TestApp.server().store;
        store.list("letters", userId).add(obj("letter_id", "900", "title", "小叨的来信", "status", 2, "accept_type", 2,
                "ctime", 1700000000, "detail", "https://m.app.example/letter/900"));
        store.list("letter_stars", userId).add(obj("user_star_autokid", 7, "star_name", "小叨", "intimacy", 60));
        store.list("stamps", userId).add(obj("stamp_id", "1", "goods_id", "g1", "name", "实体邮票", "accept_type", 1, "remaining", 1));
        store.object("address").add(String.valueOf(userId), obj("name", "张三", "phone", "13900000520",
                "location", "广东省 深圳市 南山区", "address", "科技园1号"));

        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(R.id.rl_mail).performClick();
        DDPostOfficeActivity office = TestApp.open(TestApp.nextStarted(DDPostOfficeActivity.class));
        View officePage = fragment(office, DDPostOfficeFragment.class).requireView();
        RecyclerView mails = officePage.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> row(mails, R.id.tv_title, "小叨的来信") != null);
        View letter = row(mails, R.id.tv_title, "小叨的来信");
        assertEquals("查看", ((TextView) letter.findViewById(R.id.tv_label)).getText().toString());
        letter.findViewById(R.id.tv_label).performClick();
        assertEquals("https://m.app.example/letter/900", TestApp.nextStarted(BrowserActivity.class).getStringExtra(BrowserActivity.URL_KEY));

        officePage.findViewById(R.id.notice_write_view).performClick();
        Dialog stars = ShadowDialog.getLatestDialog();
        RecyclerView starList = stars.findViewById(R.id.recyclerView_UStar);
        TestApp.waitFor(() -> starList.getChildCount() == 1 && starList.getChildAt(0).findViewById(R.id.tv_nickname) != null);
        assertEquals("小叨", ((TextView) starList.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        starList.getChildAt(0).performClick();
        TestApp.waitFor(() -> fragment(office, ReceivedCreateFragment.class) != null);
        View form = fragment(office, ReceivedCreateFragment.class).requireView();
        TestApp.waitFor(() -> "广东省 深圳市 南山区".equals(((TextView) form.findViewById(R.id.tv_city)).getText().toString()));
        // a province, then a city and a district picked in the address picker fill the form
        form.findViewById(R.id.mail_city).performClick();
        FragmentManager children = fragment(office, ReceivedCreateFragment.class).getChildFragmentManager();
        TestApp.waitFor(() -> children.findFragmentByTag(SelectReceiverAddressDialog.class.getName()) != null);
        Dialog picker = ((DialogFragment) children.findFragmentByTag(SelectReceiverAddressDialog.class.getName())).getDialog();
        ((TabLayout) picker.findViewById(R.id.tab)).getTabAt(0).select();
        RecyclerView areas = picker.findViewById(R.id.recycler_view);
        for (String area : new String[]{"广东省", "广州市", "天河区"}) {
            TestApp.waitFor(() -> row(areas, area) != null);
            row(areas, area).performClick();
        }
        TestApp.waitFor(() -> "广东省 广州市 天河区".equals(((TextView) form.findViewById(R.id.tv_city)).getText().toString()));

        form.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择一张邮票", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.mail_stamp).performClick();
        RecyclerView stamps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> stamps.getAdapter().getItemCount() == 2 && stamps.getChildCount() > 0); // the stamp and "buy"
        stamps.getChildAt(0).performClick();
        form.findViewById(R.id.tv_save).performClick();
        TestApp.idle(Duration.ofMillis(100));
        Fragment form0 = fragment(office, ReceivedCreateFragment.class);
        DialogFragment confirm = (DialogFragment) form0.getChildFragmentManager().findFragmentByTag("saveTipsDialog");
        confirm.getDialog().findViewById(R.id.btnPositive).performClick();

        JsonArray letters = store.list("letters", userId);
        TestApp.waitFor(() -> letters.size() == 2);
        JsonObject written = letters.get(1).getAsJsonObject();
        assertEquals("给小叨的信", written.get("title").getAsString());
        assertEquals("科技园1号", written.get("address").getAsString());
        assertEquals("广东省 广州市 天河区", written.get("location").getAsString());
        TestApp.waitFor(() -> fragment(office, SubLetterFragment.class) != null);
        RecyclerView myLetters = fragment(office, SubLetterFragment.class).requireView().findViewById(R.id.rv_letters);
        TestApp.waitFor(() -> row(myLetters, R.id.tv_title, "给小叨的信") != null && row(myLetters, R.id.tv_title, "小叨的来信") != null);
    }
}
