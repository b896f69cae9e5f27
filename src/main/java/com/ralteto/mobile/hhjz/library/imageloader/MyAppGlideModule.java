package com.ralteto.mobile.hhjz.library.imageloader;

import android.content.Context;

import com.bumptech.glide.load.p.a0.k_2;
import com.bumptech.glide.load.p.b0.l_2;

/**
 * Disk size is 500 * 1024 * 1024 = 524288000 bytes. For memory the cast binds before the division:
 * a 256 MiB heap gives 33554432 bytes.
 */
@com.bumptech.glide.m.c
public final class MyAppGlideModule extends com.bumptech.glide.p.a {


    /**
     * 缓存大小
     */
    private int diskCacheSize = 500 * 1024 * 1024;
    /**
     * 缓存大小
     */
    private int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void a(Context context, com.bumptech.glide.c builder) {
        super.a(context, builder);
        //设置内部缓存
        builder.j(new com.bumptech.glide.load.p.b0.h_2(context, diskCacheSize));
        builder.j(new com.bumptech.glide.load.p.b0.f_2(context, "cache", diskCacheSize));


        //设置内存大小和图片池子大小
        l_2 calculator = new l_2.a(context).a();
        int bitmapPoolSize = calculator.d();
        int arrayPoolSize = calculator.b();

        builder.q(new com.bumptech.glide.load.p.b0.i_2(bitmapPoolSize));
        builder.e(new k_2(arrayPoolSize));

        // These repeat the two calls above with the same builder methods, passing memoryCacheSize
        // in place of the calculator sizes.
        builder.q(new com.bumptech.glide.load.p.b0.i_2(memoryCacheSize));

        builder.e(new k_2(memoryCacheSize));

    }
}
