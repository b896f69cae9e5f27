/*
 * Shows a list of image URLs as a swipeable full-screen pager, and lets the user save the current
 * image to shared storage. initListener2 reads the intent extras and builds one ImagePagerAdapter.
 * The adapter creates one fixed-size ImageView per page. A long press on a page opens
 * SavePictureDialog, and choosing option 4 calls saveImage. saveImage downloads the original file
 * through Glide in an Rx chain, copies it into a folder under the public Pictures directory and
 * reports the outcome with a toast. viewPager must be found in initView before initListener2 sets
 * its adapter, and onDestroy disposes the pending save.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.dialog.SavePictureDialog;
import com.ralteto.mobile.hhjz.utils.ScreenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class PreviewActivity extends BaseActivity {

    private ViewPager viewPager;
    private SavePictureDialog actionDialog;
    /**
     * imageWidth is the screen width, taken when the activity object is constructed; imageHeight
     * stays 0 until initListener2 derives it, and every page uses these two values.
     */
    private int imageWidth = ScreenUtil.queryScreenWidth(), imageHeight;
    /**
     * Null when the caller omits EXTRA_IMAGE, in which case the pager shows zero pages.
     */
    private List<String> imageUrls;
    public static final String EXTRA_IMAGE = "intent_image";
    public static final String EXTRA_INDEX = "intent_index";
    public static final String EXTRA_SCALE = "intent_scale";
    public static final String EXTRA_IS_CLICK_CLOSE = "intent_is_click_close";
    /**
     * Holds the most recent save subscription, which onDestroy disposes.
     */
    private Disposable saveDisposable;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_preview_activity;
    }

    @Override
    protected void initListener2() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE);
        int index = intent.getIntExtra(EXTRA_INDEX, 0);
        // Scale is the height-to-width ratio of each page and defaults to 1.0, which gives a
        // square page.
        float scale = intent.getFloatExtra(EXTRA_SCALE, 1.0f);
        closeOnClick = intent.getBooleanExtra(EXTRA_IS_CLICK_CLOSE, false);
        // Computed before the adapter is created so that every instantiateItem call sees the final
        // height; for example, a width of 1080 with a scale of 0.75 gives (int) 810.0 = 810.
        imageHeight = (int) (imageWidth * scale);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        // Called after setAdapter so that ViewPager can clamp an out-of-range index against the
        // adapter's count.
        viewPager.setCurrentItem(index);
    }

    /**
     * Read at click time rather than captured, and set from EXTRA_IS_CLICK_CLOSE, which defaults
     * to false.
     */
    private boolean closeOnClick;

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView that instantiateItem returns, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(PreviewActivity.this);
            ConstraintLayout.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            // The MATCH_PARENT and WRAP_CONTENT passed to the constructor are overwritten here
            // with the fixed pixel size shared by all pages.
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageView.setLayoutParams(layoutParams);
            // The view must be attached to the container before it is returned, as PagerAdapter
            // requires; destroyItem removes it again.
            container.addView(imageView);
            ImageLoaderManager.withContext(PreviewActivity.this)
                    .loadUrl(imageUrls.get(position))
                    .into(imageView);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // One dialog is created lazily and reused across pages, but the listener is
                    // replaced on every long press so that it captures the position of the page
                    // that was pressed.
                    if (actionDialog == null) {
                        actionDialog = new SavePictureDialog(PreviewActivity.this, false);
                    }
                    actionDialog.setOptionListener(new SavePictureDialog.OptionListener() {
                        @Override
                        public void onOptionSelected(int id) {
                            // option 4 saves the picture
                            if (id == 4) {
                                saveImage(imageUrls.get(position));
                            }
                        }
                    });
                    actionDialog.show();
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire and close the screen.
                    return true;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeOnClick) {
                        finish();
                    }
                }
            });

            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private void saveImage(String imageUrl) {
        saveDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // get() blocks until the download finishes, and Glide rejects this call on the
                    // main thread, so subscribe has to run on a background scheduler.
                    File sourceFile = Glide.with(PreviewActivity.this).load(imageUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    File rootFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ddjz");
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }
                    StringBuilder builder = new StringBuilder();
                    // The file name is the current epoch milliseconds followed by ".jpg", so two
                    // saves made in the same millisecond would map to the same path.
                    builder.append(System.currentTimeMillis());
                    builder.append(".jpg");
                    String imageName = builder.toString();
                    File targetFile = new File(rootFile, imageName);
                    AppFileUtils.copyFile(sourceFile.getPath(), targetFile.getPath());
                    // The media-scanner broadcast lets gallery apps index the new file without
                    // waiting for a rescan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(targetFile.getPath()))));
                    emitter.onNext(true);
                } catch (Exception e) {
                    LogUtils.logError("PhotoViewDialog", e.getMessage());
                    emitter.onNext(false);
                }
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // True leads to one toast text; false and the error consumer both lead to
                        // the other.
                        if (aBoolean) {
                            ToastUtils.show("保存成功");
                        } else {
                            ToastUtils.show("保存失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.show("保存失败");
                    }
                });
    }

    @Override
    protected void initView() {
        // initListener2 dereferences viewPager, so this lookup has to happen first.
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a download that is still running from delivering its toast after
        // the activity is gone.
        if (null != saveDisposable && !saveDisposable.isDisposed()) {
            saveDisposable.dispose();
        }
    }
}
