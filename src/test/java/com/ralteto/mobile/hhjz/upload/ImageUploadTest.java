/*
 * Checks an avatar upload end to end: a ledger entry saved locally gives the record list an
 * avatar, which leads to the profile and then the head-wear screen. Two photos are then fed in as
 * album results, and each round waits for the server's stored user and the client's current user
 * to agree on a new URL, then downloads it and compares bytes. find locates the shown avatar in
 * the list, and next skips started intents until the wanted screen.
 */
package com.ralteto.mobile.hhjz.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.record.fragment.RecordListFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Photos the user picks as avatar (profile, reached from the avatar of a ledger entry, then the head-wear page) are
 * uploaded to the server's file store; the URL comes back into the profile and serves the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void aPickedAvatarIsUploadedAndItsUrlComesBack() throws Exception {
        TestApp.login("13900000220");
        Record record = new Record();
        record.uuid = "coffee-uuid";
        record.user_id = CurrentUser.getUserId();
        record.setContent("coffee");
        record.setRecord_money("12");
        record.setFlow(1);
        record.setCreate_time(System.currentTimeMillis());
        // Saved through the repository so the home screen's record list has a row to show.
        HelperRegistry.getRecordRepository().saveRecord(record); // a ledger entry, whose avatar opens the profile
        HomeActivity home = TestApp.home();
        View records = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last RecordListFragment found; with none, records stays null and the next
            // line throws.
            records = fragment instanceof RecordListFragment ? fragment.getView() : records;
        }
        RecyclerView list = records.findViewById(R.id.records_recycler);
        View[] avatar = new View[1];
        // The one-element array lets the lambda store what find returns, and the wait ends once a
        // shown avatar exists.
        TestApp.waitFor(() -> (avatar[0] = find(list, R.id.img_user_avatar_record)) != null);
        avatar[0].performClick();
        Activity info = TestApp.open(next("MyInfoActivity"));
        info.findViewById(R.id.rl_avatar).performClick();
        Activity headWear = TestApp.open(next("HeadWearSettingActivity"));
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server's stored user object, read again on each check of the wait below.
        JsonObject user = TestApp.server().store.find("users", "mobile", "13900000220");
        // Two widths give two different PNGs, so the second round must replace the first round's
        // URL, not only the starting one.
        for (int width : new int[]{40, 20}) {
            TestApp.idle(Duration.ofMillis(1100)); // the avatar takes one tap a second
            headWear.findViewById(R.id.avatarView).performClick();
            Intent album = next("AlbumActivity");
            File photo = new File(TestApp.app().getCacheDir(), "photo" + width + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // PNG is lossless, so the bytes written here are what the server must hand back
                // exactly.
                Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            String before = CurrentUser.getCurrentUser().getHeadimage();
            ArrayList<String> picked = new ArrayList<>();
            picked.add(photo.getPath());
            // The result answers the album intent the head-wear screen started, as if a photo had
            // been picked there.
            shadowOf(headWear).receiveResult(album, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
            // Waits until the server's URL has changed and the client holds the same URL.
            TestApp.waitFor(() -> user.has("headimage") && !user.get("headimage").getAsString().equals(before)
                    && user.get("headimage").getAsString().equals(CurrentUser.getCurrentUser().getHeadimage()));
            try (InputStream in = new URL(user.get("headimage").getAsString()).openStream()) {
                assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
            }
        }
    }

    /**
     * Depth first, the view itself before its children: returns the first shown view with the id,
     * or null.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(String name) {
        Intent next = TestApp.nextStarted();
        // Intents without a component, or for another screen, are skipped; the loop ends at a
        // match or when nextStarted gives null.
        while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().endsWith(name))) {
            next = TestApp.nextStarted();
        }
        return next;
    }
}
