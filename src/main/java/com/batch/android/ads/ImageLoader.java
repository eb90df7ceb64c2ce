package com.batch.android.ads;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Reads a native ad's images from its cache folder. (Skeleton: 5b fills it in.)
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static Bitmap loadImage(Context context, String fileName, NativeAdData data) {
        return null;
    }

    public static String getCachePath(Context context, String identifier) {
        return null;
    }
}
