/*
 * Robolectric tests that drive the app's OC and YC screens end to end against a stub server
 * started once for the class. Each test logs in as its own account, writes the rows it needs
 * straight into the server's store, then navigates from the home activity the way a user taps.
 * Screens answer asynchronously, so every step that depends on a reply is gated by
 * TestApp.waitFor. Results are checked both on the views and on the store rows the server changed.
 * The helpers publishAs, send and assertPhotoShown hold steps that the tests repeat.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.click;
import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.album.AlbumPickTest;
import com.ralteto.mobile.hhjz.databinding.FragmentCreateOcStarBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchOcBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchYcTagBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentYcPlayBinding;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.CosplayAlbumAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.FollowTagAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcGiftAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchOcAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcTagAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectImAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.YcSubContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.PhotoItem;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayPhotoFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.CosplayPicsPreviewFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.FollowTagActionDialog;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.FollowTagListFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcOcFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftDialogFragment;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.conversation.IMGiftAdapter;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.SelectPhotoActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Editing one's own OC from its main page (the form loads its detail); gifts to another's OC (a VIP gift is refused
 * until the user is VIP; one that costs more than the user's diamonds answers unpaid; with enough, its price is taken and
 * it is received, listed and counted on the OC's page); YC play from
 * the square tab (the followed tags' tabs, the CP rank, a tag's YCs, the followed tags' rows) and a YC's main page, its
 * album tab and its CP unbound; another's YC followed from YC play's search; a picture added to one's own OC's album
 * from the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class OcYcPagesTest {
    /**
     * The server and its store live for the whole class, so rows added by one test are still there
     * in the next. That is why each test uses its own account and its own OC and YC ids.
     */
    @BeforeClass
    public static void server() throws Exception {
        // Started once here, before any test logs in or seeds the store.
        TestApp.startServer();
    }

    @Test
    public void editOwnOcFromItsMainPage() throws Exception {
        // The fan is registered first so that a user row exists to look up by mobile. Setting its
        // nick on the object returned by find is what makes the fan list show 橙迷, so the test
        // relies on find returning the stored row itself.
        TestApp.register("13910700055");
        JsonObject fan = TestApp.server().store.find("users", "mobile", "13910700055");
        fan.addProperty("nick", "橙迷");
        // The account that logs in last becomes the app's current user and owns OC 851. Its id is
        // written into the OC row so that the mine tab lists the OC as one's own.
        int me = TestApp.login("13910700050").getUser_id();
        JsonArray fans = new JsonArray();
        fans.add(fan.get("user_id"));
        // followers holds user ids. The one fan id put here is what the follow list renders as 橙迷
        // later on.
        JsonObject oc = obj("oc_id", "851", "user_id", me, "name", "阿橙", "icon", "oc.png", "desc", "橙子", "followers", fans);
        TestApp.server().store.list("ocs").add(oc);
        // Gives the OC one post (identity type "1") so that its main page has a row to wait for in
        // its 动态 list.
        publishAs("851", "1", "橙子晒图");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        // The mine tab lists one's OCs through OcYcViewAdapter. click finds the row by its text
        // and taps it, which starts the OC's main page.
        click(list(home.getWindow().getDecorView(), OcYcViewAdapter.class), "阿橙");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "阿橙".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        TestApp.waitFor(() -> Views.row(page, "橙子晒图") != null); // its 动态 row
        // Opens the OC's followers screen. The fan row appears only once the fan's user row
        // resolves to the nick set above.
        page.findViewById(R.id.rl_follower_count).performClick(); // its fans
        OcYcFollowActivity follows = TestApp.open(TestApp.nextStarted(OcYcFollowActivity.class));
        TestApp.waitFor(() -> Views.row(follows, "橙迷") != null);

        // Storage permissions are granted up front so that tapping the background goes straight on
        // to the album picker.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_bg).performClick(); // a new background: a picture from the album, cropped
        // A real 75×51 JPEG is written so that the path handed back by the album and crop results
        // names an existing file that the page can upload.
        File picture = new File(TestApp.app().getCacheDir(), "bg.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(75, 51, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the album activity the page started with the chosen path in a one-element string
        // list. The crop activity started next gets the same path back, and the page then saves it
        // as the background.
        shadowOf(page).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        shadowOf(page).receiveResult(TestApp.nextStarted(CropImageActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(CropImageActivity.INTENT_IMAGE_PATH, picture.getPath()));
        // The toast shows only after the upload and the save both succeed. The stored OC's bg_img
        // then names the uploaded .jpg.
        TestApp.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(oc.get("bg_img").getAsString().endsWith(".jpg"));
        page.findViewById(R.id.tv_edit).performClick();
        AddOrEditOcActivity edit = TestApp.open(TestApp.nextStarted(AddOrEditOcActivity.class));
        // The edit activity hosts the form as its first fragment. Its data binding is read back
        // from the fragment's view.
        Fragment form = edit.getSupportFragmentManager().getFragments().get(0);
        FragmentCreateOcStarBinding binding = DataBindingUtil.getBinding(form.requireView());
        // The form fills in asynchronously from the OC's detail, so the intro field is awaited
        // before anything is typed into it.
        TestApp.waitFor(() -> "橙子".equals(binding.editText.getText().toString()));
        assertEquals("阿橙", binding.textView1.getText().toString());

        // An intro of a single space counts as empty: tapping rootLayout, which submits here, only
        // shows the fill-in toast and sends nothing.
        binding.editText.setText(" ");
        // A second of idle comes before each submit, so that the tap is not swallowed as a repeat
        // of the previous one.
        TestApp.idle(Duration.ofSeconds(1));
        binding.rootLayout.performClick();
        assertEquals("请填写简介", ShadowToast.getTextOfLatestToast());
        binding.editText.setText("酸甜的橙子");
        TestApp.idle(Duration.ofSeconds(1));
        binding.rootLayout.performClick();
        // The stored desc changes only when the save request reaches the server, so it is polled
        // rather than checked at once.
        TestApp.waitFor(() -> "酸甜的橙子".equals(oc.get("desc").getAsString()));
        // Name and icon come back unchanged, because the save sends the loaded values along with
        // the new intro.
        assertEquals("阿橙 oc.png", oc.get("name").getAsString() + " " + oc.get("icon").getAsString());
        // A successful save finishes the form. The second of idle afterwards lets leftover delayed
        // work run before the next test.
        TestApp.waitFor(edit::isFinishing);
        TestApp.idle(Duration.ofSeconds(1));
    }

    @Test
    public void giftsToAnotherUsersOc() {
        // ann logs in only to obtain an id as the owner of 阿蓝. bob logs in last, so he is the
        // giver. The sender "1:862" and the diamond balance keyed by bob's id both bear this out.
        int ann = TestApp.login("13910700052").getUser_id();
        int bob = TestApp.login("13910700051").getUser_id();
        JsonArray ocs = TestApp.server().store.list("ocs");
        // 阿蓝 belongs to ann, so bob sees it as another user's OC. 小白 is bob's own, which is the
        // identity he can send as.
        ocs.add(obj("oc_id", "861", "user_id", ann, "name", "阿蓝", "icon", "", "desc", "蓝", "followers", new JsonArray()));
        ocs.add(obj("oc_id", "862", "user_id", bob, "name", "小白", "icon", "", "desc", "白", "followers", new JsonArray()));
        // Rows are removed one by one rather than the list being replaced, so the server keeps the
        // same list object and the emptiness checks below begin from zero.
        JsonArray sent = TestApp.server().store.list("oc_yc_gifts");
        while (sent.size() > 0) sent.remove(0); // none sent yet (the YC test's gift stays there)
        JsonArray shop = TestApp.server().store.list("oc_yc_gift_shop");
        // The single shop gift costs 10 and has vip set to 1, which makes it refused until the
        // sender is VIP.
        shop.add(obj("giftId", "g1", "giftName", "玫瑰", "giftImg", "", "giftPrice", "10", "free", 0, "vip", 1));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        // labelFifth on the square tab opens the OC island, which lists OCs through
        // OcBabyContentAdapter.
        home.findViewById(R.id.labelFifth).performClick();
        OcIslandActivity island = TestApp.open(TestApp.nextStarted(OcIslandActivity.class));
        click(list(island.getWindow().getDecorView(), OcBabyContentAdapter.class), "阿蓝");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "阿蓝".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        page.findViewById(R.id.sd_sent_gift).performClick();
        // The gift dialog is added by the tag "OcYcGiftDialogFragment" after the tap, so the test
        // waits for it before reading it.
        TestApp.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("OcYcGiftDialogFragment") != null);
        OcYcGiftDialogFragment gifts = (OcYcGiftDialogFragment) page.getSupportFragmentManager().findFragmentByTag("OcYcGiftDialogFragment");
        assertTrue(Views.onScreen(Views.withText(gifts.requireView(), "充值")) && Views.onScreen(Views.withText(gifts.requireView(), "送出")));
        // 充值 starts the wallet. nextStarted consumes that intent, so later nextStarted calls match
        // the screens that were started afterwards.
        Views.click(gifts.requireView(), "充值");
        TestApp.nextStarted(MyDDWalletActivity.class);
        // Sending before a sender identity is chosen only shows a toast.
        Views.click(gifts.requireView(), "送出");
        assertEquals("请先选择送礼身份", ShadowToast.getTextOfLatestToast());
        assertTrue(Views.onScreen(gifts.getBinding().avatar) && gifts.getBinding().avatar.getDrawable() != null); // the sender picker
        assertTrue(Views.onScreen(Views.withText(gifts.requireView(), "选择送礼身份")));
        // The identity list opens as the child fragment "selectSender". Picking 小白 makes bob's OC
        // 862 the sender, which is stored below as "1:862".
        Views.click(gifts.requireView(), "选择送礼身份");
        TestApp.waitFor(() -> gifts.getChildFragmentManager().findFragmentByTag("selectSender") != null);
        assertTrue(Views.onScreen(list(gifts.getChildFragmentManager().findFragmentByTag("selectSender").requireView(), SelectImAdapter.class)));
        click(list(gifts.getChildFragmentManager().findFragmentByTag("selectSender").requireView(), SelectImAdapter.class), "小白");

        // First send: bob is not VIP yet, so the dialog shows its "vipGift" child and records
        // nothing.
        send(gifts, "玫瑰"); // a VIP gift, the user isn't VIP
        TestApp.waitFor(() -> gifts.getChildFragmentManager().findFragmentByTag("vipGift") != null);
        // With is_vip set on bob's row, the VIP check passes. bob has no diamonds entry yet,
        // though, so the send comes back unpaid and opens "lowBalance".
        TestApp.server().store.find("users", "mobile", "13910700051").addProperty("is_vip", 1);
        send(gifts, "玫瑰"); // it costs more than the user's diamonds: answered unpaid
        TestApp.waitFor(() -> gifts.getChildFragmentManager().findFragmentByTag("lowBalance") != null);
        // Neither of the two refusals stored a gift.
        assertTrue(TestApp.server().store.list("oc_yc_gifts").isEmpty());
        // 15 diamonds cover the price of 10. One rose leaves 15 − 10 = 5, which is asserted below.
        TestApp.server().store.object("diamonds").addProperty(String.valueOf(bob), 15);
        send(gifts, "玫瑰");
        TestApp.waitFor(() -> TestApp.server().store.list("oc_yc_gifts").size() == 1);
        assertEquals(5, TestApp.server().store.object("diamonds").get(String.valueOf(bob)).getAsInt());
        // The sender is kept as "type:id": here type 1 and OC 862.
        assertEquals("1:862", TestApp.server().store.list("oc_yc_gifts").get(0).getAsJsonObject().get("sender").getAsString());

        TestApp.idle(Duration.ofSeconds(1));
        // tv_gift opens the list of gifts this OC received. Its first row is the one rose, counted
        // once.
        page.findViewById(R.id.tv_gift).performClick();
        OcYcGiftListActivity received = TestApp.open(TestApp.nextStarted(OcYcGiftListActivity.class));
        OcYcGiftBean gift = (OcYcGiftBean) ((OcYcGiftAdapter) list(received.getWindow().getDecorView(), OcYcGiftAdapter.class).getAdapter()).getData().get(0);
        assertEquals("玫瑰 1", gift.getGiftName() + " " + gift.getGiftCount());
        // The island activity is still alive underneath. Tapping 阿蓝 again starts a fresh main
        // page, which loads the gift count anew.
        click(list(island.getWindow().getDecorView(), OcBabyContentAdapter.class), "阿蓝"); // the page again: its 礼物 count
        OCosplayMainPageActivity again = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "1".contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_cos_gift_count)).getText()));
    }

    @Test
    public void ycPlayFromTheSquareTab() {
        int me = TestApp.login("13910700053").getUser_id();
        JsonArray tags = TestApp.server().store.list("yc_tags");
        JsonArray followers = new JsonArray();
        // Only t1 lists this user as a follower, so the followed tabs are CP榜, 全部 and 古风, and 科幻
        // stays out until it is followed later.
        followers.add(me);
        tags.add(obj("id", "t1", "name", "古风", "followers", followers, "tops", new JsonArray()));
        tags.add(obj("id", "t2", "name", "科幻", "followers", new JsonArray(), "tops", new JsonArray()));
        TestApp.server().store.list("ocs").add(obj("oc_id", "873", "user_id", me, "name", "阿甲", "icon", "", "desc", "", "followers", new JsonArray()));
        // c1 pairs this user's OC 873 with "1:0". It is expected as the first entry of the CP
        // rank, with 阿甲 as its own side's name.
        TestApp.server().store.list("oc_yc_cps").add(obj("cp_id", "c1", "sender", "1:873", "target", "1:0", "time", System.currentTimeMillis()));
        JsonArray tagged = new JsonArray();
        tagged.add("t1");
        JsonArray ycs = TestApp.server().store.list("yc_actors");
        JsonArray photos = new JsonArray();
        photos.add(obj("icon_id", 87, "icon_path", "yc.jpg", "icon_width", 40, "icon_height", 30));
        // Of the three YCs, only 871 carries t1 and has an album, with one 40×30 photo whose
        // icon_id is 87. 874 belongs to user me + 1, so it counts as another's YC for the search.
        ycs.add(obj("yc_id", "871", "yc_name", "沈清", "yc_head", "", "user_id", me, "tags", tagged, "status_count", 3, "album", photos));
        ycs.add(obj("yc_id", "872", "yc_name", "星舰", "yc_head", "", "user_id", me, "tags", new JsonArray(), "status_count", 9));
        JsonObject bai = obj("yc_id", "874", "yc_name", "白露", "yc_head", "", "user_id", me + 1, "tags", new JsonArray(), "status_count", 0);
        ycs.add(bai);
        // One gift whose target is "2:871" (type 2, YC 871) makes that YC's page show a gift count
        // of 1.
        TestApp.server().store.list("oc_yc_gifts").add(obj("target", "2:871", "sender", "1:873", "gift_name", "玫瑰", "gift_price", 10));
        // c2 binds YC 871 to YC 872. Its time is 864000000 ms, that is ten days, in the past, and
        // c2 is the CP that the YC page unbinds.
        TestApp.server().store.list("oc_yc_cps").add(obj("cp_id", "c2", "sender", "2:871", "target", "2:872", "time", System.currentTimeMillis() - 864000000L));
        // Gives YC 871 a post, published with identity type "2", for its main page's 动态 list.
        publishAs("871", "2", "沈清登场");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        // iconSecond on the square tab opens YC play, whose first fragment holds the tabs, the
        // pager and the search bar.
        home.findViewById(R.id.iconSecond).performClick();
        YcPlayActivity play = TestApp.open(TestApp.nextStarted(YcPlayActivity.class));
        Fragment ycPlay = play.getSupportFragmentManager().getFragments().get(0);
        FragmentYcPlayBinding binding = DataBindingUtil.getBinding(ycPlay.requireView());
        // The titles are set only once the followed tags arrive, so the test waits before reading
        // them.
        TestApp.waitFor(() -> binding.getTitles() != null);
        assertEquals("[CP榜, 全部, 古风]", binding.getTitles().toString());
        OcYcRankBean cp = (OcYcRankBean) ((OcYcRankSubAdapter) list(play.getWindow().getDecorView(), OcYcRankSubAdapter.class).getAdapter()).getData().get(0);
        assertEquals("阿甲 c1", cp.getSelfName() + " " + cp.getCpId());

        // Page 2 is the 古风 tab. The pager's child fragments are indexed like the titles, so
        // fragment 2 holds that tag's YCs.
        binding.viewPager.setCurrentItem(2); // swiped to the followed tag: its YCs
        RecyclerView actors = list(ycPlay.getChildFragmentManager().getFragments().get(2).requireView(), YcSubContentAdapter.class);
        java.util.List<YcActorBean> shown = ((YcSubContentAdapter) actors.getAdapter()).getData();
        // Only 沈清 (871) is tagged t1, so the list holds exactly one YC.
        assertEquals("1 沈清", shown.size() + " " + shown.get(0).getYcName());
        click(actors, "沈清");
        YCosplayMainPageActivity ycPage = TestApp.open(TestApp.nextStarted(YCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "沈清".contentEquals(((android.widget.TextView) ycPage.findViewById(R.id.tv_name)).getText()));
        TestApp.waitFor(() -> Views.row(ycPage, "沈清登场") != null); // its 动态 row
        TestApp.waitFor(() -> "1".contentEquals(((android.widget.TextView) ycPage.findViewById(R.id.tv_cos_gift_count)).getText())); // the gifts it received
        // The album tab is chosen by tapping its title in the indicator. It sits at pager index 1.
        Views.click(ycPage.findViewById(R.id.magic_indicator), "相册"); // the YC's album, by its tab's title
        assertEquals(1, ((ViewPager) ycPage.findViewById(R.id.viewpager)).getCurrentItem());
        // Photo 87 from the seeded album should be the last item, shown in a square card.
        assertPhotoShown(Views.fragment(ycPage, CosplayPhotoFragment.class), 87);
        // The CP group becomes visible only once c2 has loaded for YC 871.
        TestApp.waitFor(() -> ycPage.findViewById(R.id.group_cp).getVisibility() == View.VISIBLE && Views.onScreen(ycPage.findViewById(R.id.cpDetail)));
        ycPage.findViewById(R.id.cpDetail).performClick(); // its CP (with 星舰) unbound
        TestApp.waitFor(() -> ycPage.getSupportFragmentManager().findFragmentByTag("PersonalCpDialog") != null);
        Fragment cpDialog = ycPage.getSupportFragmentManager().findFragmentByTag("PersonalCpDialog");
        // 解除CP asks for confirmation in the "unbindCpTips" TipDialog. Its positive button deletes
        // c2.
        Views.click(cpDialog.requireView(), "解除CP");
        ((TipDialog) Views.dialog(cpDialog, "unbindCpTips")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> ycPage.findViewById(R.id.group_empty_cp).getVisibility() == View.VISIBLE);
        // After the unbind, only c1 is left in the store's CP list.
        assertEquals(1, TestApp.server().store.list("oc_yc_cps").size());

        binding.searchView.performClick(); // another's YC found by name and followed from its row
        TestApp.waitFor(() -> Views.fragment(play, SearchYcOcFragment.class) != null && Views.fragment(play, SearchYcOcFragment.class).getView() != null);
        FragmentSearchOcBinding ycSearch = DataBindingUtil.getBinding(Views.fragment(play, SearchYcOcFragment.class).requireView());
        // Typing "白" finds 白露 (874). Its first row's 关注 follows it.
        ycSearch.etKey.setText("白");
        RecyclerView found = list(ycSearch.getRoot(), SearchOcAdapter.class);
        TestApp.waitFor(() -> found.getChildCount() > 0 && Views.onScreen(found.getChildAt(0)));
        Views.click(found.getChildAt(0), "关注");
        // Row 874 was seeded with no followers field, so the test waits for the field to appear
        // holding one id.
        TestApp.waitFor(() -> bai.has("followers") && bai.getAsJsonArray("followers").size() == 1);
        // Cancelling the search brings back YC play's bar, which the next wait checks for.
        ycSearch.cancelText.performClick();

        // the followed tags (more): 古风 pinned, then unfollowed; 科幻 found by name and followed, YC play's tab
        TestApp.waitFor(() -> Views.onScreen(binding.moreButton) && Views.onScreen(binding.backButton) && Views.onScreen(binding.searchView));
        // moreButton opens the followed-tags list as a fragment inside YC play.
        binding.moreButton.performClick();
        TestApp.waitFor(() -> Views.fragment(play, FollowTagListFragment.class) != null);
        FollowTagListFragment tagList = Views.fragment(play, FollowTagListFragment.class);
        RecyclerView followed = list(tagList.requireView(), FollowTagAdapter.class);
        TestApp.waitFor(() -> followed.getChildCount() > 0 && Views.onScreen(followed.getChildAt(0)));
        // Each tag is a list row: its height is under a quarter of the list's height.
        assertTrue(followed.getChildAt(0).getHeight() < followed.getHeight() / 4); // a row, not a screen, to a tag
        click(list(tagList.requireView(), FollowTagAdapter.class), "古风");
        FollowTagActionDialog pin = Views.dialog(tagList, "FollowTagActionDialog");
        // In the action dialog, firstTextView pins the tag. The toast appears and the dialog is
        // dismissed.
        pin.getBinding().firstTextView.performClick();
        TestApp.waitFor(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()) && pin.getDialog() == null);
        // The list reloads after pinning, and the pinned tag comes back first, marked as top.
        TestApp.waitFor(() -> ((FollowTagAdapter) list(tagList.requireView(), FollowTagAdapter.class).getAdapter()).getData().get(0).isTop()); // reloaded
        TestApp.idle(Duration.ofMillis(600)); // the list takes a tap each half second
        click(list(tagList.requireView(), FollowTagAdapter.class), "古风");
        FollowTagActionDialog unfollow = Views.dialog(tagList, "FollowTagActionDialog");
        // Once pinned, the same button reads 取消置顶, and t1's tops array holds this user's id.
        assertEquals("取消置顶 " + me, unfollow.getBinding().firstTextView.getText() + " " + tags.get(0).getAsJsonObject().get("tops").getAsJsonArray().get(0));
        // Unfollowing asks for confirmation in the "follow" TipDialog. Confirming it empties both
        // t1's followers and its tops.
        unfollow.getBinding().followView.performClick();
        ((TipDialog) Views.dialog(unfollow, "follow")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[] []", tags.get(0).getAsJsonObject().get("followers") + " " + tags.get(0).getAsJsonObject().get("tops"));
        // textOne opens the tag search.
        tagList.getBinding().textOne.performClick();
        TestApp.waitFor(() -> Views.fragment(play, SearchYcTagFragment.class) != null);
        FragmentSearchYcTagBinding search = DataBindingUtil.getBinding(Views.fragment(play, SearchYcTagFragment.class).requireView());
        // "科" matches 科幻. Tapping its row follows it, and the row's tvFollow then reads 已关注.
        search.searchInput.setText("科");
        click(list(search.getRoot(), SearchYcTagAdapter.class), "科幻");
        TestApp.waitFor(() -> "已关注".equals(Views.text(Views.row(search.recyclerView, "科幻"), R.id.tvFollow)));
        // YC play's tabs follow the change: 科幻 now replaces the unfollowed 古风.
        TestApp.waitFor(() -> "[CP榜, 全部, 科幻]".equals(String.valueOf(binding.getTitles())));
        TestApp.idle(Duration.ofSeconds(1)); // the search's delayed work done before the next test
    }

    @Test
    public void aPictureIsAddedToOwnOcAlbumThroughThePicker() throws Exception {
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(TestApp.app().getCacheDir(), "oc.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // One MediaStore row points at the picture file with its size and dimensions. The content
        // provider is registered under MediaStore's authority, so the picker's query finds exactly
        // this image.
        AlbumPickTest.Media.rows.addRow(new Object[]{1, picture.getPath(), "oc.jpg", 1, "image/jpeg", 40, 30, picture.length(), 0, 7, "Camera"});
        Robolectric.setupContentProvider(AlbumPickTest.Media.class, MediaStore.AUTHORITY);
        int me = TestApp.login("13910700054").getUser_id();
        // The OC starts with no album field. The upload creates it, and it is read after the
        // picker closes.
        JsonObject oc = obj("oc_id", "881", "user_id", me, "name", "阿绿", "icon", "", "desc", "", "followers", new JsonArray());
        TestApp.server().store.list("ocs").add(oc);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        click(list(home.getWindow().getDecorView(), OcYcViewAdapter.class), "阿绿");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "阿绿".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        Views.click(page.findViewById(R.id.magic_indicator), "相册");
        RecyclerView album = Views.fragment(page, CosplayPhotoFragment.class).requireView().findViewById(R.id.rv_albumn);
        // An empty album on one's own OC shows iv_empty as its tap target. It is awaited after a
        // layout pass.
        TestApp.waitFor(() -> Views.layout(album).findViewById(R.id.iv_empty) != null);
        album.findViewById(R.id.iv_empty).performClick(); // an empty album of one's own offers to add pictures
        SelectPhotoActivity picker = TestApp.open(TestApp.nextStarted(SelectPhotoActivity.class));
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // The picker grid lays out one cell, the single MediaStore row.
        TestApp.waitFor(() -> Views.layout(grid).getChildCount() == 1);
        grid.getChildAt(0).performClick();
        // Selecting the cell raises the submit counter to 1.
        assertEquals("下一步(1)", ((android.widget.TextView) picker.findViewById(R.id.tv_submit)).getText().toString());
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one click a second
        picker.findViewById(R.id.tv_submit).performClick();
        // Five seconds of idle lets the upload look up its hosts and send the file before the done
        // dialog is awaited.
        TestApp.idle(Duration.ofSeconds(5)); // the picture's upload first looks up the upload hosts
        // A TipDialog tagged with its class name reports the upload. Confirming it finishes the
        // picker.
        TestApp.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName()) != null);
        ((TipDialog) picker.getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName())).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(picker::isFinishing);
        assertEquals(1, oc.getAsJsonArray("album").size());
        // The server assigns icon_id, so it is read back from the stored album entry rather than
        // known in advance.
        int iconId = oc.getAsJsonArray("album").get(0).getAsJsonObject().get("icon_id").getAsInt();
        assertPhotoShown(Views.fragment(page, CosplayPhotoFragment.class), iconId);

        CosplayAlbumAdapter photos = (CosplayAlbumAdapter) album.getAdapter(); // the photo tapped and deleted
        // The photo was added last, so the item click is fired for the last position, which opens
        // the photo's preview.
        photos.getOnItemClickListener().onItemClick(photos, album, photos.getData().size() - 1);
        TestApp.waitFor(() -> Views.fragment(page, CosplayPicsPreviewFragment.class) != null);
        CosplayPicsPreviewFragment preview = Views.fragment(page, CosplayPicsPreviewFragment.class);
        // Deleting asks for confirmation in the "tipDialog" TipDialog. The photo then leaves both
        // the grid's data and the stored album.
        preview.requireView().findViewById(R.id.ivDelete).performClick();
        ((TipDialog) Views.dialog(preview, "tipDialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && photos.getData().stream().noneMatch(p -> p.getIconId() == iconId));
        assertEquals(0, oc.getAsJsonArray("album").size());
    }

    /** A photo's preview open on one's own OC's album tab when the page is rebuilt, as a rotation does, is closed. */
    @Test
    public void aPhotoPreviewIsClosedWhenThePageIsRebuilt() {
        int me = TestApp.login("13910700056").getUser_id();
        JsonArray album = new JsonArray();
        album.add(obj("icon_id", 1, "icon_path", "a.png", "icon_width", 40, "icon_height", 30));
        TestApp.server().store.list("ocs").add(obj("oc_id", "891", "user_id", me, "name", "阿蓝", "icon", "", "desc", "", "followers", new JsonArray(), "album", album));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        click(list(home.getWindow().getDecorView(), OcYcViewAdapter.class), "阿蓝");
        OCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(OCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "阿蓝".contentEquals(((android.widget.TextView) page.findViewById(R.id.tv_name)).getText()));
        Views.click(page.findViewById(R.id.magic_indicator), "相册");
        RecyclerView grid = Views.fragment(page, CosplayPhotoFragment.class).requireView().findViewById(R.id.rv_albumn);
        // The grid's data holds an add placeholder before the one seeded photo, so the size is 2
        // and the photo sits at position 1.
        TestApp.waitFor(() -> ((CosplayAlbumAdapter) grid.getAdapter()).getData().size() == 2); // past the add placeholder
        CosplayAlbumAdapter photos = (CosplayAlbumAdapter) grid.getAdapter();
        photos.getOnItemClickListener().onItemClick(photos, grid, 1);
        TestApp.waitFor(() -> Views.fragment(page, CosplayPicsPreviewFragment.class) != null);
        // TestApp.rebuilt yields a recreated page. No "cosplayPicsPreviewDialog" fragment may
        // survive into it.
        assertNull(TestApp.rebuilt(page).getSupportFragmentManager().findFragmentByTag("cosplayPicsPreviewDialog"));
    }

    /** The album tab's grid, on the screen, shows the photo last, in a square card. */
    private static void assertPhotoShown(CosplayPhotoFragment albumTab, int iconId) {
        // rv_albumn is the album tab's grid. Its adapter's data decides which child holds which
        // photo.
        RecyclerView album = albumTab.requireView().findViewById(R.id.rv_albumn);
        java.util.List<PhotoItem> photos = ((CosplayAlbumAdapter) album.getAdapter()).getData();
        // Waits until the data ends with the expected photo, whether it was loaded from the store
        // or just uploaded.
        TestApp.waitFor(() -> !photos.isEmpty() && photos.get(photos.size() - 1).getIconId() == iconId);
        // A height of 0 would mean the grid got no room under the page's head, and its cards would
        // not be laid out.
        TestApp.waitFor(() -> album.getHeight() > 0); // the page has room on the screen, below the page's head
        // The child at the last data index is taken as the photo's card. This holds only while
        // every item is laid out, as with the placeholder plus one photo (child 1).
        View card = Views.layout(album).getChildAt(photos.size() - 1).findViewById(R.id.cardview);
        // A width of zero would make the square check pass trivially, so the width must also be
        // positive.
        assertTrue(card.getWidth() > 0 && card.getWidth() == card.getHeight());
    }

    /** Publishes a picture post as the user's OC (type 1) or YC (type 2), as its main page's publish button does. */
    private static void publishAs(String id, String type, String text) {
        // The post's body is a JSON string built around the text. The OC or YC id and the type are
        // the last two arguments, and blockingFirst waits for the server's answer so that the post
        // exists before any page loads.
        RetrofitManager.getInstance().getAuthApi().publishPostWithIdentity("", "{\"type\":\"p_images\",\"text\":\"" + text + "\",\"html_text\":\""
                + text + "\",\"imgs\":[{\"img_src\":\"a.png\",\"width\":300,\"height\":300}]}", "", "0", id, type).blockingFirst();
    }

    private static void send(OcYcGiftDialogFragment gifts, String name) {
        // Selects the gift by its shown name in the gift grid. The second of idle follows so that
        // the 送出 tap is not ignored as too soon after it.
        click(list(gifts.requireView(), IMGiftAdapter.class), name);
        TestApp.idle(Duration.ofSeconds(1));
        Views.click(gifts.requireView(), "送出");
        // Every send first asks for confirmation in "sendConfirm". What happens after the positive
        // button depends on the server, so callers wait for the outcome they expect.
        TestApp.waitFor(() -> gifts.getChildFragmentManager().findFragmentByTag("sendConfirm") != null);
        ((TipDialog) gifts.getChildFragmentManager().findFragmentByTag("sendConfirm")).getDialog().findViewById(R.id.btnPositive).performClick();
    }
}
