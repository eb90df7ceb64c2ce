package com.dradara.fantasydefense.host;

import com.lorsarix.extensions.AppGratisBatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of AppGratisBatch: records each unlocked feature text it is sent. */
@Implements(AppGratisBatch.class)
public class ShadowAppGratisBatch {

	@Implementation
	protected void nativeOnRedeemFeature(String strVal) {
		NativeCalls.record(AppGratisBatch.class, "nativeOnRedeemFeature", strVal);
	}
}
