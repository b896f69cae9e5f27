/*
 * Implements ImageLoader2 on top of Glide. load turns an ImageLoadOptions into a Glide request: it
 * picks the decode type and model, applies RequestOptions, thumbnail and transition, and then
 * starts the request into the ImageView or Target held in the options tag. pause, resume and clear
 * forward to the RequestManager for the given context. init builds the Glide singleton with disk
 * and memory cache sizes.
 */
package com.ralteto.mobile.hhjz.library.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewAnimationFactory;

public class GlideImageLoader implements ImageLoader2 {

    @Override
    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public <T> void clear(Context context, T target) {
        // Targets that are neither a View nor a Glide Target are ignored without error.
        if (target instanceof View) {
            Glide.with(context).clear((View) target);
        } else if (target instanceof Target) {
            Glide.with(context).clear((Target<?>) target);
        }
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(ImageLoadOptions imageLoadOptions) {
        // Both helpers read only the options object, and apply merges the options in before
        // thumbnail and transition are added.
        RequestOptions requestOptions = buildRequestOptions(imageLoadOptions);
        RequestBuilder requestBuilder = buildRequestBuilder(imageLoadOptions);
        if (requestBuilder == null) {
            return;
        }
        // 关联参数
        requestBuilder.apply(requestOptions);
        // 设置缩略图
        if (imageLoadOptions.getThumbnailMultiplier() != 0.0f) {
            requestBuilder.thumbnail(imageLoadOptions.getThumbnailMultiplier());
        }

        applyTransformType(imageLoadOptions, requestBuilder);
        // into() starts the request, so every builder and option step must come before it.
        if (imageLoadOptions.getTag() instanceof ImageView) {
            requestBuilder.into((ImageView) imageLoadOptions.getTag());
        } else if (imageLoadOptions.getTag() instanceof Target) {
            requestBuilder.into((Target) imageLoadOptions.getTag());
        } else {
            // Reached when the tag is neither an ImageView nor a Target, including a null ImageView
            // passed to into().
            throw new IllegalArgumentException("target don't have the target");
        }
    }

    @Override
    public void init(Context context, int diskCacheSize, MemoryCategory factoryParams, boolean internalCache) {
        // glide 配置相关信息
        GlideBuilder builder = new GlideBuilder();
        // diskCacheSize is in megabytes: 250 becomes 250 * 1024 * 1024 = 262,144,000 bytes; the
        // int product passes Integer.MAX_VALUE from 2048 upwards.
        if (internalCache) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize * 1024 * 1024));
        } else {
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCacheSize * 1024 * 1024));
        }
        // The cast binds before the division, so a 268,435,456-byte heap limit gives 33,554,432
        // bytes, used as both the memory cache and the bitmap pool size.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        Glide.init(context, builder);
        // The memory category scales the caches of the instance that init just created.
        Glide.get(context).setMemoryCategory(factoryParams);
    }


    /**
     * Picks the decode type from the first true flag in the order bitmap, gif, file, drawable. It
     * then picks the model from the first source set, in the order URL, file, URI, positive
     * resource id, bytes, bitmap, generic model. With no source set, load() is never called.
     */
    @SuppressLint("CheckResult")
    private RequestBuilder buildRequestBuilder(ImageLoadOptions imageLoadOptions) {
        RequestManager requestManager = Glide.with(imageLoadOptions.getContext());
        RequestBuilder requestBuilder;
        if (imageLoadOptions.isBitmap()) {
            requestBuilder = requestManager.asBitmap();
        } else if (imageLoadOptions.isGifDrawable()) {
            requestBuilder = requestManager.asGif();
        } else if (imageLoadOptions.isFile()) {
            requestBuilder = requestManager.asFile();
        } else {
            requestBuilder = requestManager.asDrawable();
        }

        if (imageLoadOptions.getUrl() != null) {
            requestBuilder.load(imageLoadOptions.getUrl());

        } else if (imageLoadOptions.getFile() != null) {
            requestBuilder.load(imageLoadOptions.getFile());

        } else if (imageLoadOptions.getUri() != null) {
            requestBuilder.load(imageLoadOptions.getUri());

        } else if (imageLoadOptions.getPlaceholderResId() > 0) {
            // getPlaceholderResId carries the id from the builder's setResourceId, so that
            // drawable resource is loaded as the image itself; ids of 0 or below are skipped.
            requestBuilder.load(Integer.valueOf(imageLoadOptions.getPlaceholderResId()));

        } else if (imageLoadOptions.getBytes() != null) {
            requestBuilder.load(imageLoadOptions.getBytes());

        } else if (imageLoadOptions.getBitmap() != null) {
            requestBuilder.load(imageLoadOptions.getBitmap());

        } else if (imageLoadOptions.getModel() != null) {
            requestBuilder.load(imageLoadOptions.getModel());
        }

        return requestBuilder;
    }

    /**
     * Collects display and cache settings into one RequestOptions. Where several settings write
     * the same single-valued option, the later step wins. For example, the disk cache strategy
     * ends as NONE whenever isSkipDiskCache is true, whatever isPreload or getLoadProvider say.
     */
    @SuppressLint("CheckResult")
    private RequestOptions buildRequestOptions(ImageLoadOptions imageLoadOptions) {
        RequestOptions requestOptions = new RequestOptions();

        // 占位图
        if (imageLoadOptions.getErrorResId() != 0) {
            requestOptions.placeholder(imageLoadOptions.getErrorResId());
        } else if (imageLoadOptions.getPlaceholderDrawable() != null) {
            requestOptions.placeholder(imageLoadOptions.getPlaceholderDrawable());
        }

        //设置 加载失败图
        if (imageLoadOptions.getFallbackResId() != 0) {
            requestOptions.error(imageLoadOptions.getFallbackResId());
        } else if (imageLoadOptions.getErrorDrawable() != null) {
            requestOptions.error(imageLoadOptions.getErrorDrawable());
        }

        if (imageLoadOptions.isPriority()) {
            requestOptions.skipMemoryCache(true);
        }

        if (imageLoadOptions.isPreload()) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        // A fixed target size applies only when both sides are positive; 200 by 0, for example,
        // leaves Glide's own sizing.
        if (imageLoadOptions.getThumbnailWidth() > 0 && imageLoadOptions.getThumbnailHeight() > 0) {
            requestOptions.override(
                    imageLoadOptions.getThumbnailWidth(),
                    imageLoadOptions.getThumbnailHeight());
        }
        // 内存缓存
        if (imageLoadOptions.isSkipMemoryCache()) {
            requestOptions.dontAnimate();
        }
        if (imageLoadOptions.getLoadProvider() != null) {
            requestOptions.diskCacheStrategy(imageLoadOptions.getLoadProvider());
        }
        if (imageLoadOptions.isCenterCrop()) {
            requestOptions.centerCrop();
        }

        if (imageLoadOptions.isFitCenter()) {
            requestOptions.fitCenter();
        }

        if (imageLoadOptions.isSkipDiskCache()) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        // getTransformation is passed to transform(Transformation) with no resource class, while
        // the type holder below pairs a transformation with an explicit resource class.
        if (imageLoadOptions.getTransformation() != null) {
            requestOptions.transform(imageLoadOptions.getTransformation());
        } else if (imageLoadOptions.isCircleCrop()) {

        }
        if (imageLoadOptions.getTypeHolder() != null) {
            requestOptions.transform(imageLoadOptions.getTypeHolder().getResourceClass(), imageLoadOptions.getTypeHolder().getTransformation());

        } else if (imageLoadOptions.isCircleCrop()) {

        }

        // getRequestManager holds a Glide Priority, not a RequestManager.
        if (imageLoadOptions.getRequestManager() != null) {
            requestOptions.priority(imageLoadOptions.getRequestManager());
        }

        return requestOptions;
    }

    @SuppressLint("CheckResult")
    private RequestBuilder applyTransformType(ImageLoadOptions imageLoadOptions, RequestBuilder requestBuilder) {

        // overrideWidth carries the transform code and overrideHeight the placeholder id, as set
        // in build(). Each code passes a different option to transition; other codes leave the builder
        // unchanged.
        if (imageLoadOptions.getOverrideWidth() == TransformType.CIRCLE_CROP) {
            // GenericTransitionOptions.with(int) treats getOverrideHeight as an animation resource
            // id.
            requestBuilder.transition(GenericTransitionOptions.with(imageLoadOptions.getOverrideHeight()));
        } else if (imageLoadOptions.getOverrideWidth() == TransformType.BLUR) {
            // crossFade in the builder reaches this branch, as setTransitionFactory stores code 3
            // together with its Animator.
            requestBuilder.transition(GenericTransitionOptions.with(imageLoadOptions.getTransitionFactory()));
        } else if (imageLoadOptions.getOverrideWidth() == TransformType.CENTER_CROP) {
            // setAnimation stores code 2 and the view Animation played here.
            requestBuilder.transition(GenericTransitionOptions.with(new ViewAnimationFactory<>(imageLoadOptions.getAnimation())));
        }

        return requestBuilder;
    }
}
