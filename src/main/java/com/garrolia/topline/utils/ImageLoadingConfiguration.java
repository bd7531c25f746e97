/*
 * Configures Glide as a GlideModule: it sets the view tag id Glide uses and the preferred bitmap
 * format, and sizes the memory and disk caches from FilePathUtil.
 */
package com.garrolia.topline.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.garrolia.library.storage.FilePathUtil;
import com.garrolia.topline.R;

public class ImageLoadingConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context applicationContext, GlideBuilder builder) {
        // Use an app-defined resource id for view tags to avoid conflicts with libraries.
        ViewTarget.setTagId(R.id.tag_image);

        // Decode bitmaps in ARGB_8888.
        builder.setDecodeFormat( DecodeFormat.PREFER_ARGB_8888);

        // Memory and disk cache.
        builder.setMemoryCache(new LruResourceCache(FilePathUtil.getMaxCacheSize()));
        // The disk cache directory and its size limit are looked up with the same argument, and
        // the size is cast to int because DiskLruCacheFactory takes one.
        builder.setDiskCache(new DiskLruCacheFactory(FilePathUtil.getDirPath(2), (int) FilePathUtil.getSizeLimit(2)));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
