/*
 * Drives the square screens end to end under Robolectric against the test server, then checks the
 * server's store after each step. The single test runs as two users: the first publishes a tagged
 * post, and the second follows that tag and works through the post's sheets. That second user
 * collects the post into a new folder and into the default one, forwards it, reports it, renames
 * and deletes the folder, shares it to a channel and blocks its author. The helper `pick` finds
 * the share dialog and fires its adapter's click listener for the button with a given title. Each
 * later step reuses the `post` activity, so the steps must run in this order.
 */
package com.ralteto.mobile.hhjz.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;
import com.ralteto.mobile.hhjz.ui.square.activity.ForwardPostActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyCollectionActivity;
import com.ralteto.mobile.hhjz.ui.square.activity.MyPostCollectionActivity;
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareCreateFavoriteDialog;
import com.ralteto.mobile.hhjz.ui.square.dialog.SquareFavoriteDialog;
import com.ralteto.mobile.hhjz.ui.square.fragment.PostCollectionFragment;
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A post opened from the groups feed is collected into the default folder (beside a new one made there) and
 * forwarded with a word; the folder, opened from the mine tab, lists it (reported from its row), is renamed and removed;
 * the post is shared to a channel and its author blocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareForwardTest {
    /**
     * Runs once before the class's tests, so the server and its store are shared by everything
     * below.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Clicks the button with this title in the share dialog's row. */
    static void pick(FragmentActivity screen, int row, String title) {
        // The share dialog shows up after the click's transaction runs. Looking it up before this
        // wait could return null, and the cast and `getDialog` below would then fail.
        TestApp.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog") != null);
        DialogFragment share = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ShareSquareDialog");
        // `row` is a view id inside the dialog. The calls here pass `otherListView` for actions
        // such as collect and block, and `channelListView` for share targets.
        RecyclerView buttons = share.getDialog().findViewById(row);
        BaseQuickAdapter<?, ?> items = (BaseQuickAdapter<?, ?>) buttons.getAdapter();
        // The position is the title's index among the list's texts. A title not shown gives -1
        // from `indexOf`, which is passed on as the position.
        int at = Views.texts(buttons).indexOf(title);
        // Calls the adapter's listener with the adapter, the list and the position, the same
        // arguments a tap on that row delivers, so no child view has to be laid out.
        items.getOnItemClickListener().onItemClick(items, buttons, at);
        // Lets the main looper run the click's follow-up work for 200 ms before the caller looks
        // at the next dialog or screen.
        TestApp.idle(java.time.Duration.ofMillis(200));
    }

    @Test
    public void aPostIsCollectedAndForwarded() {
        // The author's id is kept for the final check, where the block list must hold exactly "u"
        // followed by this id.
        int author = TestApp.login("13910600010").getUser_id();
        SquareFeedTest.publish("夕阳", "风景");
        int me = TestApp.login("13910600011").getUser_id();
        // Follows the same tag the post was published under, as the logged-in second user.
        RetrofitManager.getInstance().getAuthApi().followTag("风景", 1).blockingFirst();
        FragmentActivity post = SquareFeedTest.firstPost(SquareFeedTest.groups());
        // The post screen has loaded once some text on it starts with the post's title.
        TestApp.waitFor(() -> Views.texts(post.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("夕阳")));

        // The title bar's setting button opens the share dialog, whose lower row holds collect and
        // block.
        post.findViewById(R.id.titleBarView).findViewById(R.id.tv_setting).performClick();
        pick(post, R.id.otherListView, "收藏");
        // The folder dialog is looked up by its class name, the tag it is shown under.
        DialogFragment folders = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag(SquareFavoriteDialog.class.getName());
        // under its title, its 新建收藏夹 opens the new folder's dialog
        assertTrue(Views.onScreen(Views.withText(folders.getDialog().getWindow().getDecorView(), "选择收藏夹")));
        Views.click(folders.getDialog().getWindow().getDecorView(), "新建收藏夹");
        TestApp.waitFor(() -> post.getSupportFragmentManager().findFragmentByTag(SquareCreateFavoriteDialog.class.getName()) != null);
        Dialog create = ((DialogFragment) post.getSupportFragmentManager().findFragmentByTag(SquareCreateFavoriteDialog.class.getName())).getDialog();
        // its box, with the hint, and its buttons show, not the rename dialogs'; the name typed there makes the folder
        EditText named = create.findViewById(R.id.et_content);
        assertTrue(Views.onScreen(named));
        assertEquals("请输入名字", String.valueOf(named.getHint()));
        assertFalse(Views.onScreen(create.findViewById(R.id.et_edittext)) || Views.onScreen(create.findViewById(R.id.btn_confirm)));
        named.setText("晚景");
        create.findViewById(R.id.tv_save).performClick();
        // Robolectric's shadow keeps the activity's controller in a private field. Taking it lets
        // the test pause and resume this same `post` instance instead of starting a new one.
        ActivityController<?> app = (ActivityController<?>) ReflectionHelpers.getField(shadowOf(post), "controller");
        app.pause().stop().saveInstanceState(new Bundle()); // the user leaves the app before the folder is made
        RecyclerView list = folders.getDialog().findViewById(R.id.rv_square_favorite);
        // Two rows appear only after the server has made the folder, which happens while the
        // activity is stopped.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2); // the new folder on top, the default one under it
        app.restart().resume(); // and, back, finds the new folder's dialog closed
        assertNull(post.getSupportFragmentManager().findFragmentByTag(SquareCreateFavoriteDialog.class.getName()));
        // The store's favorites list for `me` includes the typed name.
        assertTrue(TestApp.server().store.list("favorites", me).toString().contains("晚景"));
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Row 1 is the default folder. The next line expects it to be the store's first entry, so
        // the dialog's order and the store's order differ.
        rows.getOnItemClickListener().onItemClick(rows, list, 1);
        // The wait below reads this same object again, so it can pass only if the store changes
        // the folder object in place.
        JsonObject folder = TestApp.server().store.list("favorites", me).get(0).getAsJsonObject();
        TestApp.waitFor(() -> folder.getAsJsonArray("posts").size() == 1);
        // The published text post's id, used as the expected collected id and the forward's
        // `reprint_id`.
        String original = TestApp.server().store.find("posts", "type", "p_text").get("post_id").getAsString();
        assertEquals(original, folder.getAsJsonArray("posts").get(0).getAsString());

        post.findViewById(R.id.tv_bottom_share).performClick();
        // The channel row's first-party target opens the forward screen.
        pick(post, R.id.channelListView, "叨叨圈");
        Activity forward = TestApp.open(TestApp.nextStarted(ForwardPostActivity.class));
        ((EditText) forward.findViewById(R.id.et_content)).setText("一起看");
        forward.findViewById(R.id.tv_submit).performClick();
        // `me` had not posted before, so the first post stored under `me` is the forward.
        TestApp.waitFor(() -> TestApp.server().store.find("posts", "user_id", String.valueOf(me)) != null);
        JsonObject content = TestApp.server().store.find("posts", "user_id", String.valueOf(me)).getAsJsonObject("content");
        assertEquals(original, content.get("reprint_id").getAsString());
        assertEquals("一起看", content.get("text").getAsString());

        // the folder, from the mine tab's 收藏, lists the post, which is reported and shared from its row; renamed, then removed
        PublishDraftEntity evening = PublishDraftEntity.generateNewArticleEntity("evening"); // a draft the device keeps
        // The draft is given a title and owner before saving, so it shows under `me` in the drafts
        // tab with that title.
        evening.getContent().setTitle("晚风");
        evening.setUser_id(me);
        HelperRegistry.getPublishDraftRepository().saveDraft(evening);
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.rl_collection)));
        home.findViewById(R.id.rl_collection).performClick();
        FragmentActivity mine = TestApp.open(TestApp.nextStarted(MyCollectionActivity.class));
        RecyclerView shelf = Views.loaded(mine, R.id.recyclerView);
        // 草稿 shows the drafts, the one saved listed, and 收藏 the folders again
        TextView draftsTab = Views.withText(mine.getWindow().getDecorView(), "草稿");
        assertTrue(Views.onScreen(draftsTab));
        draftsTab.performClick();
        RecyclerView drafts = mine.findViewById(R.id.rvDrafts);
        TestApp.waitFor(() -> Views.onScreen(Views.row(drafts, "晚风")));
        Views.row(drafts, "晚风").performClick(); // the row tapped opens the editor on that draft
        // The editor is started with the draft's id "evening" in `intent_draft_id`.
        assertEquals("evening", TestApp.nextStarted(PublishArticleActivity.class).getStringExtra("intent_draft_id"));
        // While the drafts tab is shown, the folder list is hidden.
        assertFalse(Views.onScreen(shelf));
        Views.withText(mine.getWindow().getDecorView(), "收藏").performClick();
        TestApp.waitFor(() -> Views.onScreen(shelf) && !Views.onScreen(drafts));
        assertTrue(Views.onScreen(Views.row(shelf, "默认收藏夹"))); // the folder list has room under its tabs
        // The row's `content` area opens the folder. Its `right` area, used further down, asks to
        // delete it.
        Views.row(shelf, "默认收藏夹").findViewById(R.id.content).performClick();
        FragmentActivity saved = TestApp.open(TestApp.nextStarted(MyPostCollectionActivity.class));
        RecyclerView posts = Views.loaded(saved, R.id.rv_list);
        TestApp.waitFor(() -> Views.row(posts, "夕阳") != null);
        Views.row(posts, "夕阳").findViewById(R.id.img_more).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.btn_recycler);
        // The option's position is found from the dialog's laid-out texts, then passed to the
        // adapter's listener as a tap would be.
        Views.adapter(options).getOnItemClickListener().onItemClick(Views.adapter(options), options, Views.texts(Views.layout(options)).indexOf("投诉"));
        Activity complain = TestApp.open(TestApp.nextStarted(ComplainCommentOrPostActivity.class));
        ((EditText) complain.findViewById(R.id.et_desc)).setText("盗图");
        complain.findViewById(R.id.tv_save).performClick();
        // The complaint screen finishes once the server accepts the complaint, so the store check
        // below follows it.
        TestApp.waitFor(complain::isFinishing);
        assertEquals("盗图", TestApp.server().store.list("post_complaints").get(0).getAsJsonObject().get("text").getAsString());
        Views.click(saved.getWindow().getDecorView(), "管理");
        // From the manage dialog, `tv_update` opens the rename dialog, which becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog shows `et_edittext`, not the create dialog's box and save button,
        // checked the same way as on creating.
        assertFalse(Views.onScreen(rename.findViewById(R.id.et_content)) || Views.onScreen(rename.findViewById(R.id.tv_save)));
        ((EditText) rename.findViewById(R.id.et_edittext)).setText("");
        assertEquals("请输入名字", String.valueOf(((EditText) rename.findViewById(R.id.et_edittext)).getHint()));
        ((EditText) rename.findViewById(R.id.et_edittext)).setText("晚霞");
        Views.click(rename.getWindow().getDecorView(), "确定");
        // Confirming the rename closes the folder's post screen and returns to the shelf, which
        // then lists the new name.
        TestApp.waitFor(saved::isFinishing);
        TestApp.waitFor(() -> Views.row(shelf, "晚霞") != null);
        Views.row(shelf, "晚霞").findViewById(R.id.right).performClick();
        // The delete confirm is a dialog fragment tagged `deleteFavoriteDialog`, owned by the
        // collection fragment rather than the activity.
        Views.dialog(Views.fragment(mine, PostCollectionFragment.class), "deleteFavoriteDialog").getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> Views.row(shelf, "晚霞") == null);
        assertFalse(TestApp.server().store.list("favorites", me).toString().contains("晚霞"));

        // the post shared to a channel (counted), and its author blocked, from the post's sheets
        post.findViewById(R.id.tv_bottom_share).performClick();
        pick(post, R.id.channelListView, "微信");
        // Looked up once. The wait reads the same object again, so it needs the store to change it
        // in place.
        JsonObject stored = TestApp.server().store.find("posts", "post_id", original);
        // `share_num` is checked with `has` first because the stored post may not hold it before
        // its first share.
        TestApp.waitFor(() -> stored.has("share_num") && stored.get("share_num").getAsInt() == 1);
        post.findViewById(R.id.titleBarView).findViewById(R.id.tv_setting).performClick();
        pick(post, R.id.otherListView, "拉黑TA");
        TestApp.waitFor(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The block list's string form must be a one-element array, so any other blocked user
        // would fail it.
        assertEquals("[\"u" + author + "\"]", TestApp.server().store.list("black_users", me).toString());
    }
}
