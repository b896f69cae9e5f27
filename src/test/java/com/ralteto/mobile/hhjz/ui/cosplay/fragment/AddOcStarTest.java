/*
 * Drives the add-OC flow through the real screens under Robolectric, against a stub server that is
 * started once for the class. The test logs in, opens the mine tab, waits for the OC card to
 * become clickable and opens AddOrEditOcActivity. It then finds the AddOrEditOcStarFragment in
 * that activity and works through its data binding: a save with no name must show a toast, a name
 * is entered in a dialog, a generated PNG is handed back as the album result, and a description is
 * typed. The final save is checked by polling the server's store through oc(), which locks the
 * store while it scans.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentCreateOcStarBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.activity.AddOrEditOcActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding an OC: from the mine tab's OC entry, a character with a name, a picked and uploaded avatar and a description. */
@RunWith(RobolectricTestRunner.class)
public class AddOcStarTest {
    @BeforeClass
    public static void server() throws Exception {
        // One server serves every test in the class, so its store keeps the records that later
        // assertions read.
        TestApp.startServer();
    }

    @Test
    public void addAnOcFromTheMineTab() throws IOException {
        // The id is kept because oc() matches stored records by their user_id.
        int userId = TestApp.login("13900000540").getUser_id();
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        View addOc = home.findViewById(R.id.ocView);
        TestApp.waitFor(addOc::hasOnClickListeners); // the OC card's head adds one once the user's (no) OCs have loaded
        addOc.performClick();
        // nextStarted gives the Intent that the click started, and open builds that activity from
        // it.
        AddOrEditOcActivity screen = TestApp.open(TestApp.nextStarted(AddOrEditOcActivity.class));
        Fragment form = null;
        // Scans every fragment the activity holds, and the last AddOrEditOcStarFragment found
        // wins.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddOrEditOcStarFragment) {
                form = fragment;
            }
        }
        // getBinding returns the binding already attached to the fragment's root, so its views are
        // the ones on screen.
        FragmentCreateOcStarBinding binding = DataBindingUtil.getBinding(form.requireView());

        assertTrue(Stream.of(binding.rootLayout, binding.shadowLayout1, binding.textView3).allMatch(Views::onScreen)); // 保存, 名字, 上传头像
        // Saving before any name is set must stop at the name check and show that toast.
        binding.rootLayout.performClick();
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());

        TestApp.idle(Duration.ofSeconds(1)); // the bound views take one tap a second
        binding.shadowLayout1.performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.etInputText)).setText("小叨OC");
        nameDialog.findViewById(R.id.tvInputConfirm).performClick();
        assertEquals("小叨OC", binding.textView1.getText().toString());

        TestApp.idle(Duration.ofSeconds(1));
        // The storage permissions are granted through the shadow application before the avatar
        // tap, which is then expected to start AlbumActivity.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        binding.textView3.performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        // A real 8 by 8 PNG, compressed at quality 100, is written so that whatever reads the
        // picked path finds a decodable image.
        File picture = new File(screen.getCacheDir(), "oc.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // receiveResult delivers the result for the album intent, as if AlbumActivity had returned
        // the one picked path.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        binding.editText.setText("温柔的小叨");

        TestApp.idle(Duration.ofSeconds(1));
        binding.rootLayout.performClick();
        // Saving and uploading finish asynchronously, so the store is polled until the record
        // appears.
        TestApp.waitFor(() -> oc(userId, "小叨OC") != null);
        JsonObject oc = oc(userId, "小叨OC");
        assertEquals("温柔的小叨", oc.get("desc").getAsString());
        assertNotNull(oc.get("icon").getAsString());
        // The success toast is waited for instead of asserted, because it can arrive after the
        // store is written.
        TestApp.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns the first "ocs" record whose user_id and name both match, or null if none match yet.
     * It synchronizes on the store object, so the scan excludes any code that locks that same
     * object.
     */
    private static JsonObject oc(int userId, String name) {
        synchronized (TestApp.server().store) {
            for (JsonElement item : TestApp.server().store.list("ocs")) {
                JsonObject oc = item.getAsJsonObject();
                if (oc.get("user_id").getAsInt() == userId && name.equals(oc.get("name").getAsString())) {
                    return oc;
                }
            }
        }
        return null;
    }
}
