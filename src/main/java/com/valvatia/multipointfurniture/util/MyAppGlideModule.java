/*
 * Configures Glide once, when it builds its singleton, by swapping the default disk cache for the
 * one ExternalCacheDiskCacheFactory creates from the context.
 */
package com.valvatia.multipointfurniture.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: keeps Glide's disk cache in BaseConfig.IMAGE_DIR.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context));
    }
}
