/*
 * Hosts the game engine's activity. onCreate builds each third-party helper, and the activity's
 * lifecycle, back-press, new-intent and activity-result events are then passed on to the helpers
 * that need them. The helper fields are assigned only in onCreate and used by the later callbacks,
 * so those callbacks depend on onCreate having finished. Billing events go through deliver, so
 * that an event raised while InApps is still being constructed is not lost.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dradara.fantasydefense.ShareHandler;
import com.google.example.games.basegameutils.PlayServises;
import com.lorsarix.appodeal.mlAppodeal;
import com.lorsarix.chartboost.ChartBoost;
import com.lorsarix.extensions.AppGratisBatch;
import com.lorsarix.extensions.DeltaDNA;
import com.lorsarix.extensions.InApps;
import com.lorsarix.flurry.Flurry;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start: the engine's activity, with the Java side's handlers wired to it.
 */
public class AppActivity extends Cocos2dxActivity {
	/** A placeholder, no working key: it keeps the purchase signature check on. */
	private static final String LICENSE_KEY = "PLACEHOLDER-NOT-A-PLAY-LICENSE-KEY";

	private mlAppodeal appodeal;
	private ChartBoost chartBoost;
	private Flurry flurry;
	private DeltaDNA deltaDNA;
	private InApps inApps;
	private AppGratisBatch appGratisBatch;
	private PlayServises playServises;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new ShareHandler().initialize();
		appodeal = new mlAppodeal(this, "APPODEAL_APP_KEY", true, true);
		chartBoost = new ChartBoost(this, "CHARTBOOST_APP_ID", "CHARTBOOST_APP_SIGNATURE");
		flurry = new Flurry(this, "FLURRY_API_KEY");
		deltaDNA = new DeltaDNA(this, "DELTADNA_ENVIRONMENT_KEY", "https://collect.example.invalid",
				"https://engage.example.invalid");
		// Any billing event raised during this constructor finds inApps still null, because the
		// field is assigned only after the constructor returns.
		inApps = new InApps(this, LICENSE_KEY, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(final String productId, final TransactionDetails details) {
				deliver(new Runnable() {
					@Override
					public void run() {
						inApps.onProductPurchased(productId, details);
					}
				});
			}

			@Override
			public void onPurchaseHistoryRestored() {
				deliver(new Runnable() {
					@Override
					public void run() {
						inApps.onPurchaseHistoryRestored();
					}
				});
			}

			@Override
			public void onBillingError(final int errorCode, final Throwable error) {
				deliver(new Runnable() {
					@Override
					public void run() {
						inApps.onBillingError(errorCode, error);
					}
				});
			}

			@Override
			public void onBillingInitialized() {
				deliver(new Runnable() {
					@Override
					public void run() {
						inApps.onBillingInitialized();
					}
				});
			}

			/** Hands the event to InApps now, or, if it is raised while InApps is being built, right after. */
			private void deliver(Runnable event) {
				if (inApps != null) {
					event.run();
				} else {
					// Activity callbacks run on the main thread, so a posted event runs after
					// onCreate has finished, by which time inApps is set.
					new Handler(Looper.getMainLooper()).post(event);
				}
			}
		});
		appGratisBatch = new AppGratisBatch(this, "5E2A41C07B9D3F68A1C4E0D2B7F9");
		playServises = new PlayServises(this, true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		chartBoost.onStart();
		flurry.onStart();
		appGratisBatch.onStart();
		playServises.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		appodeal.onResume();
		chartBoost.onResume();
	}

	@Override
	protected void onPause() {
		// ChartBoost pauses before the engine's own pause and, in onResume, resumes after it.
		chartBoost.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		chartBoost.onStop();
		flurry.onStop();
		super.onStop();
		// The Batch and Play services helpers stop after the base class's onStop, while ChartBoost
		// and Flurry stop before it.
		appGratisBatch.onStop();
		playServises.onStop();
	}

	@Override
	protected void onDestroy() {
		chartBoost.onDestroy();
		deltaDNA.onDestroy();
		inApps.onDestroy();
		super.onDestroy();
		appGratisBatch.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// ChartBoost gets the back press first; the activity only goes back when ChartBoost does
		// not consume it.
		if (!chartBoost.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		appGratisBatch.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When InApps claims the result, the base class, the sharing handler and Play services
		// never see it.
		if (inApps.onActivityResult(requestCode, resultCode, data)) return;
		super.onActivityResult(requestCode, resultCode, data);
		ShareHandler.onActivityResult(requestCode, resultCode, data);
		playServises.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens this app's page in the store.
	 */
	public static void openStorePage() {
		// Called from a static method, so it relies on the engine's static getContext. If no
		// installed app handles market links, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getContext().getPackageName()));
		getContext().startActivity(intent);
	}
}
