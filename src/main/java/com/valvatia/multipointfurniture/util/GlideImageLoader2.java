/*
 * Banner image loader that applies the shared request options in ApplicationConfig.glideOptions to
 * every path before loading it into the given ImageView.
 */
package com.valvatia.multipointfurniture.util;

import android.content.Context;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner loader for image URLs.
 */
public class GlideImageLoader2 extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).apply(ApplicationConfig.glideOptions).into(imageView);
    }
}
