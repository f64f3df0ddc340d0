/*
 * Glide disk cache factory that prefers a directory under BaseConfig.IMAGE_DIR when external
 * storage is mounted and falls back to the app's internal cache directory otherwise. The two
 * shorter constructors fill in Glide's default cache name and size. The directory is resolved
 * inside the getter, so the checks run when Glide asks for the directory, not at construction.
 */
package com.valvatia.multipointfurniture.util;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.valvatia.multipointfurniture.base.config.BaseConfig;

import java.io.File;

public class ExternalCacheDiskCacheFactory extends DiskLruCacheFactory {
    public ExternalCacheDiskCacheFactory(final Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }

    public ExternalCacheDiskCacheFactory(final Context context, int diskCacheSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }

    public ExternalCacheDiskCacheFactory(final Context context, final String diskCacheName, int diskCacheSize) {
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDirectory = null;
                // Only the MEDIA_MOUNTED state counts as usable; any other state uses
                // context.getCacheDir().
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File externalDir = new File(BaseConfig.IMAGE_DIR);
                    if (!externalDir.exists()) {
                        // Creates only the parent directories of IMAGE_DIR.
                        externalDir.getParentFile().mkdirs();
                    }
                    cacheDirectory = externalDir;
                } else {
                    cacheDirectory = context.getCacheDir();
                }
                if (cacheDirectory == null) {
                    // Returns null when getCacheDir() yields null; Glide's DiskLruCacheFactory
                    // builds no cache in that case.
                    return null;
                } else {
                    // A non-null name becomes a subdirectory, for example IMAGE_DIR/name; a null
                    // name uses the base directory itself.
                    return diskCacheName != null ? new File(cacheDirectory, diskCacheName) : cacheDirectory;
                }
            }
        }, diskCacheSize);
    }
}
