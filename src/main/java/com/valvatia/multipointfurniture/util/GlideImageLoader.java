/*
 * Banner image loader that passes each path to Glide unchanged, with no extra request options, and
 * loads it into the given ImageView.
 */
package com.valvatia.multipointfurniture.util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner loader for local drawable ids.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideApp.with(context).load(path).into(imageView);
    }
}
