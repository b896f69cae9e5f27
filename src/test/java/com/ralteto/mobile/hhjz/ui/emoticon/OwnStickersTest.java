package com.ralteto.mobile.hhjz.ui.emoticon;

import static com.ralteto.mobile.hhjz.Views.adapter;
import static com.ralteto.mobile.hhjz.Views.layout;
import static com.ralteto.mobile.hhjz.Views.loaded;
import static com.ralteto.mobile.hhjz.ui.emoticon.StickersTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.BlankActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.ClaimEmoticonActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.EmoticonSubmitRecordsActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.MySettingActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;
import com.ralteto.mobile.hhjz.ui.train.bean.EmoticonBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnStickersTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /**
     * Own stickers: a collection found by tag is imported whole, the added stickers are managed and one is
     * removed; a picture is published for everyone, while publishing for oneself only is refused without VIP; the 调教
     * page's sticker tab lists it as the user's upload for the character; a copyright claim sent is listed.
     */
    @Test
    public void importRemoveAndPublishStickers() throws Exception {
        int userId = TestApp.login("13910400010").getUser_id();
        StubServer server = TestApp.server();
        JsonArray added = server.store.list("added_emoticons", userId);
        Activity stickers = open(userId, 92);
        stickers.findViewById(R.id.emoticonSearchView).performClick();
        Activity search = TestApp.open(TestApp.nextStarted(EmoticonSearchActivity.class));
        EditText key = search.findViewById(R.id.emoticonSearchView);
        key.setText("难过");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = layout(loaded(search, 0));
        found.getChildAt(0).findViewById(R.id.tvImport).performClick();
        confirm(search);
        TestApp.waitFor(() -> added.size() == 2);

        stickers.findViewById(R.id.emoticonAddedParentView).performClick();
        Activity own = TestApp.open(TestApp.nextStarted(EmoticonAddedActivity.class));
        assertEquals(2, adapter(loaded(own, 0)).getData().size());
        own.findViewById(R.id.tv_save).performClick();
        Activity remove = TestApp.open(TestApp.nextStarted(EmoticonDeleteActivity.class));
        RecyclerView grid = layout(loaded(remove, 0));
        grid.getChildAt(1).findViewById(R.id.checkBox).performClick(); // under the list's header
        remove.findViewById(R.id.tv_save).performClick();
        confirm(remove);
        TestApp.waitFor(() -> added.size() == 1);

        // publish a picture: for oneself only is refused without VIP, for everyone it goes up
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stickers.findViewById(R.id.tv_save).performClick();
        Activity first = TestApp.open(TestApp.nextStarted(EmoticonUploadActivity.class));
        TestApp.nextStarted(AlbumActivity.class);
        first.findViewById(R.id.tvUploadType).performClick(); // its choice, open when the screen is rebuilt as a rotation does, is closed
        TestApp.waitFor(() -> ((FragmentActivity) first).getSupportFragmentManager().findFragmentByTag("EmoticonPublicDialog") != null);
        Activity upload = TestApp.rebuilt(first);
        assertNull(((FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("EmoticonPublicDialog"));
        Intent album = TestApp.nextStarted(AlbumActivity.class); // the rebuilt screen opens the album again
        File picture = new File(TestApp.app().getCacheDir(), "sticker.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        upload.findViewById(R.id.tvUploadType).performClick();
        TestApp.idle(Duration.ofMillis(100));
        DialogFragment use = (DialogFragment) ((FragmentActivity) upload).getSupportFragmentManager().findFragmentByTag("EmoticonPublicDialog");
        use.getDialog().findViewById(R.id.privateView).performClick();
        TestApp.idle(Duration.ofMillis(100));
        assertNotNull(use.getChildFragmentManager().findFragmentByTag("tipsDialog"));
        use.getDialog().findViewById(R.id.publicView).performClick();
        int before = server.store.list("emoticons").size();
        upload.findViewById(R.id.tvSubmit).performClick();
        TestApp.waitFor(() -> server.store.list("emoticons").size() == before + 1);
        JsonObject mine = server.store.list("emoticons").get(before).getAsJsonObject();
        assertEquals(0, mine.get("private").getAsInt());
        assertEquals(userId, mine.get("uploader").getAsInt());

        // the 调教 page's sticker tab lists, on the character's page, the picture the user uploaded for it
        TestApp.open(new Intent(TestApp.app(), BlankActivity.class).setData(Uri.parse("ddlink://openNativePage/user_corpus_create")));
        Activity train = TestApp.open(TestApp.nextStarted(TrainAndReviewActivity.class));
        TestApp.idle(Duration.ofMillis(500));
        Views.click(train.findViewById(R.id.magic_indicator), "表情包");
        RecyclerView records = loaded(train, R.id.rv_train_list);
        assertEquals(2, adapter(records).getData().size()); // the upload entry, then the picture
        assertEquals(mine.get("url").getAsString(), ((EmoticonBean) adapter(records).getData().get(1)).url);
        TestApp.waitFor(() -> Views.onScreen(records.getChildAt(1)));
        records.getChildAt(1).performClick(); // its preview, open when the page is rebuilt as a rotation does, is closed
        TestApp.waitFor(() -> ((FragmentActivity) train).getSupportFragmentManager().findFragmentByTag("EmoticonPreviewDialog") != null);
        assertNull(TestApp.rebuilt((FragmentActivity) train).getSupportFragmentManager().findFragmentByTag("EmoticonPreviewDialog"));

        // a copyright claim from the settings' 表情原创: a screenshot picked and a name, sent, are listed as the user's claim
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.rl_setting).isShown());
        home.findViewById(R.id.rl_setting).performClick();
        Activity settings = TestApp.open(TestApp.nextStarted(MySettingActivity.class));
        settings.findViewById(R.id.tv_emoji_original).performClick();
        ClaimEmoticonActivity claim = TestApp.open(TestApp.nextStarted(ClaimEmoticonActivity.class));
        claim.onImagesSelected(List.of(picture.getPath())); // as the camera or album hands its picture back
        ((EditText) claim.findViewById(R.id.et_creator)).setText("阿木");
        claim.findViewById(R.id.tv_submit).performClick();
        Activity claims = TestApp.open(TestApp.nextStarted(EmoticonSubmitRecordsActivity.class));
        TestApp.waitFor(() -> Views.texts(claims).contains("提交署名:阿木"));
    }

    /** Confirms the TipDialog that the screen or one of its fragments shows. */
    static void confirm(Activity screen) {
        TestApp.idle(Duration.ofMillis(100));
        confirm(((FragmentActivity) screen).getSupportFragmentManager());
        TestApp.idle(Duration.ofMillis(100));
    }

    private static void confirm(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof TipDialog) {
                ((TipDialog) f).getDialog().findViewById(R.id.btnPositive).performClick();
            } else {
                confirm(f.getChildFragmentManager());
            }
        }
    }
}
