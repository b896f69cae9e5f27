/*
 * Drives the post office screens against the stub server's Store. One test reads a received letter
 * and writes a paper letter to a star. A second sends a future letter through nested dialogs, and
 * a third sends a received gift on and abandons its payment. Online parameters are set once before
 * any login. Each test then logs in, seeds per-user lists and the address object, enters the
 * office, and waits on views and on the Store until the server has recorded the result. Dialogs
 * are reached either as the latest shown Dialog or as dialog fragments found by tag in a parent
 * fragment's child manager.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.common.AliH5PayActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.GiftExpressActivity;
import static org.junit.Assert.assertTrue;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/** The post office lists the letters; a received e-mail letter opens to read; a paper letter is written to a star, to an address picked by province, city and district. */
@RunWith(RobolectricTestRunner.class)
public class PostOfficeTest {
    @BeforeClass
    public static void server() throws Exception {
        // before any login: the app keeps the online parameters it read first (the future letters' message board)
        JsonObject online = TestApp.startServer().store.object("online");
        // Turns on the message board of future letters, which the second test waits on.
        online.add("post_office", obj("future_comment_open", true));
        online.add("postoffice_notice_black_address_code", JsonParser.parseString("['440300']")); // 深圳市: no paper letters
    }

    /**
     * The shared route into the post office, through the mine tab and then the mail row; a login
     * must come first.
     */
    private static DDPostOfficeActivity office() {
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        home.findViewById(R.id.rl_mail).performClick();
        return TestApp.open(TestApp.nextStarted(DDPostOfficeActivity.class));
    }

