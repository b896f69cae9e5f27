/*
 * Carries every setting for one image request as a plain mutable holder: the source, placeholder
 * and error images, crop and size choices, cache skipping, thumbnail sizing, animations and
 * transformations. Fields start at Java defaults, so unset numbers read 0, flags false and
 * references null, and nothing here checks that values agree with one another. Apart from plain
 * getters and setters, only isFile, isGifDrawable and isBitmap, which compare dataType with one
 * RequestType constant, and isGifUrl, which tests the url suffix, derive anything. An instance is
 * handed whole to an ImageLoader2 through ImageLoaderManager.load.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;

import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * <p/>
 * 加载图片所需的所有配置数据都封装在此类中
 */
public class ImageLoadOptions {
    private int               fallbackResId;
    /**
     * Typed as Glide's Priority and exposed only through getRequestManager and setRequestManager.
     */
    private com.bumptech.glide.Priority    requestManager;
    private Context           context;
    /**
     * bitmap, bytes, url, uri, file and model are separate source slots; setting one never clears
     * another, so a reused instance can carry several sources at once.
     */
    private Bitmap            bitmap;
    private byte[]            bytes;
    /**
     * circleCrop, centerCrop and fitCenter are independent flags; nothing here stops more than one
     * from being true.
     */
    private boolean           circleCrop;
    private boolean           centerCrop;
    private boolean           preload;
    private boolean           priority; //优先加载标记
    /**
     * Null until setDataType is called, and while null isFile, isGifDrawable and isBitmap all
     * return false.
     */
    private ImageLoaderBuilder.RequestType dataType;
    private boolean           fitCenter;
    private String            url;
    private Uri               uri;
    private File              file;
    /**
     * Placeholder and error images can each be given both as a resource id (0 when unset) and as a
     * Drawable (null when unset); this class keeps both and does not choose between them.
     */
    private int               placeholderResId;
    private int               errorResId;
    private Drawable          errorDrawable;
    private Drawable          placeholderDrawable;
    /**
     * Glide disk cache strategy, held separately from the skipDiskCache flag; this class does not
     * reconcile the two.
     */
    private com.bumptech.glide.load.engine.DiskCacheStrategy loadProvider;
    /**
     * Untyped source slot; unlike url, uri and file, the class places no type on it.
     */
    private Object            model;
    private Object            tag;
    private Animation         animation;
    /**
     * Both override dimensions stay 0 unless set; this class does not check that they are set
     * together or are positive.
     */
    private int               overrideWidth;
    private int               overrideHeight;
    /**
     * Thumbnail width, height and multiplier are stored independently, all default to 0, and none
     * is checked against the others here.
     */
    private int               thumbnailWidth;
    private int               thumbnailHeight;
    private float             thumbnailMultiplier;
    private boolean           skipMemoryCache;
    private boolean           skipDiskCache;
    /**
     * Raw ClassTransformPair, so the resource class and transformation it carries lose their
     * shared type parameter when read back through getTypeHolder.
     */
    private ClassTransformPair      typeHolder;
    //自定义图片变换
    private Transformation<Bitmap> transformation;

    /**
     * Glide view-property animator, kept apart from the view Animation in animation; both may be
     * set at the same time.
     */
    private com.bumptech.glide.request.transition.ViewPropertyTransition.Animator transitionFactory;

    public boolean isFile() {
        // Returns false when dataType is null; enum constants are singletons, so == compares them
        // correctly.
        return dataType != null && dataType == ImageLoaderBuilder.RequestType.FILE;
    }

    public boolean isGifDrawable() {
        return dataType != null && dataType == ImageLoaderBuilder.RequestType.GIFDRAWABLE;
    }

    public boolean isBitmap() {
        return dataType != null && dataType == ImageLoaderBuilder.RequestType.BITMAP;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isGifUrl() {
        // Case-sensitive suffix test on url alone, never uri, file or model: "a.gif" is true,
        // while "a.GIF", "a.gif?w=100" and a null url are false.
        if (url != null && url.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isPriority() {
        return priority;
    }

    public boolean isSkipDiskCache() {
        return skipDiskCache;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public int getFallbackResId() {
        return fallbackResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public void setPlaceholderDrawable(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public Context getContext() {
        return context;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getBytes() {
        // Returns the same array that setBytes stored, not a copy, so later changes made by the
        // caller show through here.
        return bytes;
    }

    public String getUrl() {
        return url;
    }

    public com.bumptech.glide.load.engine.DiskCacheStrategy getLoadProvider() {
        return loadProvider;
    }

    public Object getModel() {
        return model;
    }

    public Object getTag() {
        return tag;
    }

    public Animation getAnimation() {
        return animation;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public float getThumbnailMultiplier() {
        return thumbnailMultiplier;
    }

    public ClassTransformPair getTypeHolder() {
        return typeHolder;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public com.bumptech.glide.Priority getRequestManager() {
        return requestManager;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public void setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public void setDataType(ImageLoaderBuilder.RequestType dataType) {
        this.dataType = dataType;
    }

    public void setErrorResId(int errorResId) {
        this.errorResId = errorResId;
    }

    public void setFallbackResId(int fallbackResId) {
        this.fallbackResId = fallbackResId;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
    }

    public void setLoadProvider(com.bumptech.glide.load.engine.DiskCacheStrategy loadProvider) {
        this.loadProvider = loadProvider;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public void setOverrideHeight(int overrideHeight) {
        this.overrideHeight = overrideHeight;
    }

    public void setOverrideWidth(int overrideWidth) {
        this.overrideWidth = overrideWidth;
    }

    public void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    public void setRequestManager(com.bumptech.glide.Priority requestManager) {
        this.requestManager = requestManager;
    }

    public void setSkipDiskCache(boolean skipDiskCache) {
        this.skipDiskCache = skipDiskCache;
    }

    public void setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailMultiplier(float thumbnailMultiplier) {
        this.thumbnailMultiplier = thumbnailMultiplier;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setTransformation(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    public void setTransitionFactory(com.bumptech.glide.request.transition.ViewPropertyTransition.Animator transitionFactory) {
        this.transitionFactory = transitionFactory;
    }

    public void setTypeHolder(ClassTransformPair typeHolder) {
        this.typeHolder = typeHolder;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageLoaderBuilder.RequestType getDataType() {
        return dataType;
    }

    public com.bumptech.glide.request.transition.ViewPropertyTransition.Animator getTransitionFactory() {
        return transitionFactory;
    }
}
