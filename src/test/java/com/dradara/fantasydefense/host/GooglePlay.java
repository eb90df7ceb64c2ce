package com.dradara.fantasydefense.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.RuntimeEnvironment;

/**
 * Google Play as a host: Android binds the billing library's BIND intent to com.android.vending to
 * the given billing service.
 */
public final class GooglePlay {

	private GooglePlay() {
	}

	public static void bind(InAppBillingService service) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", InAppBillingService.class.getName()), service);
	}
}
