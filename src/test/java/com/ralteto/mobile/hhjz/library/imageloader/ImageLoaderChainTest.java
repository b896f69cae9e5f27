package com.ralteto.mobile.hhjz.library.imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.utils.ChatImageLoader;
import com.ralteto.mobile.hhjz.ui.flower.utils.BannerImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** Images the app's loader chains fetch reach their views through Glide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderChainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A chat image with placeholder and error ids shows the picture, or the error image when the file is missing. */
    @Test
    public void placeholderChainShowsTheImageOrTheErrorImage() throws Exception {
        ImageView loaded = imageView();
        ChatImageLoader.loadImageWithPlaceholder(app, picture().getAbsolutePath(), R.drawable.place_holder, R.drawable.default_avatar, loaded);
        assertEquals(-1, resIdShown(loaded));

        ImageView failed = imageView();
        ChatImageLoader.loadImageWithPlaceholder(app, new File(app.getCacheDir(), "none.png").getAbsolutePath(), R.drawable.place_holder, R.drawable.default_avatar, failed);
        assertEquals(R.drawable.default_avatar, resIdShown(failed));
    }

    /** A banner page hands its path on as a model, and the picture shows. */
    @Test
    public void modelChainShowsTheImage() throws Exception {
        ImageView page = imageView();
        new BannerImageLoader().displayImage(app, picture(), page);
        assertEquals(-1, resIdShown(page));
    }

    private ImageView imageView() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return view;
    }

    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the view's drawable is no longer the placeholder; the resource id it was made from, -1 for a decoded picture. */
    private int resIdShown(ImageView view) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable shown = view.getDrawable();
            if (shown != null && shadowOf(shown).getCreatedFromResId() != R.drawable.place_holder
                    && shadowOf(shown).getCreatedFromResId() != R.drawable.goods_detail_banner_place_holder) {
                return shadowOf(shown).getCreatedFromResId();
            }
            Thread.sleep(10);
        }
        return 0;
    }
}
