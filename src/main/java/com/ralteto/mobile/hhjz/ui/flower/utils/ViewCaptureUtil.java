/*
 * Turns drawables, ordinary views and web view content into bitmaps, and writes bitmaps out as
 * JPEG files. captureByType sends a web view either to a full-content capture or to
 * appendLogoBottom, which stacks that capture above a rendered logo layout. captureViewCached
 * keeps a per-view bitmap and a redraw flag in view tags so repeat captures can skip drawing. Both
 * save methods compress at quality 60 and report the outcome with a toast.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewCaptureUtil {


    /**
     * Uses the drawable's intrinsic size and picks RGB_565, which has no alpha and needs half the
     * memory, only when the drawable reports itself opaque. The bounds cover the whole bitmap so
     * the full drawable is painted into it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // 取 drawable 的长/宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        // 取 drawable 的颜色格式
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        // 建立对应 bitmap
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        // 建立对应 bitmap 的画布
        Canvas canvas = new Canvas(bitmap);
        // 把drawable内容画到画布中
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * Expects child to be a web view. The logo layout is measured within the screen width and
     * 75dp, captured, stretched to the child's width at its own height, then drawn below the full
     * web capture. For a 1080x3000 web capture and a 200px-high logo, the result is 1080x3200 with
     * the logo starting at y=3000.
     */
    public static Bitmap appendLogoBottom(View child, int width, int height) {
        View child2 = LayoutInflater.from(child.getContext()).inflate(R.layout.layout_logo_bottom, null, false);
        //指定logo最大宽度和高度
        child2.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(75.0F), View.MeasureSpec.AT_MOST));
        //指定建议宽高
        child2.layout(0, 0, child2.getMeasuredWidth(), child2.getMeasuredHeight());
        Bitmap bitmapLogo = captureViewCached(child2, width, DensityUtils.dpToPx(75.0F));
        bitmapLogo = Bitmap.createScaledBitmap(bitmapLogo, child.getWidth(), bitmapLogo.getHeight(), false);
        Bitmap bitmapWeb = captureWebView((WebView) child, width, height);
        //首先生成一个bitmap，根据logo的高度加webview的高度生成对应的高度
        Bitmap bitmap = Bitmap.createBitmap(child.getWidth(), bitmapLogo.getHeight() + bitmapWeb.getHeight(), Bitmap.Config.ARGB_8888);
        //画布绘制对应区域
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmapWeb, 0, 0, null);
        canvas.drawBitmap(bitmapLogo, 0, bitmapWeb.getHeight(), null);
        return bitmap;
    }

    /**
     * Caches one bitmap per view in tag_first and a redraw flag in tag_second. A view with no size
     * yet is first measured and laid out at the given width and height. The bitmap is recreated,
     * and the old one recycled, whenever the view's size changes. After drawing, the flag is set
     * to false, so later calls return the cached pixels until tag_second is set back to true or
     * the size changes.
     */
    public static Bitmap captureViewCached(View view, int width, int height) {
        Bitmap bitmap = (Bitmap) view.getTag(R.id.tag_first);
        Boolean needUpdate = (Boolean) view.getTag(R.id.tag_second);
        //首次绘制
        if (view.getWidth() + view.getHeight() == 0) {
            view.measure(width, height);
            //指定建议宽高
            view.layout(0, 0, width, height);
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (bitmap == null || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
            view.setTag(R.id.tag_first, bitmap);
            needUpdate = true;
        }
        if (needUpdate) {
            // RGB_565 has no alpha channel, so the bitmap is filled white first and transparent
            // parts of the view come out white.
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            view.setTag(R.id.tag_second, false);
        }
        return bitmap;
    }

    public static Bitmap captureView(View view, int width, int height, int type) {
        return captureViewCached(view, width, height);
    }

    /**
     * 根据视图的类型执行相应的方法来进行截取
     */
    public static Bitmap captureByType(View child, int childWidth, int childHeight, int type) {
        if (type == 1) {
            return appendLogoBottom((WebView) child, childWidth, childHeight);
        } else {
            return captureWebView((WebView) child, childWidth, childHeight);
        }
    }

    /**
     * Renders the web view's whole captured content, not just the visible area, at the picture's
     * own size, and returns null when either dimension is zero.
     */
    public static Bitmap captureWebView(WebView child, int childWidth, int childHeight) {
        Picture picture = child.capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Writes the bitmap as cash_bg.jpg inside the directory strFileName, overwriting any existing
     * file of that name. If the directory is missing it is created with mkdir, which makes only
     * that last level.
     */
    public static void saveCashBackground(Context mContext, Bitmap b, String strFileName) {
        File file = new File(strFileName);
        if (!file.exists())
            file.mkdir();
        file = new File(file, "cash_bg.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean res = b.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            if (res) {
                ToastUtils.show("保存成功");
            } else {
                ToastUtils.show("保存失败");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves into the external storage root under a millisecond-timestamp name, then broadcasts a
     * media-scan request so gallery apps list the file. The broadcast goes out before the compress
     * result is checked, and an IOException is only printed, with no toast.
     */
    public static void saveBitmapToGallery(Context mContext,Bitmap b) {
        String strFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(strFileName);
        if (!file.exists())
            file.mkdir();
        String name = System.currentTimeMillis() + ".jpg";
        file = new File(file, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            boolean res = b.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //通知系统相册刷新
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            mContext.sendBroadcast(intent);
            if (res) {
                ToastUtils.show("保存成功");
            } else {
                ToastUtils.show("保存失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
