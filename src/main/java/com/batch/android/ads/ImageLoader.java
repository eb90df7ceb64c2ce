package com.batch.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Reads the images of an ad from its cache folder, where AdsManager saves them when it loads the
 * ad.
 */
public final class ImageLoader {

    /**
     * The cache folder of the ad with this identifier
     */
    public static String getCachePath(Context context, String identifier) {
        return new File(context.getCacheDir(), "batch_ads/" + identifier).getPath();
    }

    /**
     * Null when the image is not in the ad's cache folder or doesn't decode.
     */
    public static Bitmap loadImage(Context context, String fileName, NativeAdData data) {
        File file = new File(getCachePath(context, data.getIdentifier()), fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
