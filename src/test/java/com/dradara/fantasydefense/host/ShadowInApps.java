package com.dradara.fantasydefense.host;

import com.lorsarix.extensions.InApps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native side of InApps: records each purchase and listing result that it is sent. */
@Implements(InApps.class)
public class ShadowInApps {

	@Implementation
	protected static void nativeResultPurchase(String result) {
		NativeCalls.record(InApps.class, "nativeResultPurchase", result);
	}

	@Implementation
	protected static void nativeResultDetails(boolean result, float price, String priceText, String itemId,
			String description, String title, String currency) {
		NativeCalls.record(InApps.class, "nativeResultDetails", result, price, priceText, itemId, description, title,
				currency);
	}
}
