package com.ralteto.mobile.hhjz.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static stub.server.StubServer.obj;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyCpHomeBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMarketBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentPrivateHomePageCardBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMarKetWrapper.FamilyMarket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.time.LocalDate;

import stub.server.Store;

/**
 * CP home: in the family chat, a member sees who is online and the leader's CP day; its own CP in the header opens
 * its CP home (the pair, the rings it got for that CP, not its other CP's, the CP's gifts; its own background only as a
 * VIP; a head wear taken off in the market it opens); the leader's avatar on the CP day opens the leader's card and from it the leader's CP home.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCpHomeTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void openTheCpHomeFromTheChat() {
        int leader = TestApp.login("13920130001").getUser_id();
        int me = TestApp.login("13920130002").getUser_id();
        Store store = TestApp.server().store;
        store.list("family_cps", me).add(obj("id", "82", "name", "阿狸", "head_img", "", "is_show", true));
        store.list("family_cps", me).add(obj("id", "83", "name", "白泽", "head_img", "", "is_show", false));
        for (String cp : new String[]{"82", "82", "83"}) {
            store.list("family_rings", me).add(obj("id", "ring" + cp, "icon", "", "level", 1, "cp_id", cp, "is_install", false));
            store.list("family_cp_gifts").add(obj("cp_id", cp, "sender_id", leader, "gift_name", "玫瑰", "gift_image", "", "gift_count", 1));
        }
        store.list("family_cps", leader).add(obj("id", "81", "name", "白狐", "head_img", "", "is_show", true));
        store.list("family_anniversaries").add(obj("family_no", "f801", "user_id", leader, "cp_id", "81", "anniversary_type", 2,
                "date", LocalDate.now().minusYears(1).toString()));
        FamilyIMActivity im = FamilyChatTest.chat("801", obj("user_id", leader, "role", 1, "cp_id", "81", "in_group", true),
                obj("user_id", me, "role", 0, "cp_id", "82"));
        Fragment imPage = FamilyChatTest.imPage(im);
        FragmentFamilyImBinding chat = DataBindingUtil.getBinding(imPage.requireView());
        TestApp.waitFor(() -> chat.getFamilyMember() != null && chat.viewPager.getAdapter().getCount() == 1); // the leader's CP day today
        TestApp.waitFor(() -> "2人在线".contentEquals(chat.noticeView.getText())); // the leader in the chat, and the member
        View entry = ReflectionHelpers.getField(chat, "giftContainerView");
        TestApp.waitFor(() -> Views.onScreen(entry)); // the user and its CP beside the family's notice
        entry.performClick(); // onLevel, as the binding wires it
        FragmentFamilyCpHomeBinding page = cpHome(2);
        assertEquals(page.getCpHomeInfo().getUserName() + " CP 阿狸", page.tvUserName.getText().toString());
        assertEquals(2, rows(page.rvRings));
        assertTrue(Stream.of(page.ivLevelIcon, page.shadowLevelLink, page.shadowBlessing, page.tvCpTip, page.shadowSendGift).allMatch(Views::onScreen)); // back, 等级, 祝福, 全部戒指, 送祝福
        page.cpBgImage.performClick(); // a background of its own is for VIPs
        TestApp.idle(Duration.ofMillis(300));
        assertNotNull(page.getFragment().getChildFragmentManager().findFragmentByTag("vipTips"));
        takeOffAHeadWear(page, store, me);

        // the leader's CP day in the chat's notice bar: its avatar, its card, its CP home
        chat.viewPager.getChildAt(0).findViewById(R.id.ivHead).performClick();
        TestApp.idle(Duration.ofMillis(300));
        Fragment card = imPage.getChildFragmentManager().findFragmentByTag("cardInfo");
        FragmentPrivateHomePageCardBinding cardView = DataBindingUtil.getBinding(card.requireView());
        assertTrue(Stream.of(cardView.giftLayout, cardView.shareLayout, cardView.chatLayout, cardView.followText, cardView.profileLayout).allMatch(Views::onScreen));
        cardView.profileLayout.performClick();
        page = cpHome(0);
        assertEquals(page.getCpHomeInfo().getUserName() + " CP 白狐", page.tvUserName.getText().toString());
        assertEquals(0, rows(page.rvRings));
    }

    /** VIP: the user's own background for its CP, picked in the album, is the CP's when its CP home opens again. */
    @Test
    public void aVipSetsItsCpHomesBackground() throws Exception {
        TestApp.register("13920130003");
        Store store = TestApp.server().store;
        store.find("users", "mobile", "13920130003").addProperty("is_vip", 1);
        int me = TestApp.login("13920130003").getUser_id();
        store.list("family_cps", me).add(obj("id", "84", "name", "阿狸", "head_img", "", "is_show", true));
        FamilyIMActivity im = FamilyChatTest.chat("802", obj("user_id", me, "role", 1, "cp_id", "84", "in_group", true));
        FragmentFamilyImBinding chat = FamilyChatTest.binding(im);
        View entry = ReflectionHelpers.getField(chat, "giftContainerView");
        TestApp.waitFor(() -> chat.getFamilyMember() != null && Views.onScreen(entry));
        entry.performClick();
        FragmentFamilyCpHomeBinding page = cpHome(0);
        ViewGroup home = (ViewGroup) page.getRoot();
        View header = (View) page.ivLevelIcon.getParent().getParent(); // the rows with back, 等级 and 祝福, drawn over the background
        TestApp.waitFor(() -> page.cpBgImage.getWidth() > 0);
        assertTrue(home.getWidth() > 0 && page.cpBgImage.getWidth() == home.getWidth() && page.cpBgImage.getTop() == 0);
        assertTrue(home.indexOfChild(page.cpBgImage) < home.indexOfChild(header) && ((View) page.shadowLevelLink.getParent()).getBottom() <= page.cpBgImage.getBottom());
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.cpBgImage.performClick();
        File picture = new File(TestApp.app().getCacheDir(), "cp.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page.getFragment().requireActivity()).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(List.of(picture.getPath()))));
        JsonObject cp = store.list("family_cps", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> cp.has("bg"));
        page.getFragment().requireActivity().finish();
        entry.performClick();
        assertEquals(cp.get("bg").getAsString(), cpHome(0).getCpHomeInfo().getCpHomeBg());
    }

    /**
     * Skins: the head wear the member wears, taken off in the market the CP home's rings open (its head wear tab):
     * the market offers to wear it again, and the CP home reloads; worn again, the CP home reloads once more.
     */
    @SuppressWarnings("unchecked")
    private static void takeOffAHeadWear(FragmentFamilyCpHomeBinding page, Store store, int me) {
        store.list("family_skins", me).add(obj("kind", "head/wear", "id", "head_wear1", "is_install", true));
        ((BaseQuickAdapter<?, ?>) page.rvRings.getAdapter()).getFooterLayout().findViewById(R.id.sd_ring).performClick();
        TestApp.idle(Duration.ofMillis(300));
        Fragment market = page.getFragment().requireActivity().getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName());
        ((FragmentFamilyMarketBinding) DataBindingUtil.getBinding(market.requireView())).viewPager.setCurrentItem(0);
        Fragment heads = market.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof FamilyHeaddressFragment).findFirst().get();
        BaseQuickAdapter<FamilyMarket, ?> skins = (BaseQuickAdapter<FamilyMarket, ?>) ((RecyclerView) heads.requireView()).getAdapter();
        TestApp.waitFor(() -> skins.getData().size() == 3 && "卸下".equals(skins.getData().get(0).getBtnText()));
        skins.getOnItemChildClickListener().onItemChildClick(skins, null, 0);
        CPHomeInfo shown = page.getCpHomeInfo();
        Views.<DialogFragment>dialog(heads, "unInstallTips").getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> "佩戴".equals(skins.getData().get(0).getBtnText()));
        TestApp.waitFor(() -> page.getCpHomeInfo() != shown);
        CPHomeInfo bare = page.getCpHomeInfo();
        skins.getOnItemChildClickListener().onItemChildClick(skins, null, 0);
        TestApp.waitFor(() -> "卸下".equals(skins.getData().get(0).getBtnText()));
        TestApp.waitFor(() -> page.getCpHomeInfo() != bare);
    }

    /** The CP home the app starts next, once its info and the given number of gifts are in. */
    private static FragmentFamilyCpHomeBinding cpHome(int gifts) {
        FamilyCPHomeActivity screen = TestApp.open(TestApp.nextStarted(FamilyCPHomeActivity.class));
        FragmentFamilyCpHomeBinding page = DataBindingUtil.getBinding(screen.getSupportFragmentManager().getFragments().get(0).requireView());
        TestApp.waitFor(() -> page.getCpHomeInfo() != null && rows(page.rvGifts) == gifts);
        return page;
    }

    private static int rows(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