    @Test
    public void readAReceivedLetterAndWriteOneToAStar() {
        int userId = TestApp.login("13900000520").getUser_id();
        Store store = TestApp.server().store;
        // Status 2 with accept_type 2 is the received letter that the list must label 查看. Its
        // detail link is what that label opens.
        store.list("letters", userId).add(obj("letter_id", "900", "title", "小叨的来信", "status", 2, "accept_type", 2,
                "ctime", 1700000000, "detail", "https://m.app.example/letter/900"));
        // This is the one star the write dialog lists, and its name gives the new letter the title
        // 给小叨的信.
        store.list("letter_stars", userId).add(obj("user_star_autokid", 7, "star_name", "小叨", "intimacy", 60));
        // One stamp with accept_type 1 and one use left; the stamp dialog shows it plus a buy row.
        store.list("stamps", userId).add(obj("stamp_id", "1", "goods_id", "g1", "name", "实体邮票", "accept_type", 1, "remaining", 1));
        // The saved address is keyed by the user id as a string, and it prefills the form.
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
        // The label opens the in-app browser, passing the letter's detail link under URL_KEY.
        assertEquals("https://m.app.example/letter/900", TestApp.nextStarted(BrowserActivity.class).getStringExtra(BrowserActivity.URL_KEY));

        officePage.findViewById(R.id.notice_write_view).performClick();
        // The star chooser is a plain Dialog, so it is taken as the latest one shown.
        Dialog stars = ShadowDialog.getLatestDialog();
        RecyclerView starList = stars.findViewById(R.id.recyclerView_UStar);
        TestApp.waitFor(() -> starList.getChildCount() == 1 && starList.getChildAt(0).findViewById(R.id.tv_nickname) != null);
        assertEquals("小叨", ((TextView) starList.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        // Choosing the star replaces the page with the write form.
        starList.getChildAt(0).performClick();
        TestApp.waitFor(() -> fragment(office, ReceivedCreateFragment.class) != null);
        View form = fragment(office, ReceivedCreateFragment.class).requireView();
        // The stored address fills the location before anything is picked.
        TestApp.waitFor(() -> "广东省 深圳市 南山区".equals(((TextView) form.findViewById(R.id.tv_city)).getText().toString()));
        // a province, then a city and a district picked in the address picker fill the form
        form.findViewById(R.id.mail_city).performClick();
        FragmentManager children = fragment(office, ReceivedCreateFragment.class).getChildFragmentManager();
        TestApp.waitFor(() -> children.findFragmentByTag(SelectReceiverAddressDialog.class.getName()) != null);
        Dialog picker = ((DialogFragment) children.findFragmentByTag(SelectReceiverAddressDialog.class.getName())).getDialog();
        ((TabLayout) picker.findViewById(R.id.tab)).getTabAt(0).select();
        RecyclerView areas = picker.findViewById(R.id.recycler_view);
        // Each click moves the picker down a level, from province to city to district. At every
        // level the black-listed city must be absent from the rows.
        for (String area : new String[]{"广东省", "广州市", "天河区"}) {
            TestApp.waitFor(() -> row(areas, area) != null);
            assertEquals(null, row(areas, "深圳市"));
            row(areas, area).performClick();
        }
        // After the district is picked, the three names, separated by spaces, are written into the
        // form.
        TestApp.waitFor(() -> "广东省 广州市 天河区".equals(((TextView) form.findViewById(R.id.tv_city)).getText().toString()));

        form.findViewById(R.id.tv_save).performClick();
        // Saving without a stamp is refused with a toast, and no letter reaches the Store.
        assertEquals("请选择一张邮票", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.mail_stamp).performClick();
        RecyclerView stamps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Two items are expected, the seeded stamp and the buy row; a child count above zero means
        // they are bound.
        TestApp.waitFor(() -> stamps.getAdapter().getItemCount() == 2 && stamps.getChildCount() > 0); // the stamp and "buy"
        stamps.getChildAt(0).performClick();
        form.findViewById(R.id.tv_save).performClick();
        // The confirm dialog fragment commits asynchronously, so the looper runs briefly before
        // the lookup.
        TestApp.idle(Duration.ofMillis(100));
        // The form fragment is fetched again because the confirm dialog lives in its child
        // fragment manager.
        Fragment form0 = fragment(office, ReceivedCreateFragment.class);
        DialogFragment confirm = (DialogFragment) form0.getChildFragmentManager().findFragmentByTag("saveTipsDialog");
        confirm.getDialog().findViewById(R.id.btnPositive).performClick();

        JsonArray letters = store.list("letters", userId);
        // The received letter sits at index 0, so the written one is appended at index 1 with the
        // picked location and the stored street address.
        TestApp.waitFor(() -> letters.size() == 2);
        JsonObject written = letters.get(1).getAsJsonObject();
        assertEquals("给小叨的信", written.get("title").getAsString());
        assertEquals("科技园1号", written.get("address").getAsString());
        assertEquals("广东省 广州市 天河区", written.get("location").getAsString());
        // After sending, the office shows the user's letters, which must list both the new letter
        // and the received one.
        TestApp.waitFor(() -> fragment(office, SubLetterFragment.class) != null);
        RecyclerView myLetters = fragment(office, SubLetterFragment.class).requireView().findViewById(R.id.rv_letters);
        TestApp.waitFor(() -> row(myLetters, R.id.tv_title, "给小叨的信") != null && row(myLetters, R.id.tv_title, "小叨的来信") != null);
    }

    /** The future letters: a birthday letter asks for the birthday, then comes from a character the user picks, for a stamp. */
    @Test
    public void aFutureLetterComesFromACharacterForAStamp() {
        int userId = TestApp.login("13900000521").getUser_id();
        Store store = TestApp.server().store;
        // birthday 1 marks a template that needs the birthday, so its receive label reads 设置生日
        // until one is saved.
        store.list("future_templates").add(obj("id", "t1", "title", "生日信", "time_text", "生日当天寄出", "birthday", 1));
        store.object("future_home").addProperty("indexDesc", "写给未来的你");
        store.list("future_comments").add(obj("nick", "阿光", "content", "等一封信"));
        // The star for the future letter; its nick and the template title form the waiting
        // letter's title 小叨的生日信.
        store.list("stars", userId).add(obj("autokid", "1001", "star_nick", "小叨", "role_id", 1));
        // A stamp with accept_type 2 and one use; its remaining count must drop to 0 after
        // sending.
        store.list("stamps", userId).add(obj("stamp_id", "1", "goods_id", "g1", "name", "电子邮票", "accept_type", 2, "remaining", 1));

        DDPostOfficeActivity office = office();
        fragment(office, DDPostOfficeFragment.class).requireView().findViewById(R.id.img_to_future).performClick();
        TestApp.waitFor(() -> fragment(office, BookEmailFragment.class) != null);
        BookEmailFragment future = fragment(office, BookEmailFragment.class);
        RecyclerView templates = future.requireView().findViewById(R.id.recyclerViewLetter);
        // Both the template list and the page's description come from the server.
        TestApp.waitFor(() -> row(templates, R.id.tv_title, "生日信") != null && "写给未来的你".equals(Views.text(future.requireView(), R.id.tv_book_tips)));
        TestApp.waitFor(() -> Views.row(future.requireView().findViewById(R.id.recyclerViewBoard), "等一封信") != null);
        TextView receive = row(templates, R.id.tv_title, "生日信").findViewById(R.id.tv_receive);
        assertEquals("设置生日", receive.getText().toString());
        receive.performClick();
        // The birthday dialog is a dialog fragment found by its tag under the future page.
        Dialog birthday = Views.dialog(future, "selectBirthdayDialog").getDialog();
        ((NumberPicker) birthday.findViewById(R.id.numberPickerYear)).setValue(60);
        ((NumberPicker) birthday.findViewById(R.id.numberPickerMonth)).setValue(2);
        ((NumberPicker) birthday.findViewById(R.id.numberPickerDay)).setValue(6);
        // Saving the birthday turns the template's label to 收取.
        birthday.findViewById(R.id.tv_save).performClick();
        TestApp.waitFor(() -> row(templates, R.id.tv_title, "生日信") != null
                && "收取".equals(Views.text(row(templates, R.id.tv_title, "生日信"), R.id.tv_receive)));
        // Month value 2 and day value 6 are expected to show as 3月7日. The year is matched as any
        // four digits, because the year of the next birthday depends on today's date.
        assertTrue(Views.text(row(templates, R.id.tv_title, "生日信"), R.id.tv_time).matches("\\d{4}年3月7日")); // the next birthday

        row(templates, R.id.tv_title, "生日信").findViewById(R.id.tv_receive).performClick();
        // The dialogs nest: the star chooser hangs under the future page, the stamp dialog under
        // the chooser, and the tip under the stamp dialog.
        DialogFragment choose = Views.dialog(future, "chooseUStarDialog");
        RecyclerView friends = choose.getDialog().findViewById(R.id.recyclerView_UStar);
        TestApp.waitFor(() -> Views.row(friends, "小叨") != null);
        Views.row(friends, "小叨").performClick();
        DialogFragment stamps = Views.dialog(choose, "MailStampDialogV2");
        RecyclerView stampList = stamps.getDialog().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> stampList.getAdapter().getItemCount() == 2 && stampList.getChildCount() > 0); // the stamp and "buy"
        // Picks the stamp in the first row, and the tip dialog then confirms spending it.
        stampList.getChildAt(0).performClick();
        Views.dialog(stamps, "tipDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        // Sending switches to the user's letters with their pager moved to index 1.
        TestApp.waitFor(() -> fragment(office, MyLetterFragment.class) != null && fragment(office, SubLetterFragment.class) != null);
        TestApp.waitFor(() -> ((androidx.viewpager.widget.ViewPager) fragment(office, MyLetterFragment.class).requireView()
                .findViewById(R.id.vp_pager)).getCurrentItem() == 1); // the 待收取 tab
        RecyclerView waiting = fragment(office, SubLetterFragment.class).requireView().findViewById(R.id.rv_letters);
        TestApp.waitFor(() -> row(waiting, R.id.tv_title, "小叨的生日信") != null);
        // The stamp's remaining count went from 1 to 0.
        assertEquals(0, store.list("stamps", userId).get(0).getAsJsonObject().get("remaining").getAsInt());
    }

    /** A gift received is sent on to the address given: its shipping order is paid through Alipay, which nothing pays, so it is cancelled. */
    @Test
    public void aReceivedGiftIsSentOnAndItsUnpaidOrderCancelled() {
        int userId = TestApp.login("13900000522").getUser_id();
        Store store = TestApp.server().store;
        store.list("post_gifts", userId).add(obj("gift_id", 31, "user_star_autokid", 1001, "star_name", "小叨", "name", "小熊", "price_id", "9"));
        store.object("address").add(String.valueOf(userId), obj("name", "张三", "phone", "13900000522",
                "location", "广东省 深圳市 南山区", "address", "科技园1号"));

        DDPostOfficeActivity office = office();
        fragment(office, DDPostOfficeFragment.class).requireView().findViewById(R.id.img_my_gift).performClick();
        GiftExpressActivity gifts = TestApp.open(TestApp.nextStarted(GiftExpressActivity.class));
        TestApp.waitFor(() -> fragment(gifts, GiftExpressFragment.class) != null);
        // sign_for opens the form for sending the gift on.
        fragment(gifts, GiftExpressFragment.class).requireView().findViewById(R.id.sign_for).performClick();
        TestApp.waitFor(() -> fragment(gifts, ReceivedGiftFragment.class) != null);
        ReceivedGiftFragment form = fragment(gifts, ReceivedGiftFragment.class);
        TestApp.waitFor(() -> "广东省 深圳市 南山区".equals(Views.text(form.requireView(), R.id.tv_city))); // the last address
        // On this form, mail_stamp opens the star chooser rather than a stamp list.
        form.requireView().findViewById(R.id.mail_stamp).performClick();
        RecyclerView stars = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_UStar);
        TestApp.waitFor(() -> Views.row(stars, "小叨") != null);
        Views.row(stars, "小叨").performClick();
        ((EditText) form.requireView().findViewById(R.id.et_sender)).setText("小叨");
        form.requireView().findViewById(R.id.tv_save).performClick();
        Views.dialog(form, "saveTipsDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        // Confirming the save asks for a way to pay, and the Alipay choice starts the H5 pay
        // screen.
        Views.dialog(form, "payWayDialog").getDialog().findViewById(R.id.tv_alipay).performClick();

        Intent payIntent = TestApp.nextStarted(AliH5PayActivity.class);
        // The order already exists when the pay screen opens: it is unpaid and carries the stored
        // street address.
        JsonObject order = store.list("post_gift_orders", userId).get(0).getAsJsonObject();
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals("科技园1号", order.get("address").getAsString());
        // The pay screen loads a link that ends with pay/ followed by the order number.
        assertTrue(payIntent.getStringExtra("intent_url").endsWith("pay/" + order.get("order_no").getAsString()));
        AliH5PayActivity pay = TestApp.open(payIntent);
        pay.findViewById(R.id.tv_web_back).performClick(); // left unpaid
        // Leaving the pay screen without paying must make the server mark the order cancelled,
        // which the wait polls for.
        TestApp.waitFor(() -> "cancelled".equals(order.get("status").getAsString()));
    }
}
