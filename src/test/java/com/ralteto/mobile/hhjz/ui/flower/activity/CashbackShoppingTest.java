/*
 * Drives the shopping flow end to end under Robolectric against the stub server: it seeds goods
 * and per-user orders in the server's store, logs in, and then walks from the home screen through
 * search, results, goods detail, share creation, the orders list, one order's detail and the
 * search history. Each screen is reached by clicking a view, taking the next started intent of the
 * expected class from TestApp and opening it, so the steps depend on running in the order shown.
 * Asynchronous loads are awaited with TestApp.waitFor on visible texts. The private search helper
 * takes both tests from the shopping page to a loaded results screen.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import static com.ralteto.mobile.hhjz.Views.click;
import static com.ralteto.mobile.hhjz.Views.texts;
import static com.ralteto.mobile.hhjz.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** From the record tab's shopping entry, search goods, see the results and a goods detail, create a share; the orders and an order's detail. */
@RunWith(RobolectricTestRunner.class)
public class CashbackShoppingTest {
    /**
     * Runs once for the whole class, so both tests share one server and one store.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void searchDetailShareOrders() {
        // Seeds g1 and g2 only when g1 is missing, so a store that already holds them doesn't get
        // second copies whose names would show twice in the results.
        if (TestApp.server().store.find("goods", "goods_id", "g1") == null) {
            // The later assertions read these fields: total_sales 1200 is expected as the paid
            // count in the results and as the monthly sales in the detail, user_commission 7.08 as
            // the share earning, and tbk_pwd as the command on the share screen.
            TestApp.server().store.list("goods").add(JsonParser.parseString("{goods_id:'g1',platform:'tb',goods_name:'保温杯 大容量',goods_price:'59.00',"
                    + "total_sales:'1200',tk_rate:'12',user_commission:'7.08',url:'https://item.test/g1',have_commission:1,is_hava_coupon:0,tbk_pwd:'￥abc￥',"
                    + "detail:{title:'保温杯 大容量',sellCount:'1200',images:['https://img.test/g1.jpg']},detail_images:[]}"));
            // g2's name also contains the keyword searched below, so the results hold two goods,
            // and the search helper waits for this one.
            TestApp.server().store.list("goods").add(JsonParser.parseString("{goods_id:'g2',platform:'tb',goods_name:'保温饭盒',goods_price:'39.00',"
                    + "total_sales:'300',tk_rate:'8',user_commission:'3.12',url:'https://item.test/g2',have_commission:1,is_hava_coupon:0,tbk_pwd:'￥def￥',"
                    + "detail:{title:'保温饭盒',sellCount:'300',images:['https://img.test/g2.jpg']},detail_images:[]}"));
        }
        // A phone number used only here gives this test its own user id, and the orders below are
        // stored under that id.
        User user = TestApp.login("13900000304");
        int uid = user.getUser_id();
        TestApp.server().store.object("tb_auth").addProperty(String.valueOf(uid), 1); // authorized Taobao before
        // Order 11 is checked twice: its amount 59.00 appears in the list as "+59.00", and its
        // su_order_id, submit_date and commission appear on its detail. Order 12 only has to show
        // "+39.00" in the list.
        TestApp.server().store.list("ele_orders", uid).add(JsonParser.parseString("{source:'pay',param:{order_id:11,status:2,status_show:1,"
                + "title:'保温杯 大容量',amount:'59.00',rebeat_amount:'7.08',pre_commission:'7.08',actual_commission:'7.08',date_text:'下单 ',"
                + "date:'2026-12-10',submit_date:'2026-12-10 10:00',su:'淘宝',su_order_id:'TB20261210'}}"));
        TestApp.server().store.list("ele_orders", uid).add(JsonParser.parseString("{source:'pay',param:{order_id:12,status:1,status_show:1,"
                + "title:'保温饭盒',amount:'39.00',rebeat_amount:'3.12',pre_commission:'3.12',date_text:'下单 ',date:'2026-12-14',"
                + "submit_date:'2026-12-14 09:00',su:'淘宝',su_order_id:'TB20261214'}}"));
        HomeActivity home = TestApp.home();
        // The shopping activity stays open, and the orders and search steps later click its views
        // again.
        home.findViewById(R.id.go_shopping).performClick();
        FlowerMoneyActivity shopping = TestApp.open(TestApp.nextStarted(FlowerMoneyActivity.class));

        // search, results by sales, a goods detail
        SearchResultActivity results = search(shopping, "保温", "保温饭盒");
        // containsAll checks only that both names and both paid counts appear. It does not check
        // their order on screen.
        assertTrue(texts(results.getWindow().getDecorView()).containsAll(List.of("保温杯 大容量", "1200人已付款", "保温饭盒", "300人已付款")));
        click(results.getWindow().getDecorView(), "保温杯 大容量");
        GoodsDetailActivity detail = TestApp.open(TestApp.nextStarted(GoodsDetailActivity.class));
        // The detail fills in from the server after the screen opens, so the test waits for the
        // texts instead of asserting at once.
        TestApp.waitFor(() -> texts(detail.getWindow().getDecorView()).containsAll(List.of("保温杯 大容量", "月销1200", "分享赚7.08元")));

        // a share: its Taobao command comes from the server and is copied; WeChat isn't installed here
        detail.findViewById(R.id.btn_share).performClick();
        CreateShareActivity share = TestApp.open(TestApp.nextStarted(CreateShareActivity.class));
        // The command reaches the view asynchronously. Using contains means extra text around the
        // command doesn't fail the check.
        TestApp.waitFor(() -> ((TextView) share.findViewById(R.id.tv_tb_command)).getText().toString().contains("￥abc￥"));
        share.findViewById(R.id.view_copy).performClick();
        // The toast is read straight after the click with no wait, so the copy and its toast must
        // happen within the click itself.
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.tv_moments).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // the orders, and one order's detail
        shopping.findViewById(R.id.orderView).performClick();
        OrderActivity orders = TestApp.open(TestApp.nextStarted(OrderActivity.class));
        // The settlement hint and both order amounts must all be on screen before a row is
        // clicked.
        TestApp.waitFor(() -> texts(orders.getWindow().getDecorView()).containsAll(List.of("确认收货后次月结算", "+39.00", "+59.00")));
        // Clicking the "+59.00" text opens order 11, the one with the detail checked next.
        click(orders.getWindow().getDecorView(), "+59.00");
        OrderDetailActivity order = TestApp.open(TestApp.nextStarted(OrderDetailActivity.class));
        // The commission is expected with its unit appended: 7.08 becomes "7.08元".
        TestApp.waitFor(() -> texts(order.getWindow().getDecorView()).containsAll(List.of("TB20261210", "2026-12-10 10:00", "7.08元")));

        // the searched keyword is history on the search screen; deleted, it stays gone when the box is emptied again
        shopping.findViewById(R.id.searchView).performClick();
        SearchActivity search = TestApp.open(TestApp.nextStarted(SearchActivity.class));
        // The history block shows because the search helper above submitted a keyword.
        TestApp.waitFor(() -> search.findViewById(R.id.rl_history).isShown());
        search.findViewById(R.id.iv_delete).performClick();
        ((EditText) search.findViewById(R.id.et_keys)).setText("保温");
        TestApp.waitFor(() -> search.findViewById(R.id.recyclerView).isShown());
        ((EditText) search.findViewById(R.id.et_keys)).setText(" ");
        TestApp.waitFor(() -> !search.findViewById(R.id.recyclerView).isShown());
        // The history stays hidden because it was deleted above, not because the box still holds
        // text.
        assertFalse(search.findViewById(R.id.rl_history).isShown());
    }

    /** On the detail of goods whose detail the server doesn't hold, a tap on the help text leaves the screen up. */
    @Test
    public void helpOfGoodsWithoutDetail() {
        // g3 has no detail and no tbk_pwd, so its detail screen can use only the list fields.
        if (TestApp.server().store.find("goods", "goods_id", "g3") == null) {
            TestApp.server().store.list("goods").add(JsonParser.parseString("{goods_id:'g3',platform:'tb',goods_name:'陶瓷茶壶',goods_price:'29.00',"
                    + "total_sales:'50',tk_rate:'5',user_commission:'1.45',url:'https://item.test/g3',have_commission:1,is_hava_coupon:0}"));
        }
        // A user of its own keeps this test's authorization apart from the first test's user.
        int uid = TestApp.login("13900000305").getUser_id();
        TestApp.server().store.object("tb_auth").addProperty(String.valueOf(uid), 1); // authorized Taobao before
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.go_shopping).performClick();
        FlowerMoneyActivity shopping = TestApp.open(TestApp.nextStarted(FlowerMoneyActivity.class));
        SearchResultActivity results = search(shopping, "茶壶", "陶瓷茶壶");
        click(results.getWindow().getDecorView(), "陶瓷茶壶");
        GoodsDetailActivity detail = TestApp.open(TestApp.nextStarted(GoodsDetailActivity.class));
        // The expected help text includes g3's user_commission of 1.45.
        String help = "自己购买,或分享给好友购买,你都能赚约1.45元";
        TestApp.waitFor(() -> withText(detail.getWindow().getDecorView(), help) != null);
        click(detail.getWindow().getDecorView(), help);
        // The check fails if the tap on the help text closes the activity.
        assertFalse(detail.isFinishing());
    }

    /** Searches keyword from the shopping page and waits until the results show the goods named shown. */
    private static SearchResultActivity search(FlowerMoneyActivity shopping, String keyword, String shown) {
        shopping.findViewById(R.id.searchView).performClick();
        SearchActivity search = TestApp.open(TestApp.nextStarted(SearchActivity.class));
        EditText keys = search.findViewById(R.id.et_keys);
        keys.setText(keyword);
        // IME_ACTION_SEARCH submits the keyword the way the keyboard's search key does, and that
        // starts the results screen.
        keys.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = TestApp.open(TestApp.nextStarted(SearchResultActivity.class));
        // The helper waits for the goods name rather than the keyword, because a result's name can
        // differ from what was typed: "保温" finds "保温饭盒".
        TestApp.waitFor(() -> withText(results.getWindow().getDecorView(), shown) != null);
        return results;
    }
}
