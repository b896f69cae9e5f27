/*
 * Drives the theater-creation screen from end to end under Robolectric, against the stub server
 * that TestApp starts once for the class. The single test logs in a user who has a character,
 * seeds one theater style, walks from the square tab to the creation screen and taps submit again
 * and again. Each tap must be refused with the toast for the first field still missing (avatar,
 * then name, then members) until all of them are filled. The submit helper waits out the button's
 * one-tap-a-second guard before every tap. Success is checked twice: in the theater the server
 * stored, and in the group chat and settings screens the app opens afterwards.
 */
package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterSelfSettingActivity;
import com.ralteto.mobile.hhjz.ui.contact.ContactTestData;
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.IUStar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Creating a theater from the square tab's 次元扮演 -> 创建: the form refuses without avatar, then name, then
 * members; with an avatar from the album, a name and one of the user's characters added as member, the theater is
 * created on the server (cover uploaded) and its group chat opens under its name, counting its one star.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTheaterTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the test, so every login and every stored list the test touches lives
        // on this one server.
        TestApp.startServer();
    }

    /**
     * Without the 1100 ms wait, a tap within a second of the previous one is dropped and the
     * latest toast would still be the old refusal, so the order of refusals could not be checked.
     * The 100 ms afterwards lets the click's work and its toast run.
     */
    private static void submit(Activity create) {
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one tap a second
        create.findViewById(R.id.tv_submit).performClick();
        TestApp.idle(Duration.ofMillis(100));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTheaterIsCreatedOnceItHasAvatarNameAndMembers() throws Exception {
        // This user's character 阿狸 is later offered as the only friend row and added as the only
        // member. The returned id keys the server's per-user theater list.
        int me = ContactTestData.loginWithStars("13900000804", "阿狸").getUser_id();
        // It must be stored before the type dialog loads its list near the end of the test.
        TestApp.server().store.list("theater_styles").add("武侠"); // a type its dialog offers
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        TestApp.waitFor(() -> Views.onScreen(home.findViewById(R.id.labelThird)));
        home.findViewById(R.id.labelThird).performClick();
        // The square's third label starts the theater list screen, whose tv_save button leads to
        // the creation screen.
        Activity theaters = TestApp.open(TestApp.nextStarted());
        theaters.findViewById(R.id.tv_save).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals(CreateTheaterActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity shown = (FragmentActivity) TestApp.open(next);
        shown.findViewById(R.id.tv_type).performClick(); // the types, open when the screen is rebuilt as a rotation does, are closed
        TestApp.waitFor(() -> shown.getSupportFragmentManager().findFragmentByTag("TheaterSelectTypeDialog") != null);
        // rebuilt hands back a new activity instance. Every later lookup uses create, because
        // shown belongs to the screen from before the rebuild.
        FragmentActivity create = TestApp.rebuilt(shown);
        assertNull(create.getSupportFragmentManager().findFragmentByTag("TheaterSelectTypeDialog"));
        // the ways to the avatar, the type and the tags are on the screen before anything is picked
        TextView type = create.findViewById(R.id.tv_type);
        assertEquals("选择剧场类型", type.getHint().toString());
        TextView addTag = Views.withText(create.findViewById(R.id.tagFlowLayout), "添加标签");
        // Each of the three ways in must have a visible rectangle with non-zero size, not merely
        // exist in the layout. getGlobalVisibleRect returns false for a view that is wholly
        // clipped.
        for (View way : new View[]{create.findViewById(R.id.iv_avatar), type, addTag}) {
            Rect seen = new Rect();
            assertTrue(way.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0);
        }

        submit(create);
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());

        // A real 40 by 40 PNG is written to the cache directory, so the path handed back as the
        // album's pick points at a file that can be decoded.
        File png = new File(TestApp.app().getCacheDir(), "theater.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The storage permissions are granted before the avatar tap, which is then expected to
        // start the album screen directly.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        create.findViewById(R.id.iv_avatar).performClick();
        Intent album = TestApp.nextStarted();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        // The album's result is delivered through the activity's shadow, with the path in the
        // selection-path list extra. The wait afterwards ends once the avatar view has a drawable.
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        TestApp.waitFor(() -> ((ImageView) create.findViewById(R.id.iv_avatar)).getDrawable() != null);

        submit(create);
        assertEquals("请填写群聊名", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_name)).setText("江湖夜雨");
        submit(create);
        assertEquals("请添加剧场成员", ShadowToast.getTextOfLatestToast());

        RecyclerView members = create.findViewById(R.id.recycler_view);
        BaseQuickAdapter<IUStar, ?> entries = (BaseQuickAdapter<IUStar, ?>) members.getAdapter();
        int add = -1;
        // In the members list, type 1 marks the add tile. The loop keeps the last index with that
        // type, and that index is then clicked.
        for (int i = 0; i < entries.getData().size(); i++) if (entries.getData().get(i).getType() == 1) add = i;
        entries.getOnItemClickListener().onItemClick(entries, members, add);
        Activity contacts = TestApp.open(TestApp.nextStarted());
        RecyclerView friends = contacts.findViewById(R.id.rv);
        BaseQuickAdapter<?, ?> friendRows = (BaseQuickAdapter<?, ?>) friends.getAdapter();
        // The user's own character is the only friend row, so row 0 is the one picked.
        assertEquals(1, friendRows.getData().size());
        friendRows.getOnItemClickListener().onItemClick(friendRows, friends, 0);
        Activity member = TestApp.open(TestApp.nextStarted());
        // The member form opens already filled with that character's nickname.
        assertEquals("阿狸", ((EditText) member.findViewById(R.id.et_name)).getText().toString());
        // Waits out the same one-tap-a-second guard that submit waits for, before confirming the
        // member.
        TestApp.idle(Duration.ofMillis(1100));
        member.findViewById(R.id.tv_submit).performClick();
        // Type 0 marks an added member, as opposed to the add tile. The first wait is for the
        // adapter data and the second for the row to be laid out on screen.
        TestApp.waitFor(() -> entries.getData().stream().anyMatch(e -> e.getType() == 0));
        TestApp.waitFor(() -> Views.onScreen(Views.withText(members, "阿狸")));
        // the type picked in its dialog goes with the theater
        type.performClick();
        TestApp.waitFor(() -> create.getSupportFragmentManager().findFragmentByTag("TheaterSelectTypeDialog") != null);
        DialogFragment types = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("TheaterSelectTypeDialog");
        // The dialog's type list loads asynchronously, so the wait lays it out and looks for the
        // seeded 武侠 row before clicking it.
        TestApp.waitFor(() -> Views.withText(Views.layout(types.getDialog().findViewById(R.id.rvTypes)), "武侠") != null);
        Views.click(types.getDialog().findViewById(R.id.rvTypes), "武侠");
        assertEquals("武侠", type.getText().toString());

        submit(create);
        // Creation is asynchronous. The user's server list reaching one entry marks it done, and
        // that entry's fields are then checked against what was typed and picked.
        TestApp.waitFor(() -> TestApp.server().store.list("theaters", me).size() == 1);
        JsonObject theater = TestApp.server().store.list("theaters", me).get(0).getAsJsonObject();
        assertEquals("江湖夜雨", theater.get("theater_name").getAsString());
        assertEquals("武侠", theater.get("style").getAsString());
        assertEquals("阿狸", theater.getAsJsonArray("stars").get(0).getAsJsonObject().get("star_nick").getAsString());
        // The cover URL must start with the stub server's base URL, which shows the avatar file
        // went through the server rather than as a local path.
        assertTrue(theater.get("cover_img").getAsString().startsWith(TestApp.server().baseUrl()));
        Activity chat = TestApp.open(TestApp.nextStarted(TheaterGroupChatActivity.class));
        TestApp.waitFor(() -> "江湖夜雨".contentEquals(((TextView) chat.findViewById(R.id.tv_title)).getText())); // the name the server gave it
        assertEquals("(1)", ((TextView) chat.findViewById(R.id.tv_star_count)).getText().toString()); // its creator's count: its one star
        TestApp.waitFor(() -> !Views.texts(chat).contains("加入小剧场")); // its creator is no guest
        chat.findViewById(R.id.iv_setting).performClick(); // its settings show the number it got, which a tap copies
        Activity settings = TestApp.open(TestApp.nextStarted(TheaterSelfSettingActivity.class));
        // copied, shared with JoinTheaterTest, taps the number and checks the clipboard. The
        // expected text is 群号: followed by the union_num the server assigned.
        assertEquals("群号:" + theater.get("union_num").getAsString(), JoinTheaterTest.copied(settings, R.id.tv_theater_num));
    }
}
