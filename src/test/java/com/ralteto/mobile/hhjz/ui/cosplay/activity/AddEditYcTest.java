/*
 * Creates a YC through AddOrEditYcActivity, then edits it, gives it a new background and deletes
 * it. The activity's first fragment hosts a child fragment that is first the star search and then
 * the create form, so shown reaches that child and DataBindingUtil gives access to its views.
 * Stars are seeded in yc_stars, and each save is checked in the server's yc_actors. The second
 * test picks a star and backs out of the untouched form. Every form tap goes through tap, which
 * idles a second and requires the view to be on screen.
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.Views;
import com.ralteto.mobile.hhjz.databinding.FragmentCreateYcStarBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchYcStarBinding;
import com.ralteto.mobile.hhjz.databinding.LayoutOcYucBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.square.activity.CropImageActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterAddTagsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A YC: from the mine tab's YC card, a star found by name, a name, avatar, tag and description; then edited from its main page. */
@RunWith(RobolectricTestRunner.class)
public class AddEditYcTest {
    /**
     * Starts the test server once; each test logs in with its own number.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void addAYcThenEditItFromItsMainPage() throws IOException {
        TestApp.login("13920140001");
        // Both seeded names contain 沈, so the search below returns two rows; the assert on the
        // form title confirms that row 1 is 三体's star.
        TestApp.server().store.list("yc_stars").add(obj("star_id", "s1", "name", "沈清", "star_name", "清平乐"));
        TestApp.server().store.list("yc_stars").add(obj("star_id", "s2", "name", "沈默", "star_name", "三体"));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        // The card gets its click listener only after the mine tab binds it, so tapping earlier
        // would do nothing.
        TestApp.waitFor(home.findViewById(R.id.ycView)::hasOnClickListeners);
        home.findViewById(R.id.ycView).performClick();
        AddOrEditYcActivity add = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        // shown settles the fragments and returns the search fragment, whose root view carries its
        // binding.
        FragmentSearchYcStarBinding search = DataBindingUtil.getBinding(shown(add).requireView());
        search.etKey.setText("沈");
        RecyclerView stars = list(search.getRoot(), SearchYcStarAdapter.class);
        stars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvChoose).performClick();
        FragmentCreateYcStarBinding form = DataBindingUtil.getBinding(shown(add).requireView());
        assertEquals("三体", form.titleBoldText.getText().toString());

        // The age text works as the form's save here: tapped with no name, it only shows the name
        // toast.
        tap(form.ageText);
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
        tap(form.nameText);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("沈默YC");
        name.findViewById(R.id.tv_confirm).performClick();
        // Storage permissions are granted up front so that the avatar tap starts the album without
        // a permission prompt.
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(form.rootRelativeLayout);
        // An 8 by 8 PNG is written to the cache so that the picked path points at a real image
        // file.
        File picture = new File(add.getCacheDir(), "yc.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The album start is answered with that path as its one selection.
        shadowOf(add).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        // Child 1 of the tag row is the add item; the tags screen is answered with 科幻.
        form.tagFlowLayout.getChildAt(1).performClick(); // the last tag adds one
        shadowOf(add).receiveResult(TestApp.nextStarted(TheaterAddTagsActivity.class), Activity.RESULT_OK, new Intent().putExtra("INTENT_RESULT", "科幻"));
        form.descEditText.setText("冷静的物理学家");
        tap(form.ageText);
        // The save is asynchronous, so the test waits until the server stores an actor with the
        // new name.
        TestApp.waitFor(() -> TestApp.server().store.find("yc_actors", "yc_name", "沈默YC") != null);
        JsonObject yc = TestApp.server().store.find("yc_actors", "yc_name", "沈默YC");
        // One string checks the chosen star s2, the tags as a JSON array and the description.
        assertEquals("s2 [\"科幻\"] 冷静的物理学家", yc.get("star_id").getAsString() + " " + yc.get("tag_names") + " " + yc.get("desc").getAsString());
        TestApp.waitFor(add::isFinishing);

        // A new home reloads the mine tab so that the card list includes the new YC.
        home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        // The card list's binding belongs to the parent of ycView.
        LayoutOcYucBinding cards = DataBindingUtil.getBinding((View) home.findViewById(R.id.ycView).getParent());
        TestApp.waitFor(() -> ((OcYcViewAdapter) cards.ycRecycler.getAdapter()).getData().size() == 1);
        // click comes from OcIslandTest and taps the row showing that name.
        click(cards.ycRecycler, "沈默YC");
        YCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(YCosplayMainPageActivity.class));
        TextView intro = page.findViewById(R.id.tv_introduction);
        TestApp.waitFor(() -> "冷静的物理学家".contentEquals(intro.getText()));
        page.findViewById(R.id.tv_edit).performClick();
        AddOrEditYcActivity edit = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        FragmentCreateYcStarBinding editing = DataBindingUtil.getBinding(shown(edit).requireView());
        // The edit form fills in from the server, so the test waits for the saved name before
        // changing the description.
        TestApp.waitFor(() -> "沈默YC".contentEquals(editing.nameText.getText()));
        editing.descEditText.setText("寡言的物理学家");
        tap(editing.ageText);
        TestApp.waitFor(() -> "寡言的物理学家".contentEquals(intro.getText()));
        // yc is read again after the edit; the description must be the new one and the tags
        // unchanged.
        assertEquals("寡言的物理学家 [\"科幻\"]", yc.get("desc").getAsString() + " " + yc.get("tag_names"));

        // The album answer is followed by a crop answer that reuses the same file, and only then
        // does the success toast appear.
        tap(page.findViewById(R.id.iv_bg)); // a new background: a picture from the album, cropped
        shadowOf(page).receiveResult(TestApp.nextStarted(AlbumActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        shadowOf(page).receiveResult(TestApp.nextStarted(CropImageActivity.class), Activity.RESULT_OK,
                new Intent().putExtra(CropImageActivity.INTENT_IMAGE_PATH, picture.getAbsolutePath()));
        TestApp.waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The stored background path must end in .png, the format of the picked file.
        assertTrue(yc.get("bg_img").getAsString().endsWith(".png"));

        page.findViewById(R.id.tv_edit).performClick(); // deleted from its form, once the check allows it
        AddOrEditYcActivity delete = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        Fragment deleteForm = shown(delete);
        // The binding is looked up again on each check because the form's view is only read inside
        // the lambda.
        TestApp.waitFor(() -> "沈默YC".contentEquals(((FragmentCreateYcStarBinding) DataBindingUtil.getBinding(deleteForm.requireView())).nameText.getText()));
        // The shadowLayout tap asks for deletion, which needs the confirm dialog tagged
        // common_dialog.
        tap(((FragmentCreateYcStarBinding) DataBindingUtil.getBinding(deleteForm.requireView())).shadowLayout);
        ((TipDialog) Views.dialog(deleteForm, "common_dialog")).getDialog().findViewById(R.id.btnPositive).performClick();
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && delete.isFinishing());
        // After deletion the server no longer holds an actor with that name.
        assertNull(TestApp.server().store.find("yc_actors", "yc_name", "沈默YC"));
    }

    @Test
    public void cancelAnUntouchedNewYcWithoutAQuestion() {
        TestApp.login("13920140002");
        TestApp.server().store.list("yc_stars").add(obj("star_id", "s3", "name", "林黛玉", "star_name", "红楼梦"));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        TestApp.waitFor(home.findViewById(R.id.ycView)::hasOnClickListeners);
        home.findViewById(R.id.ycView).performClick();
        AddOrEditYcActivity add = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        FragmentSearchYcStarBinding search = DataBindingUtil.getBinding(shown(add).requireView());
        search.etKey.setText("林");
        list(search.getRoot(), SearchYcStarAdapter.class).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvChoose).performClick();
        // On a form nothing has been typed into, tapping the title goes straight back to the
        // search fragment without showing a dialog.
        tap(((FragmentCreateYcStarBinding) DataBindingUtil.getBinding(shown(add).requireView())).titleText); // its star's tag is the form's own
        assertTrue(shown(add) instanceof SearchYcStarFragment);
    }

    /** the form's bound views take one tap a second, each on the screen with room */
    private static void tap(View view) {
        TestApp.idle(Duration.ofSeconds(1));
        // Failing here shows the view was off screen, not that its click handler did nothing.
        assertTrue(Views.onScreen(view));
        view.performClick();
    }

    /**
     * Idles 300 ms for fragment transactions to settle, then returns the first child of the
     * activity's first fragment; it throws if either fragment list is empty.
     */
    private static Fragment shown(AddOrEditYcActivity screen) {
        TestApp.idle(Duration.ofMillis(300));
        return screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }
}
