// Small stand-in for the outside library Banner (com.youth.banner), written here from the app's calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills one page's ImageView of a Banner from the image object (a URL, a drawable id, ...) given
 * in setImages/update.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
