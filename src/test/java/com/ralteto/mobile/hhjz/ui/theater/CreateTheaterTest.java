package com.ralteto.mobile.hhjz.ui.theater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.TestApp;
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity;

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
 * J44 (its first part): creating a theater from the square tab's 次元扮演 -> 创建; the form refuses in its order:
 * no avatar, then (an avatar picked in the album) no name, then (named) no members.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTheaterTest {
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    private static void submit(Activity create) {
        TestApp.idle(Duration.ofMillis(1100)); // the button takes one tap a second
        create.findViewById(R.id.tv_submit).performClick();
        TestApp.idle(Duration.ofMillis(100));
    }

    @Test
    public void theFormAsksForAvatarNameAndMembersInTurn() throws Exception {
        TestApp.login("13900000804");
        HomeActivity home = TestApp.home();
        home.findViewById(R.id.tab_square).performClick();
        home.findViewById(R.id.labelThird).performClick();
        Activity theaters = TestApp.open(TestApp.nextStarted());
        theaters.findViewById(R.id.tv_save).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals(CreateTheaterActivity.class.getName(), next.getComponent().getClassName());
        Activity create = TestApp.open(next);

        submit(create);
        assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());

        File png = new File(TestApp.app().getCacheDir(), "theater.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(TestApp.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        create.findViewById(R.id.iv_avatar).performClick();
        Intent album = TestApp.nextStarted();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(png.getPath());
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(AlbumActivity.EXTRA_RESULT_SELECTION_PATH, picked));
        TestApp.waitFor(() -> ((ImageView) create.findViewById(R.id.iv_avatar)).getDrawable() != null);

        submit(create);
        assertEquals("请填写群聊名", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_name)).setText("江湖夜雨");
        submit(create);
        assertEquals("请添加剧场成员", ShadowToast.getTextOfLatestToast());
    }
}
