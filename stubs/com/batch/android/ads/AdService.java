/*
 * Stand-in for Batch's ad service, which can't be had. It serves each placement it was given one
 * ad, with its texts and plain solid-colour images, and has no ad for any other placement. It
 * logs what it is asked.
 */
package com.batch.android.ads;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdService {
	private static final String TAG = "AdService";

	/** A served ad stays valid for an hour. */
	private static final long VALIDITY = 60 * 60 * 1000;

	/** Title, body, call to action and link of each placement's ad. */
	private static final Map<String, String[]> ads = new HashMap<String, String[]>();

	public static synchronized void give(String placement, String title, String body, String callToAction, String link) {
		ads.put(placement, new String[] {title, body, callToAction, link});
	}

	public static synchronized List<String> placements() {
		Log.i(TAG, "placements asked");
		return new ArrayList<String>(ads.keySet());
	}

	/** The placement's ad, named after the placement, or null when it has none. */
	public static synchronized NativeAdData fetch(String placement, boolean withCover) {
		Log.i(TAG, "ad asked for " + placement + (withCover ? "" : ", without cover"));
		String[] ad = ads.get(placement);
		if (ad == null) {
			return null;
		}
		return new NativeAdData(placement, ad[0], ad[1], ad[2], ad[3], null, VALIDITY, "icon.png",
				withCover ? "cover.png" : null);
	}

	/** A PNG of one colour, taken from the ad's identifier. */
	public static byte[] image(String identifier, String fileName) {
		Log.i(TAG, "image asked: " + identifier + "/" + fileName);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF000000 | identifier.hashCode());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void impression(String identifier, String placement) {
		Log.i(TAG, "impression of " + identifier + " on " + placement);
	}
}
