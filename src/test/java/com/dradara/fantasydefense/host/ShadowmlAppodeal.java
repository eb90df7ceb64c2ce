/*
 * Robolectric shadow that records mlAppodeal's three native video callbacks in NativeCalls under
 * the mlAppodeal class.
 */
package com.dradara.fantasydefense.host;

import com.lorsarix.appodeal.mlAppodeal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of mlAppodeal: records each video report that it receives. */
@Implements(mlAppodeal.class)
public class ShadowmlAppodeal {

	@Implementation
	protected static void nativeStartVideo(boolean bStarted) {
		NativeCalls.record(mlAppodeal.class, "nativeStartVideo", bStarted);
	}

	@Implementation
	protected static void nativeFinishedVideo(boolean bResult) {
		NativeCalls.record(mlAppodeal.class, "nativeFinishedVideo", bResult);
	}

	@Implementation
	protected static void nativeNoOffersVideo() {
		// This callback has no argument and records as "mlAppodeal.nativeNoOffersVideo()".
		NativeCalls.record(mlAppodeal.class, "nativeNoOffersVideo");
	}
}
