// Stand-in for Android-Image-Cropper's CropImageView: an image with a crop window the user drags and resizes (optionally at a fixed aspect ratio) and the crop it cuts out.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public interface OnSetCropWindowChangeListener {
        void onCropWindowChanged();
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchSlop;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean autoZoomEnabled = true;
    private int aspectRatioX;
    private int aspectRatioY;
    private int maxResultWidth;
    private int maxResultHeight;
    private OnSetCropWindowChangeListener cropWindowChangeListener;
    private int dragMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp((int) ((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp((int) ((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp((int) (cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp((int) (cropRect.height() * scale), 1, bitmap.getHeight() - top);
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
        if (maxResultWidth > 0 && maxResultHeight > 0 && (width > maxResultWidth || height > maxResultHeight)) {
            // Example: a 2000 by 1000 crop with limits 1000 by 1000 shrinks by min(0.5, 1.0) = 0.5
            // to 1000 by 500, keeping its proportions.
            float shrink = Math.min((float) maxResultWidth / width, (float) maxResultHeight / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * shrink)), Math.max(1, (int) (height * shrink)), true);
        }
        return cropped;
    }

    public Guidelines getGuidelines() {
        return guidelines;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public boolean isAutoZoomEnabled() {
        return autoZoomEnabled;
    }

    /** Accepted; this stand-in never zooms into the crop window. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        this.autoZoomEnabled = autoZoomEnabled;
    }

    /** Keeps the crop window at this width to height ratio. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    /** The cropped image is scaled down to fit within this size. */
    public void setMaxCropResultSize(int maxCropResultWidth, int maxCropResultHeight) {
        // The library uses these limits instead to stop the crop window from covering more image
        // pixels than this; here the window can grow to the whole image and only the result is
        // scaled.
        this.maxResultWidth = maxCropResultWidth;
        this.maxResultHeight = maxCropResultHeight;
    }

    public void setOnCropWindowChangedListener(OnSetCropWindowChangeListener listener) {
        this.cropWindowChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        imageRect.setEmpty();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(imageRect);
        }
        resetCropRect();
    }

    /** The largest window of the aspect ratio (or the whole image) at 90 % of the image, centred. */
    private void resetCropRect() {
        if (imageRect.isEmpty()) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float w = imageRect.width() * 0.9f;
        float h = imageRect.height() * 0.9f;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        cropRect.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == Guidelines.ON || guidelines == Guidelines.ON_TOUCH && dragMode != 0) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    /** Near the bottom-right corner a drag resizes the window, elsewhere inside it moves it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the bottom-right corner resizes the window here; in the library the window
                // also resizes from its other corners and its edges.
                if (Math.hypot(x - cropRect.right, y - cropRect.bottom) < touchSlop) {
                    dragMode = 2;
                } else if (cropRect.contains(x, y)) {
                    dragMode = 1;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == 1) {
                    float dx = clamp(x - lastX, imageRect.left - cropRect.left, imageRect.right - cropRect.right);
                    float dy = clamp(y - lastY, imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom);
                    cropRect.offset(dx, dy);
                } else if (dragMode == 2) {
                    float min = touchSlop * 2;
                    float right = clamp(x, cropRect.left + min, imageRect.right);
                    float bottom = clamp(y, cropRect.top + min, imageRect.bottom);
                    if (aspectRatioX > 0 && aspectRatioY > 0) {
                        float ratio = (float) aspectRatioX / aspectRatioY;
                        float w = Math.min(right - cropRect.left, (bottom - cropRect.top) * ratio);
                        right = cropRect.left + w;
                        bottom = cropRect.top + w / ratio;
                    }
                    cropRect.right = right;
                    cropRect.bottom = bottom;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = 0;
                invalidate();
                if (cropWindowChangeListener != null) {
                    cropWindowChangeListener.onCropWindowChanged();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
