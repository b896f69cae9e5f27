/*
 * Drives whole family flows through the real screens against the stub server, with three users
 * logged in one after another. familyMain seeds a CP for a freshly logged-in user, so the
 * FamilyCPDialog has exactly one row, and opens the family home through the square tab. The top
 * helpers find the binding of the last bound fragment on a screen and wait until it has the
 * expected type. pickCp, clickRow, tip and confirm reach the lists and dialogs inside the
 * fragments' child managers. Album and tag screens are never run; their results are handed
 * straight to the host activity through Robolectric's receiveResult.
 */
package com.ralteto.mobile.hhjz.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentCreateFamilyBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyDetailBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentFamilyMainBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchFamilyBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MessageActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAddTagsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static stub.server.StubServer.obj;

/**
 * From the square tab's 梦女群, a family is created (refused while its avatar, CP or tags are missing), its chat
 * opens and its market refuses a skin for lack of balance; another user finds it by name, complains about it (with a
 * screenshot) and applies with a CP, the leader accepts from the messages page's 梦女群申请, and the family's members
 * are both.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void createApplyAcceptAndMarket() throws Exception {
        // The creator's one CP has id 71, which the stored family's first member must carry later.
        FamilyMainActivity main = familyMain("13910700001", "71");
        ((FragmentFamilyMainBinding) top(main)).topContainer.performClick();
        FragmentCreateFamilyBinding form = top(main, FragmentCreateFamilyBinding.class);
        form.saveText.performClick();
        // Each save checks one missing field at a time: the avatar first, then the CP, then the
        // tags, each reported by a toast.
        assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());
        // The permissions are granted before the camera click, which is then expected to start
        // AlbumActivity.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.cameraLayout.performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File png = new File(main.getCacheDir(), "family.png");
        // A real 8x8 PNG is written, so the path returned as the album's selection points to an
        // existing image file.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // picked is kept and reused later as the complaint's screenshot.
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        form.etName.setText("叨叨梦女群");
        form.saveText.performClick();
        assertEquals("请设置你的CP", ShadowToast.getTextOfLatestToast());
        form.setCpText.performClick();
        // The dialog's single row is the CP that familyMain seeded, whose name 阿狸 then appears on
        // the form.
        pickCp(main, FamilyCreateFragment.class);
        TestApp.waitFor(() -> "阿狸".contentEquals(form.setCpText.getText()));
        form.etDescContent.setText("一起追阿狸");
        form.etConditionContent.setText("喜欢阿狸");
        form.saveText.performClick();
        assertEquals("请添加标签", ShadowToast.getTextOfLatestToast());
        form.addTagText.performClick();
        Intent tags = TestApp.nextStarted(TheaterAddTagsActivity.class);
        shadowOf(main).receiveResult(tags, Activity.RESULT_OK, new Intent().putExtra(TheaterAddTagsActivity.INTENT_RESULT, "梦女"));
        form.saveText.performClick();
        confirm(main.getSupportFragmentManager().findFragmentByTag(FamilyCreateFragment.class.getName()), "createConfirmTips");
        FamilyIMActivity im = TestApp.open(TestApp.nextStarted(FamilyIMActivity.class));
        // The family is held as the store's live JsonObject, so the later waits on its applies and
        // members see the server's changes.
        JsonObject family = TestApp.server().store.list("families").get(0).getAsJsonObject();
        assertEquals("梦女", family.get("tags").getAsString());
        assertEquals("71", family.getAsJsonArray("members").get(0).getAsJsonObject().get("cp_id").getAsString());
        FragmentFamilyImBinding chat = FamilyChatTest.binding(im);
        // The name is followed by the member count, 1 for the leader alone.
        TestApp.waitFor(() -> "叨叨梦女群(1)".contentEquals(chat.familyNameText.getText()));

        TestApp.waitFor(() -> Views.onScreen(chat.inviteView));
        chat.inviteView.performClick(); // the skins
        TestApp.waitFor(() -> im.getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName()) != null
                && !im.getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName()).getChildFragmentManager().getFragments().isEmpty());
        Fragment heads = im.getSupportFragmentManager().findFragmentByTag(FamilyMarketFragment.class.getName()).getChildFragmentManager().getFragments().get(0);
        assertTrue(Views.onScreen(heads.requireView())); // the skins' pager has room under the tabs
        // Waits for exactly three skins, then fires the item-child click on the first row, which
        // the next line answers with buyTips.
        clickRow((RecyclerView) heads.requireView(), 3, true);
        confirm(heads, "buyTips");
        // The new user has no balance, so the purchase ends in this message.
        assertEquals("你的奶糖余额不足，快去充值吧!", ((TextView) tip(heads, "").findViewById(R.id.tvMessage)).getText().toString());

        // A second user with CP 72 opens the family home, where the family just created is
        // recommended.
        FamilyMainActivity other = familyMain("13910700002", "72");
        FragmentFamilyMainBinding families = (FragmentFamilyMainBinding) top(other);
        TestApp.waitFor(() -> ((BaseQuickAdapter<?, ?>) families.recyclerView.getAdapter()).getData().size() == 1); // the recommended family
        families.emptyContainer.performClick(); // onSearch, as the binding wires it
        FragmentSearchFamilyBinding search = top(other, FragmentSearchFamilyBinding.class);
        // the search box takes the row, under its hint
        TestApp.waitFor(() -> Views.onScreen(search.searchInput) && search.searchInput.getWidth() == search.resultList.getWidth());
        assertEquals("搜索梦女群名称/编号", String.valueOf(search.searchInput.getHint()));
        search.searchInput.setText("叨叨");
        // Searching "叨叨" must give exactly one row, whose click opens the family's detail page.
        clickRow(search.resultList, 1, false);
        FragmentFamilyDetailBinding detail = top(other, FragmentFamilyDetailBinding.class);
        TestApp.waitFor(() -> detail.getFamilyDetail() != null); // the button does nothing before the family is loaded
        assertTrue(Views.onScreen(detail.iconAction) && Views.onScreen(detail.iconSecondAction)); // back and share, as pictures
        detail.iconSecondAction.performClick(); // onSetting: the share sheet's 投诉
        Fragment detailPage = other.getSupportFragmentManager().findFragmentByTag(FamilyDetailFragment.class.getName());
        // The share sheet is a dialog fragment in the detail page's child manager; position 0 of
        // its list is taken to be 投诉.
        RecyclerView operations = Views.dialog(detailPage, "shareDialog").requireDialog().findViewById(R.id.otherListView);
        ((BaseQuickAdapter<?, ?>) operations.getAdapter()).getOnItemClickListener().onItemClick(null, null, 0);
        TestApp.waitFor(() -> other.getSupportFragmentManager().findFragmentByTag(FamilyComplainFragment.class.getName()) != null);
        View complain = other.getSupportFragmentManager().findFragmentByTag(FamilyComplainFragment.class.getName()).requireView();
        ((TextView) complain.findViewById(R.id.et_desc)).setText("群名不当");
        // The PNG from the creation step serves as the complaint's screenshot.
        complain.findViewById(R.id.imgAdd).performClick();
        shadowOf(other).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        complain.findViewById(R.id.tv_save).performClick();
        // Waits for both the toast and the detail page being back on top, since the complaint page
        // closes after submitting.
        TestApp.waitFor(() -> "已提交".equals(ShadowToast.getTextOfLatestToast()) && top(other) == detail);
        assertEquals("群名不当", TestApp.server().store.list("family_complaints").get(0).getAsJsonObject().get("content").getAsString());
        // Only after the complaint does the detail button offer to apply.
        assertTrue("申请加入".contentEquals(detail.detailButton.getText()) && Views.onScreen(detail.detailButton));
        detail.detailButton.performClick();
        // The CP dialog is returned because the detailTips confirm is looked up from it.
        Fragment cps = pickCp(other, FamilyDetailFragment.class);
        confirm(cps, "detailTips");
        // The application reaches the store before the leader logs back in.
        TestApp.waitFor(() -> family.getAsJsonArray("applies").size() == 1);

        // Back as the leader, whose messages page lists the application.
        TestApp.login("13910700001");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_msg).isShown());
        home.findViewById(R.id.rl_msg).performClick();
        MessageActivity messages = TestApp.open(TestApp.nextStarted(MessageActivity.class));
        // tv_save here is the messages page's 梦女群申请 entry, which starts FamilyApplyActivity.
        messages.findViewById(R.id.tv_save).performClick();
        FamilyApplyActivity applies = TestApp.open(TestApp.nextStarted(FamilyApplyActivity.class));
        Fragment applyPage = applies.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = applyPage.requireView().findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its row views only during layout, so without a measure and layout
        // at 1080x1920, getChildAt(0) would have no row to click.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.tvAgree).performClick();
        confirm(applyPage, "agreeTips");
        // Accepting adds the applicant, so the stored family ends with two members.
        TestApp.waitFor(() -> family.getAsJsonArray("members").size() == 2);
    }

    /** A new family takes five tags: with five, the tags' 添加标签 shows the limit instead of the add screen. */
    @Test
    public void aFamilyTakesFiveTags() {
        FamilyMainActivity main = familyMain("13910700003", "73");
        ((FragmentFamilyMainBinding) top(main)).topContainer.performClick();
        FragmentCreateFamilyBinding form = top(main, FragmentCreateFamilyBinding.class);
        // Adds 标签1 to 标签5, one add-screen result each.
        for (int i = 1; i <= 5; i++) {
            Views.click(form.tagFlowLayout, "添加标签");
            shadowOf(main).receiveResult(TestApp.nextStarted(TheaterAddTagsActivity.class), Activity.RESULT_OK,
                    new Intent().putExtra(TheaterAddTagsActivity.INTENT_RESULT, "标签" + i));
        }
        // A sixth click, with five tags present, shows the limit tip instead of starting the add
        // screen.
        Views.click(form.tagFlowLayout, "添加标签");
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(FamilyCreateFragment.class.getName());
        assertEquals("最多可添加5个标签哦", ((TextView) tip(page, "addTagTips").findViewById(R.id.tvMessage)).getText().toString());
    }

    /** The family home as the square tab's 梦女群 opens it, for a new user with one CP of the given id. */
    private static FamilyMainActivity familyMain(String mobile, String cpId) {
        // The CP is stored before the home opens, so the CP dialog finds it as its only row.
        int user = TestApp.login(mobile).getUser_id();
        TestApp.server().store.list("family_cps", user).add(obj("id", cpId, "star_id", "9", "name", "阿狸", "head_img", "", "star_name", "阿狸", "is_show", false));
        return familyMain();
    }

    /** The family home as the square tab's 梦女群 opens it. */
    static FamilyMainActivity familyMain() {
        // The 梦女群 entry, labelSecond, is clicked only once it is on screen after the tab switch.
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelSecond)));
        home.findViewById(R.id.labelSecond).performClick();
        return TestApp.open(TestApp.nextStarted(FamilyMainActivity.class));
    }

    /** Picks the one CP of the FamilyCPDialog the page shows. */
    private static Fragment pickCp(FragmentActivity screen, Class<? extends Fragment> page) {
        // Waits until the dialog is attached under the page's fragment, found by its class name
        // tag.
        Fragment host = screen.getSupportFragmentManager().findFragmentByTag(page.getName());
        TestApp.waitFor(() -> host.getChildFragmentManager().findFragmentByTag(FamilyCPDialog.class.getName()) != null);
        Fragment dialog = host.getChildFragmentManager().findFragmentByTag(FamilyCPDialog.class.getName());
        clickRow(dialog.requireView().findViewById(R.id.recyclerView), 1, false);
        return dialog;
    }

    /**
     * Waits for exactly the given number of rows, then clicks position 0, either as an item click
     * or as an item-child click when child is true.
     */
    private static void clickRow(RecyclerView list, int rows, boolean child) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TestApp.waitFor(() -> adapter.getData().size() == rows);
        if (child) {
            adapter.getOnItemChildClickListener().onItemChildClick(adapter, list, 0);
        } else {
            adapter.getOnItemClickListener().onItemClick(adapter, list, 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T top(FragmentActivity screen) {
        T binding = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Later fragments overwrite earlier ones, so the result is the last fragment in the
            // manager's list with a bound view, or null if none has one.
            binding = f.getView() != null && DataBindingUtil.getBinding(f.getView()) != null ? (T) DataBindingUtil.getBinding(f.getView()) : binding;
        }
        return binding;
    }

    /** The binding of the screen's top fragment, once it is of the given type. */
    private static <T extends ViewDataBinding> T top(FragmentActivity screen, Class<T> type) {
        // Polls, because the new fragment's view and binding appear only after the transaction
        // runs.
        TestApp.waitFor(() -> type.isInstance(top(screen)));
        return type.cast(top(screen));
    }

    /**
     * Gives the Dialog of the dialog fragment with the given tag, found from the page.
     */
    private static Dialog tip(Fragment page, String tag) {
        return Views.<DialogFragment>dialog(page, tag).getDialog();
    }

    /**
     * Clicks the positive button of that tagged dialog.
     */
    private static void confirm(Fragment page, String tag) {
        tip(page, tag).findViewById(R.id.btnPositive).performClick();
    }
}
