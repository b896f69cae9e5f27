/*
 * Fluent front end for image loading, bound to one Context. The outer class picks a decode type
 * through the as* methods, or a source through the load* shortcuts, which all start from a
 * drawable request. The inner RequestBuilder collects source, placeholder, cache, crop and
 * transition settings in fields. into() records the ImageView or Target and skips everything when
 * the context is a destroyed Activity; otherwise build() copies the fields into a new
 * ImageLoadOptions, which goes to ImageLoaderManager.getInstance().load. Settings that setUrl
 * reads must come before the URL is set, because the URL is rewritten at that moment.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.Target;
import com.ralteto.mobile.hhjz.library.utils.QiniuUtil;

import java.io.File;

public class ImageLoaderBuilder {

    private Context context;

    public ImageLoaderBuilder(Context context) {
        this.context = context;
    }

    /**
     * T only types the returned builder's into(Target); the decode choice itself travels as
     * requestType.
     */
    private <T> RequestBuilder<T> newBuilder(RequestType requestType) {
        return new RequestBuilder<>(context, requestType);
    }



    public RequestBuilder<Bitmap> asBitmap() {
        return newBuilder(RequestType.BITMAP);
    }



    public RequestBuilder<Drawable> asDrawable() {
        return newBuilder(RequestType.DRAWABLE);
    }

    public RequestBuilder<File> asFile(){
        return newBuilder(RequestType.FILE);
    }
    public RequestBuilder<Drawable> asGif(){
        return newBuilder(RequestType.GIFDRAWABLE);
    }


    /**
     * Loads a drawable request with no source set into the view, unless the context is a destroyed
     * Activity; the inner into() repeats the same check.
     */
    public void into(ImageView imageView) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        asDrawable().into(imageView);
    }

    /**
     * Each load* shortcut starts a fresh drawable builder with default settings and sets one
     * source; further settings can be chained before into().
     */
    public RequestBuilder<Drawable> loadResource(int resourceId) {
        return asDrawable().setResourceId(resourceId);
    }

    public RequestBuilder<Drawable> loadBitmap(Bitmap bitmap) {
        return asDrawable().setBitmap(bitmap);
    }

    public RequestBuilder<Drawable> loadUri(Uri uri) {
        return asDrawable().setUri(uri);
    }

    public RequestBuilder<Drawable> loadFile(File file) {
        return asDrawable().setFile(file);
    }

    public RequestBuilder<Drawable> loadModel(Object object){
        return asDrawable().setModel(object);
    }

    /**
     * Because the builder is fresh, useCacheKeyCompat is true and no blur or corner radius is set,
     * so a processable URL always takes the getWebpUrl branch of setUrl;
     * asDrawable().roundCorners().setUrl(...) takes the corner branch instead.
     */
    public RequestBuilder<Drawable> loadUrl(String url) {
        return asDrawable().setUrl(url);
    }

    public RequestBuilder<Drawable> loadBytes(byte[] bytes) {
        return asDrawable().setBytes(bytes);
    }


    /**
     * Pausing and resuming go through the manager singleton with this builder's context.
     */
    public void pauseRequests() {
        ImageLoaderManager.getInstance().pause(context);
    }


    public void resumeRequests() {
        ImageLoaderManager.getInstance().resume(context);
    }




    /**
     * Mutable collector of request settings; build() copies its fields into a new ImageLoadOptions
     * each time into() runs, and T only constrains which Target type into() accepts.
     */
    public class RequestBuilder<T> {

        /**
         * Defaults to true; it gates the URL rewrite in setUrl and is passed on through
         * setCircleCrop in build().
         */
        private boolean useCacheKeyCompat = true;
        private Context context;

        // 资源id
        private int resourceId;
        // 路径
        private String url;
        private Drawable placeholderDrawable;
        private Drawable errorDrawable;
        private byte[] bytes;
        //缓存策略
        private com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy;
        //优先级
        private com.bumptech.glide.Priority priority;
        private int placeholderResId;
        private int fallbackResId;
        private int errorResId;
        /**
         * Holds a TransformType code: 0 until setAnimation (2) or setTransitionFactory (3) sets
         * it.
         */
        private int transformType;
        //加载动画
        private Animation animation;
        //加载动画
        private com.bumptech.glide.request.transition.ViewPropertyTransition.Animator transitionFactory;
        private boolean centerCrop;
        private boolean fitCenter;
        private boolean skipMemoryCache;
        private boolean circleCrop;

        private int blurRadius;
        private int cornerRadius;
        private boolean hasBlur;
        private boolean hasCornerRadius;
        /**
         * The ImageView or Target given to into(), passed on as the options tag.
         */
        private Object target;


        private Uri uri;
        private File file;
        private Object model;

        private boolean dontAnimate;
        private boolean dontTransform;
        /**
         * 0.0f by default, which GlideImageLoader treats as no thumbnail.
         */
        private float thumbnailMultiplier;
        private int overrideWidth;
        private int overrideHeight;


        /**
         * Resource class and transformation stored together by setCustomTransform.
         */
        private ClassTransformPair customTransform;

        private Bitmap bitmap;

        private Transformation<Bitmap> transformation;

        private RequestType loadType;


        public RequestBuilder(Context context, RequestType requestType) {
            this.context = context;
            this.loadType = requestType;
        }


        public RequestBuilder<T> setErrorDrawable(Drawable errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }


        public RequestBuilder<T> setPriority(com.bumptech.glide.Priority priority) {
            this.priority = priority;
            return this;
        }

        public RequestBuilder<T> setDontAnimate(boolean dontAnimate) {
            this.dontAnimate = dontAnimate;

            return this;
        }

        public RequestBuilder<T> setDontTransform(boolean dontTransform) {
            this.dontTransform = dontTransform;
            return this;
        }


        /**
         * 设置缩略图
         */
        public RequestBuilder<T> setThumbnailMultiplier(float thumbnailMultiplier) {
            this.thumbnailMultiplier = thumbnailMultiplier;

            return this;
        }

        public RequestBuilder<T> setUseCacheKeyCompat(boolean useCacheKeyCompat) {
            this.useCacheKeyCompat = useCacheKeyCompat;
            return this;
        }

        public RequestBuilder<T> setTransformation(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }


        /**
         * 设置自定义转换
         */
        public <C> RequestBuilder<T> setCustomTransform(Class<C> resourceClass, Transformation<C> transformation) {
            // A later call replaces the earlier pair, so only one custom transform is kept.
            ClassTransformPair pair = new ClassTransformPair();
            pair.resourceClass = resourceClass;
            pair.transformation = transformation;
            this.customTransform = pair;
            return this;
        }


        /**
         * blur() and roundCorners() use radius 0; both take effect only through setUrl, and there
         * a corner radius takes precedence over blur.
         */
        public RequestBuilder<T> blur() {
            return blurWithRadius(0);
        }

        public RequestBuilder<T> blurWithRadius(int radius) {
            blurRadius = radius;
            hasBlur = true;
            return this;
        }

        public RequestBuilder<T> roundCorners() {
            return roundCornersWithRadius(0);
        }

        public RequestBuilder<T> roundCornersWithRadius(int radius) {
            cornerRadius = radius;
            hasCornerRadius = true;
            return this;
        }


        /**
         * Shown while the image loads; build() hands it on in place of the fallback id.
         */
        public RequestBuilder<T> setPlaceholderResId(int placeholder_resId) {
            this.placeholderResId = placeholder_resId;
            return this;
        }



        /**
         * setAnimation and setTransitionFactory share transformType, so the last one called
         * decides the code.
         */
        public RequestBuilder<T> setAnimation(Animation animation) {
            transformType = TransformType.CENTER_CROP;
            this.animation = animation;
            return this;
        }

        /**
         * Fades the loaded image in.
         */
        public RequestBuilder<T> crossFade() {
            // Starts the view fully transparent and animates alpha to 1, stored as a transition
            // Animator under code 3.
            return setTransitionFactory(view -> {
                view.setAlpha(0f);
                view.animate().alpha(1f);
            });
        }

        public RequestBuilder<T> setTransitionFactory(com.bumptech.glide.request.transition.ViewPropertyTransition.Animator transitionFactory) {
            transformType = TransformType.BLUR;
            this.transitionFactory = transitionFactory;
            return this;
        }


        /**
         * Copies the settings into a new ImageLoadOptions on each call. Several values go to
         * setters with other names, so trace a field through to the GlideImageLoader getter before
         * changing either side.
         */
        public ImageLoadOptions build() {

            ImageLoadOptions imageLoadOptions = new ImageLoadOptions();

            imageLoadOptions.setContext(context);
            imageLoadOptions.setUrl(url);
            imageLoadOptions.setBitmap(bitmap);
            imageLoadOptions.setBytes(bytes);
            imageLoadOptions.setFile(file);
            imageLoadOptions.setUri(uri);
            imageLoadOptions.setModel(model);
            // resourceId travels as the placeholder id, which buildRequestBuilder loads as the
            // image model when it is positive.
            imageLoadOptions.setPlaceholderResId(resourceId);
            imageLoadOptions.setTag(target);
            imageLoadOptions.setDataType(loadType);
            // placeholderResId is preferred; with it at 0 and fallbackResId at 7, the value sent
            // is 7.
            imageLoadOptions.setErrorResId(placeholderResId != 0 ? placeholderResId : fallbackResId);
            imageLoadOptions.setPlaceholderDrawable(errorDrawable);
            imageLoadOptions.setFallbackResId(errorResId);
            imageLoadOptions.setErrorDrawable(placeholderDrawable);
            imageLoadOptions.setSkipMemoryCache(circleCrop);
            imageLoadOptions.setCenterCrop(fitCenter);
            imageLoadOptions.setSkipDiskCache(centerCrop);
            imageLoadOptions.setFitCenter(skipMemoryCache);
            imageLoadOptions.setOverrideWidth(transformType);
            imageLoadOptions.setOverrideHeight(placeholderResId);
            imageLoadOptions.setAnimation(animation);
            imageLoadOptions.setTransitionFactory(transitionFactory);
            imageLoadOptions.setPreload(dontAnimate);
            imageLoadOptions.setPriority(dontTransform);
            imageLoadOptions.setThumbnailMultiplier(thumbnailMultiplier);
            imageLoadOptions.setThumbnailWidth(overrideWidth);
            imageLoadOptions.setThumbnailHeight(overrideHeight);
            imageLoadOptions.setLoadProvider(diskCacheStrategy);
            imageLoadOptions.setRequestManager(priority);
            imageLoadOptions.setTransformation(transformation);
            imageLoadOptions.setTypeHolder(customTransform);
            imageLoadOptions.setCircleCrop(useCacheKeyCompat);

            return imageLoadOptions;
        }


        public RequestBuilder<T> centerCrop() {
            this.centerCrop = true;
            return this;
        }


        public RequestBuilder<T> fitCenter() {
            this.fitCenter = true;
            return this;
        }

        public RequestBuilder<T> setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }


        public RequestBuilder<T> circleCrop() {
            this.circleCrop = true;
            return this;
        }

        public RequestBuilder<T> setErrorResId(@DrawableRes int errorResId) {
            this.errorResId = errorResId;
            return this;
        }


        public RequestBuilder<T> setPlaceholderDrawable(Drawable errorDrawable) {
            this.placeholderDrawable = errorDrawable;
            return this;
        }

        public RequestBuilder<T> skipMemoryCache() {
            this.skipMemoryCache = true;
            return this;
        }


        /**
         * The target is recorded before the lifecycle check; for a context that is not an
         * Activity, such as the application context, the request always proceeds.
         */
        public void into(ImageView imageView) {

            this.target = imageView;
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            ImageLoaderManager.getInstance().load(build());
        }


        /**
         * Y must be a Target of this builder's T, so the builder from asBitmap() accepts only a
         * Target<Bitmap>.
         */
        public <Y extends Target<T>> void into(final Y target) {

            this.target = target;
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            ImageLoaderManager.getInstance().load(build());
        }


        public RequestBuilder<T> setResourceId(@DrawableRes int resourceId) {
            this.resourceId = resourceId;

            return this;
        }

        public RequestBuilder<T> setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;

            return this;
        }

        public RequestBuilder<T> setUri(Uri uri) {
            this.uri = uri;

            return this;
        }

        public RequestBuilder<T> setFile(File file) {
            this.file = file;

            return this;
        }

        public RequestBuilder<T> setModel(Object model){
            this.model = model;
            return this;
        }

        /**
         * The rewrite depends on useCacheKeyCompat, hasCornerRadius and hasBlur as they stand at
         * this call; changing them afterwards does not touch the stored URL.
         */
        public RequestBuilder<T> setUrl(String url) {

            if (url == null) {
                this.url = "";
            } else {
                boolean processImage = useCacheKeyCompat;
                // Only URLs that QiniuUtil reports as processable are rewritten; others are stored
                // unchanged.
                if (processImage && QiniuUtil.isProcessableUrl(url)) {
                    if (hasCornerRadius) {
                        url = QiniuUtil.getWebpThumbnailUrlWithSize(url, cornerRadius);
                    } else if (hasBlur) {
                        url = QiniuUtil.getJpgThumbnailUrlWithSize(url, blurRadius);
                    } else {
                        url = QiniuUtil.getWebpUrl(url);
                    }
                }
                this.url = url;
            }
            return this;
        }

        public RequestBuilder<T> setBytes(byte[] bytes) {
            this.bytes = bytes;

            return this;
        }


        /**
         * Both values must be positive for GlideImageLoader to apply the size override.
         */
        public RequestBuilder<T> setOverride(int width, int height) {
            this.overrideWidth = width;
            this.overrideHeight = height;
            return this;
        }

        public RequestBuilder<T> setFallbackResId(@DrawableRes int fallbackResId) {
            this.fallbackResId = fallbackResId;
            return this;
        }



    }

    /**
     * Decode type chosen by the as* methods and handed to the options as the data type.
     */
    public enum RequestType {
        DRAWABLE,
        FILE,
        BITMAP,
        GIFDRAWABLE,
    }
}
