package com.ralteto.mobile.hhjz.library.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.k_2;
import com.bumptech.glide.r.l.p_2;

public class GlideImageLoader implements ImageLoader2 {

    @Override
    public void pause(Context context) {
        com.bumptech.glide.b.D(context).I();
    }

    @Override
    public <T> void clear(Context context, T target) {
        if (target instanceof View) {
            com.bumptech.glide.b.D(context).p((View) target);
        } else if (target instanceof p_2) {
            com.bumptech.glide.b.D(context).q((p_2) target);
        }
    }

    @Override
    public void resume(Context context) {
        com.bumptech.glide.b.D(context).K();
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(ImageLoadOptions imageLoadOptions) {
        com.bumptech.glide.r.h_2 requestOptions = buildRequestOptions(imageLoadOptions);
        com.bumptech.glide.j_2 requestBuilder = buildRequestBuilder(imageLoadOptions);
        if (requestBuilder == null) {
            return;
        }
        // 关联参数
        requestBuilder.i(requestOptions);
        // 设置缩略图
        if (imageLoadOptions.getThumbnailMultiplier() != 0.0f) {
            // Zero, the unset default, skips the thumbnail.
            requestBuilder.z1(imageLoadOptions.getThumbnailMultiplier());
        }

        // Applied before the target is attached below, so it takes part in this request.
        applyTransformType(imageLoadOptions, requestBuilder);
        if (imageLoadOptions.getTag() instanceof ImageView) {
            requestBuilder.h1((ImageView) imageLoadOptions.getTag());
        } else if (imageLoadOptions.getTag() instanceof p_2) {
            requestBuilder.e1((p_2) imageLoadOptions.getTag());
        } else {
            // Reached when the tag is neither an ImageView nor a p_2, including a null ImageView
            // passed to into().
            throw new IllegalArgumentException("target don't have the target");
        }
    }

    @Override
    public void init(Context context, int diskCacheSize, com.bumptech.glide.f_2 factoryParams, boolean internalCache) {
        com.bumptech.glide.b.d(context).w(factoryParams);
        // glide 配置相关信息
        com.bumptech.glide.c builder = new com.bumptech.glide.c();
        if (internalCache) {
            // diskCacheSize is in megabytes: 250 gives 262144000 bytes, and the int product
            // overflows from 2048 upward.
            builder.j(new com.bumptech.glide.load.p.b0.h_2(context, diskCacheSize * 1024 * 1024));
        } else {
            builder.j(new com.bumptech.glide.load.p.b0.g_2(context, diskCacheSize * 1024 * 1024));
        }
        // The cast applies before the division; a 512 MiB heap gives 67108864 bytes.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.q(new com.bumptech.glide.load.p.b0.i_2(memoryCacheSize));
        builder.e(new com.bumptech.glide.load.p.a0.k_2(memoryCacheSize));
    }


    @SuppressLint("CheckResult")
    private com.bumptech.glide.j_2 buildRequestBuilder(ImageLoadOptions imageLoadOptions) {
        k_2 requestManager = com.bumptech.glide.b.D(imageLoadOptions.getContext());
        com.bumptech.glide.j_2 requestBuilder;
        // Checked in this order, so the bitmap type wins if several flags are set.
        if (imageLoadOptions.isBitmap()) {
            requestBuilder = requestManager.l();
        } else if (imageLoadOptions.isGifDrawable()) {
            requestBuilder = requestManager.o();
        } else if (imageLoadOptions.isFile()) {
            requestBuilder = requestManager.n();
        } else {
            requestBuilder = requestManager.m();
        }

        // The first non-null source wins, in this order. setUrl turns null into "", so a url set
        // that way still beats file, uri and the rest. With no source, the builder is returned
        // without one.
        if (imageLoadOptions.getUrl() != null) {
            requestBuilder.load(imageLoadOptions.getUrl());

        } else if (imageLoadOptions.getFile() != null) {
            requestBuilder.b(imageLoadOptions.getFile());

        } else if (imageLoadOptions.getUri() != null) {
            requestBuilder.e(imageLoadOptions.getUri());

        } else if (imageLoadOptions.getPlaceholderResId() > 0) {
            // Holds the id from setResourceId, as copied by build().
            requestBuilder.h(imageLoadOptions.getPlaceholderResId());

        } else if (imageLoadOptions.getBytes() != null) {
            requestBuilder.f(imageLoadOptions.getBytes());

        } else if (imageLoadOptions.getBitmap() != null) {
            requestBuilder.g(imageLoadOptions.getBitmap());

        } else if (imageLoadOptions.getModel() != null) {
            requestBuilder.d(imageLoadOptions.getModel());
        }

        return requestBuilder;
    }

    @SuppressLint("CheckResult")
    private com.bumptech.glide.r.h_2 buildRequestOptions(ImageLoadOptions imageLoadOptions) {
        com.bumptech.glide.r.h_2 requestOptions = new com.bumptech.glide.r.h_2();

        // 占位图
        if (imageLoadOptions.getErrorResId() != 0) {
            // Each pair below is either-or: the resource id, when nonzero, takes precedence over
            // the drawable.
            requestOptions.v0(imageLoadOptions.getErrorResId());
        } else if (imageLoadOptions.getPlaceholderDrawable() != null) {
            requestOptions.w0(imageLoadOptions.getPlaceholderDrawable());
        }

        //设置 加载失败图
        if (imageLoadOptions.getFallbackResId() != 0) {
            requestOptions.w(imageLoadOptions.getFallbackResId());
        } else if (imageLoadOptions.getErrorDrawable() != null) {
            requestOptions.x(imageLoadOptions.getErrorDrawable());
        }

        if (imageLoadOptions.isPriority()) {
            requestOptions.F0(true);
        }

        if (imageLoadOptions.isPreload()) {
            requestOptions.q(com.bumptech.glide.load.p.j_2.b);
        }

        // Applied only when both sides are positive; the values come from setOverride.
        if (imageLoadOptions.getThumbnailWidth() > 0 && imageLoadOptions.getThumbnailHeight() > 0) {
            requestOptions.u0(
                    imageLoadOptions.getThumbnailWidth(),
                    imageLoadOptions.getThumbnailHeight());
        }
        // 内存缓存
        if (imageLoadOptions.isSkipMemoryCache()) {
            requestOptions.r();
        }
        if (imageLoadOptions.getLoadProvider() != null) {
            // Runs after the preload branch, so when both apply, this value is passed to q last.
            requestOptions.q(imageLoadOptions.getLoadProvider());
        }
        if (imageLoadOptions.isCenterCrop()) {
            requestOptions.m();
        }

        if (imageLoadOptions.isFitCenter()) {
            requestOptions.A();
        }

        if (imageLoadOptions.isSkipDiskCache()) {
            requestOptions.k();
        }

        if (imageLoadOptions.getTransformation() != null) {
            requestOptions.I0(imageLoadOptions.getTransformation());
        } else if (imageLoadOptions.isCircleCrop()) {

        }
        if (imageLoadOptions.getTypeHolder() != null) {
            // The resource class and transformation come from setCustomTransform as one pair.
            requestOptions.L0(imageLoadOptions.getTypeHolder().getResourceClass(), imageLoadOptions.getTypeHolder().getTransformation());

        } else if (imageLoadOptions.isCircleCrop()) {

        }

        if (imageLoadOptions.getRequestManager() != null) {
            requestOptions.x0(imageLoadOptions.getRequestManager());
        }

        return requestOptions;
    }

    @SuppressLint("CheckResult")
    private com.bumptech.glide.j_2 applyTransformType(ImageLoadOptions imageLoadOptions, com.bumptech.glide.j_2 requestBuilder) {

        // overrideWidth carries the transform code and overrideHeight the placeholder id, as set
        // in build(). Each code passes a different option to C1; other codes leave the builder
        // unchanged.
        if (imageLoadOptions.getOverrideWidth() == TransformType.CIRCLE_CROP) {
            requestBuilder.C1(com.bumptech.glide.a.h(imageLoadOptions.getOverrideHeight()));
        } else if (imageLoadOptions.getOverrideWidth() == TransformType.BLUR) {
            requestBuilder.C1(com.bumptech.glide.a.j(imageLoadOptions.getTransitionFactory()));
        } else if (imageLoadOptions.getOverrideWidth() == TransformType.CENTER_CROP) {
            requestBuilder.C1(com.bumptech.glide.a.i(new com.bumptech.glide.r.m.h_2<>(imageLoadOptions.getAnimation())));
        }

        return requestBuilder;
    }
}
