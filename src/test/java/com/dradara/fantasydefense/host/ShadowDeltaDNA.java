package com.dradara.fantasydefense.host;

import com.lorsarix.extensions.DeltaDNA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of DeltaDNA: records each engagement answer that reaches it. */
@Implements(DeltaDNA.class)
public class ShadowDeltaDNA {

	@Implementation
	protected static void nativeEngageAnswer(String key, String message) {
		NativeCalls.record(DeltaDNA.class, "nativeEngageAnswer", key, message);
	}
}
