/*
 * Configures Glide globally: applyOptions sets a memory cache of a tenth of the maximum heap, a
 * bitmap pool half that size, and a 100 MiB disk cache in a directory chosen once and kept in a
 * static field that getImageCachePath exposes.
 */
package com.zenrofen.base.cache.images;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import groupbuy.dywl.com.myapplication.common.utils.FileUtils;

import java.io.File;

/**
 * GlideModule 设置全局配置
 */

public class GlideCommonModule implements GlideModule {

    /**
     * Null until applyOptions first runs, so getImageCachePath returns null before then.
     */
    private static String CACHE_IMAGE_PATH;
    //图片缓存总占用空间
    private static final int CACHE_MAX_SIZE = 100 * 1024 * 1024;

    public static String getImageCachePath() {
        return CACHE_IMAGE_PATH;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        //缓存内存（1/10）
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
        // With a 256 MiB heap limit, memoryCacheSize is 268435456 / 10 = 26843545 bytes and the
        // pool gets 13421772.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));       //内存缓存

        //Bitmap对象池（1/2）
        int bitmapPoolSize = memoryCacheSize / 2;
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));        //bitmap池

        //磁盘缓存
        initImageCacheConfig(context);
        // initImageCacheConfig must run first, since the factory needs the path it fills in.
        builder.setDiskCache(new DiskLruCacheFactory(CACHE_IMAGE_PATH, CACHE_MAX_SIZE));
    }

    private void initImageCacheConfig(Context context) {
        // Set only once, so later calls keep the first path; external cache storage is preferred,
        // with the files directory used when no card is mounted or no external directory exists.
        if (TextUtils.isEmpty(CACHE_IMAGE_PATH)) {
            if (FileUtils.isSdCardMounted() && context.getExternalCacheDir() != null) {
                CACHE_IMAGE_PATH = context.getExternalCacheDir().getAbsolutePath() + File.separator + "Images";
            } else {
                CACHE_IMAGE_PATH = context.getFilesDir().getAbsolutePath() + File.separator + "Images";
            }
        }
    }

    /**
     * Registers nothing, so Glide's default components apply.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
