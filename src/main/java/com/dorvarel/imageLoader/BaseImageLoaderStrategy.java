/*
 * Declares three image-loading entry points, each taking a Context and an ImageLoader.
 */
package com.dorvarel.imageLoader;

import android.content.Context;

public interface BaseImageLoaderStrategy {

    void loadImage(Context ctx, ImageLoader img);

    void loadImageUri(Context ctx, ImageLoader img);

    void loadImageId(Context ctx, ImageLoader img);

}
