/*
 * Prepares the fake hosts before building AppActivity, then sends native-side requests one after
 * another and prints each screen they start. Billing, the INTERNET permission and a Batch offer
 * are in place before setup, so they exist once the activity starts. Log lines and native calls
 * are echoed to stdout as they arrive, instead of being asserted. The activity is destroyed at the
 * end, and the total number of native calls is printed.
 */
package com.dradara.fantasydefense.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.core.offer.OfferData;
import com.batch.android.webservice.WebServices;
import com.deltadna.android.sdk.DDNA;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.PlayServises;
import com.lorsarix.appodeal.mlAppodeal;
import com.lorsarix.chartboost.ChartBoost;
import com.lorsarix.extensions.DeltaDNA;
import com.lorsarix.extensions.InApps;
import com.lorsarix.flurry.Flurry;

import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README): launches AppActivity under Robolectric, takes it through its lifecycle while
 * the native side makes its calls, and prints what the app did: the log, the calls that reached the
 * native side and the screens it started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		// Routes all log output and each native call to stdout so the run reads as one ordered
		// trace.
		ShadowLog.stream = System.out;
		NativeCalls.echo = System.out;
		// Binds a billing service that knows the item "coins", which is requested and purchased
		// later.
		GooglePlay.bind(new InAppBillingService(new String[] {"coins", "Coins", "A bag of coins", "0.99", "EUR"}));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		// The offer, with its GOLD feature, is granted before the activity is set up so that it is
		// already available when the activity starts.
		WebServices.grant(new Offer(new OfferData("welcome", null),
				Collections.singletonList(new Feature("GOLD", null, "100")), null, null));
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
		AppActivity activity = controller.setup().get();
		System.out.println("started " + activity.getClass().getName());

		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showShareScreen",
				"{\"message\":\"Defend the realm!\",\"ShareURL\":\"https://example.com\",\"title\":\"Our game\"}");
		// Takes the share chooser; returning RESULT_OK and idling the looper delivers the share
		// callback to the native side.
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		System.out.println("screen -> " + share);
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();

		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showRatePopup", "{}");
		System.out.println("screen -> " + shadowOf(activity).getNextStartedActivity());

		mlAppodeal.playRewardVideoAd();
		ChartBoost.showRewardedVideo();
		Flurry.logEvent("event:level_up,level:3");
		DDNA.inst().setCampaigns(new JSONObject("{\"shop\":{\"offer\":\"sword\",\"discount\":25}}"));
		DeltaDNA.requestEngaged("shop");
		InApps.requestDetails("coins");
		InApps.purchase("coins");
		GoogleApiClient.accountSignedIn = true;
		// With an inline executor, the AsyncTasks started by connect run at once on the calling
		// thread, unlike the paused executor in PlayServisesTest.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		PlayServises.connect();
		shadowOf(Looper.getMainLooper()).idle();
		// A successful connect opens the leaderboard screen, which is printed here.
		System.out.println("screen -> " + shadowOf(activity).getNextStartedActivityForResult().intent);

		controller.pause().stop().destroy();
		// Idling after destroy lets work posted during teardown run before the calls are counted.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("finished; native calls: " + NativeCalls.all().size());
	}
}
