/*
 * Static fields read across the app; UserInfoManager's constructor needs context to be set first.
 */
package com.valvatia.multipointfurniture.base;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

/**
 * Set up by BaseApplication.onCreate.
 */
public class ApplicationConfig {
    public static Context context;

    public static RequestOptions glideOptions;
}
