package com.ralteto.mobile.hhjz.ui.cosplay.activity;

import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.click;
import static com.ralteto.mobile.hhjz.ui.cosplay.activity.OcIslandTest.list;
import static org.junit.Assert.assertEquals;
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
import com.ralteto.mobile.hhjz.databinding.FragmentCreateYcStarBinding;
import com.ralteto.mobile.hhjz.databinding.FragmentSearchYcStarBinding;
import com.ralteto.mobile.hhjz.databinding.LayoutOcYucBinding;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcStarAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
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

/** J46 (a YC): from the mine tab's YC card, a star picked by name, then name, avatar, a tag and a description; then edited from its main page. */
@RunWith(RobolectricTestRunner.class)
public class AddEditYcTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void addAYcThenEditItFromItsMainPage() throws IOException {
        TestApp.login("13920140001");
        TestApp.server().store.list("yc_stars").add(obj("star_id", "s1", "name", "沈清", "star_name", "清平乐"));
        TestApp.server().store.list("yc_stars").add(obj("star_id", "s2", "name", "沈默", "star_name", "三体"));
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        View addYc = home.findViewById(R.id.ycView);
        TestApp.waitFor(addYc::hasOnClickListeners);
        addYc.performClick();
        AddOrEditYcActivity screen = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        FragmentSearchYcStarBinding search = DataBindingUtil.getBinding(shown(screen).requireView());
        search.etKey.setText("沈");
        RecyclerView stars = list(search.getRoot(), SearchYcStarAdapter.class);
        assertEquals(2, stars.getAdapter().getItemCount());
        stars.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvChoose).performClick();
        TestApp.waitFor(() -> shown(screen) instanceof AddOrEditYcStarFragment);
        FragmentCreateYcStarBinding form = DataBindingUtil.getBinding(shown(screen).requireView());
        assertEquals("三体", form.titleBoldText.getText().toString());

        TestApp.idle(Duration.ofSeconds(1));
        form.ageText.performClick();
        assertEquals("请填写名字", ShadowToast.getTextOfLatestToast());
        TestApp.idle(Duration.ofSeconds(1));
        form.nameText.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("沈默YC");
        name.findViewById(R.id.tv_confirm).performClick();
        TestApp.idle(Duration.ofSeconds(1));
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.rootRelativeLayout.performClick();
        Intent album = TestApp.nextStarted(AlbumActivity.class);
        File picture = new File(screen.getCacheDir(), "yc.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        form.tagFlowLayout.getChildAt(1).performClick();
        Intent addTag = TestApp.nextStarted(TheaterAddTagsActivity.class);
        shadowOf(screen).receiveResult(addTag, Activity.RESULT_OK, new Intent().putExtra("INTENT_RESULT", "科幻"));
        form.descEditText.setText("冷静的物理学家");
        TestApp.idle(Duration.ofSeconds(1));
        form.ageText.performClick();
        TestApp.waitFor(() -> TestApp.server().store.find("yc_actors", "yc_name", "沈默YC") != null);
        JsonObject yc = TestApp.server().store.find("yc_actors", "yc_name", "沈默YC");
        assertEquals("s2 科幻 冷静的物理学家", yc.get("star_id").getAsString() + " " + yc.get("tag_names").getAsJsonArray().get(0).getAsString() + " " + yc.get("desc").getAsString());
        TestApp.waitFor(screen::isFinishing);

        home = TestApp.home();
        home.findViewById(R.id.tab_mine).performClick();
        LayoutOcYucBinding cards = DataBindingUtil.getBinding((View) home.findViewById(R.id.ycView).getParent());
        TestApp.waitFor(() -> ((OcYcViewAdapter) cards.ycRecycler.getAdapter()).getData().size() == 1);
        click(cards.ycRecycler, "沈默YC");
        YCosplayMainPageActivity page = TestApp.open(TestApp.nextStarted(YCosplayMainPageActivity.class));
        TestApp.waitFor(() -> "沈默YC".contentEquals(((TextView) page.findViewById(R.id.tv_name)).getText()));
        page.findViewById(R.id.tv_edit).performClick();
        AddOrEditYcActivity edit = TestApp.open(TestApp.nextStarted(AddOrEditYcActivity.class));
        FragmentCreateYcStarBinding editing = DataBindingUtil.getBinding(shown(edit).requireView());
        TestApp.waitFor(() -> "冷静的物理学家".equals(editing.descEditText.getText().toString()));
        editing.descEditText.setText("");
        TestApp.idle(Duration.ofSeconds(1));
        editing.ageText.performClick();
        assertEquals("请填写简介", ShadowToast.getTextOfLatestToast());
        editing.descEditText.setText("寡言的物理学家");
        TestApp.idle(Duration.ofSeconds(1));
        editing.ageText.performClick();
        TestApp.waitFor(() -> "寡言的物理学家".equals(yc.get("desc").getAsString()));
        TestApp.waitFor(() -> "寡言的物理学家".contentEquals(((TextView) page.findViewById(R.id.tv_introduction)).getText()));
    }

    private static Fragment shown(AddOrEditYcActivity screen) {
        return screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }
}
