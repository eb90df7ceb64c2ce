/*
 * Checks how an AppActivity's lifecycle drives Batch sessions and AppGratisBatch unlocks under
 * Robolectric. setUp clears NativeCalls and the WebServices record, grants INTERNET, and builds an
 * activity controller without starting it. Each test moves the controller through lifecycle steps
 * and idles the main looper so posted work runs. It then reads Batch state, the messages logged
 * under "BatchWebServices" or "Batch", or the calls recorded by NativeCalls or a Recorder.
 * tearDown destroys any activity still alive and idles, so Batch is wound down before the next
 * test. Unlock tests seed WebServices with granted offers or known codes before the activity
 * starts.
 */
package com.lorsarix.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchURLListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.Config;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.batch.android.core.offer.OfferData;
import com.batch.android.webservice.WebServices;
import com.dradara.fantasydefense.host.NativeCalls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppGratisBatchTest {
	/**
	 * Some tests replace it, to pass a launch intent or to start a second activity; tearDown acts
	 * on whichever controller is current.
	 */
	private ActivityController<AppActivity> controller;
	/**
	 * Filled by Recorder in callback order.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		NativeCalls.clear();
		WebServices.clear();
		// Granted by default, because a start without INTERNET aborts, as
		// aStartWithoutConfigOrInternetAborts shows.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		controller = Robolectric.buildActivity(AppActivity.class);
	}

	@After
	public void tearDown() {
		// Skips activities a test has already destroyed, since destroying twice is not a valid
		// lifecycle step.
		if (!controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins every message logged under the tag, each followed by a newline, so a test can search
	 * them with contains or indexOf.
	 */
	private static String logged(String tag) {
		StringBuilder all = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	/**
	 * Arguments come in pairs. The first of each pair is the feature's reference, and the second
	 * is the value shown after the colon in the native call. For example, offer("A", "x", "B",
	 * "y") builds features A and B.
	 */
	private static Offer offer(String... features) {
		List<Feature> list = new ArrayList<Feature>();
		for (int i = 0; i < features.length; i += 2) {
			list.add(new Feature(features[i], null, features[i + 1]));
		}
		return new Offer(new OfferData("offer", null), list, null, null);
	}

	// Session

	@Test
	public void aStartOpensASessionAndTracksIt() {
		assertNull(Batch.getSessionID());
		// setup() runs create, start and resume, and idle() lets the posted _START go out.
		controller.setup();
		idle();

		assertNotNull(Batch.getSessionID());
		assertTrue(logged("BatchWebServices").contains("\"name\":\"_START\""));
	}

	@Test
	public void aStopThatIsNotFinishingKeepsTheSessionFor30Seconds() {
		controller.setup();
		String id = Batch.getSessionID();
		// A stop that does not finish the activity, followed at once by a restart, keeps the same
		// session and sends no _STOP.
		controller.pause().stop().restart().resume();
		idle();
		assertEquals(id, Batch.getSessionID());
		assertFalse(logged("BatchWebServices").contains("_STOP"));

		controller.pause().stop();
		// Idling past 30 seconds while stopped ends the session, so the _STOP is logged after the
		// first session's entries and before the _START of the resume.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		controller.restart().resume();
		idle();
		String sent = logged("BatchWebServices");
		assertTrue(sent.indexOf("_STOP") > 0 && sent.indexOf("_STOP") < sent.lastIndexOf("_START"));
	}

	@Test
	public void destroyStopsAtOnceInTheBackgroundElseWhenTheExecutorIsDone() {
		// A finishing destroy keeps the session until the main looper idles. Only then are the
		// session and user profile cleared and _STOP sent.
		controller.setup().pause().stop().destroy();
		assertNotNull(Batch.getSessionID());
		idle();
		assertNull(Batch.getSessionID());
		assertNull(Batch.getUserProfile());
		assertTrue(logged("BatchWebServices").contains("_STOP"));

		// Reporting this app's process as cached puts it in the background, and then a destroy
		// ends the session without any idling.
		ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo();
		cached.processName = RuntimeEnvironment.getApplication().getPackageName();
		cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(cached));
		// Replacing the controller lets tearDown see this activity as already destroyed and skip
		// it.
		controller = Robolectric.buildActivity(AppActivity.class).setup().pause().stop().destroy();
		assertNull(Batch.getSessionID());
	}

	@Test
	public void theConfigIsReadAndCannotChangeWhileRunning() {
		// The config is set between create and start. The one set while running is ignored, as the
		// assertions on "DEV42" show.
		controller.create();
		Batch.setConfig(new Config("DEV42").setCanUseAndroidID(false));
		controller.start().resume();
		Batch.setConfig(new Config("other"));

		assertEquals("DEV42", Batch.getAPIKey());
		assertTrue(Batch.isRunningInDevMode());
		// Android ID is off through setCanUseAndroidID(false), while the advertising ID reports
		// true without being set.
		assertFalse(Batch.shouldUseAndroidID());
		assertTrue(Batch.shouldUseAdvertisingID());
		assertNotNull(Batch.getUserProfile());
	}

	@Test
	public void aStartWithoutConfigOrInternetAborts() {
		controller.create();
		// A null config makes the start abort without a session.
		Batch.setConfig(null);
		controller.start().resume();
		assertNull(Batch.getSessionID());
		controller.pause().stop().destroy();

		// The second start aborts for lack of INTERNET, and both reasons are logged under "Batch".
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.INTERNET);
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		assertNull(Batch.getSessionID());
		String errors = logged("Batch");
		assertTrue(errors.contains("You must set the configuration"));
		assertTrue(errors.contains("Batch needs android.permission.INTERNET"));

		// That abort keeps the context: a full start and stop clears it for the next test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		controller.pause().stop().restart().resume();
		assertNotNull(Batch.getSessionID());
	}

	@Test
	public void aBatchPushInTheNewIntentIsTrackedAtTheNextStart() {
		controller.setup();
		Bundle push = new Bundle();
		// The Batch payload sits under "com.batch" in a bundle nested as the intent extra
		// "com.batch.push.payload".
		push.putString("com.batch", "{\"i\":\"p1\"}");
		// A push arriving while running is held until the next start. Then _OPEN_PUSH is sent with
		// the payload's fields as its params.
		controller.newIntent(new Intent().putExtra("com.batch.push.payload", push));
		idle();
		assertFalse(logged("BatchWebServices").contains("_OPEN_PUSH"));

		controller.pause().stop().restart().resume();
		idle();
		assertTrue(logged("BatchWebServices").contains("\"name\":\"_OPEN_PUSH\""));
		assertTrue(logged("BatchWebServices").contains("\"params\":{\"i\":\"p1\"}"));
	}

	// Unlock

	@Test
	public void grantedOffersReachTheNativeSideOnceWithAllFeatures() {
		// Of the two granted offers, only the one with features makes a native call. That call
		// lists each feature as reference:value followed by a comma.
		WebServices.grant(offer("A", "x", "B", "y"));
		WebServices.grant(offer());
		controller.setup();
		idle();

		assertEquals(Arrays.asList("AppGratisBatch.nativeOnRedeemFeature(A:x,B:y,)"),
				NativeCalls.of(AppGratisBatch.class));
	}

	/**
	 * Records each Batch callback into calls as a short string. The URL results reuse the code
	 * callbacks, with the URL in place of the code.
	 */
	private class Recorder implements BatchCodeListener, BatchRestoreListener, BatchURLListener {
		public void onRedeemCodeSuccess(String code, Offer offer) {
			calls.add(code + " " + offer.getFeatures().get(0).getReference());
		}

		public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info) {
			calls.add(code + " " + reason + " " + info.getType());
		}

		public void onRestoreSucceed(List<Feature> features) {
			calls.add("restored " + features.get(0).getReference() + " " + features.size());
		}

		public void onRestoreFailed(FailReason reason) {
			calls.add("restore " + reason);
		}

		public void onURLWithCodeFound(String url) {
			calls.add("found " + url);
		}

		public void onURLCodeSuccess(String url, Offer offer) {
			onRedeemCodeSuccess(url, offer);
		}

		public void onURLCodeFailed(String url, FailReason reason, CodeErrorInfo info) {
			onRedeemCodeFailed(url, reason, info);
		}
	}

	@Test
	public void codesAreRedeemedAndRestored() {
		// "KNOWN" redeems to an offer with the single feature GOLD.
		WebServices.addCode("KNOWN", offer("GOLD", "1"));
		controller.setup();
		Recorder recorder = new Recorder();
		Batch.Unlock.redeemCode("KNOWN", recorder);
		Batch.Unlock.redeemCode("NOPE", recorder);
		// Idling delivers both redeem results, in call order, before restore runs.
		idle();
		Batch.Unlock.restore(recorder);
		idle();

		// The unknown code fails with INVALID_CODE and UNKNOWN_CODE, and restore returns the one
		// feature already redeemed.
		assertEquals(Arrays.asList("KNOWN GOLD", "NOPE INVALID_CODE UNKNOWN_CODE", "restored GOLD 1"), calls);
	}

	@Test
	public void aLaunchURLWithACodeIsRedeemedForTheURLListener() {
		WebServices.addCode("KNOWN", offer("GOLD", "1"));
		// The listener is set before the activity exists, so the code in the launch intent is
		// caught at the first start.
		Batch.Unlock.setURLListener(new Recorder());
		controller = Robolectric.buildActivity(AppActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("game://unlock?code=KNOWN"))).setup();
		idle();
		// The code in this new intent is handled only at the next start, after the pause, stop,
		// restart and resume below.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://unlock?code=NOPE")));
		controller.pause().stop().restart().resume();
		idle();

		assertEquals(Arrays.asList("found game://unlock?code=KNOWN", "game://unlock?code=KNOWN GOLD",
				"found game://unlock?code=NOPE", "game://unlock?code=NOPE INVALID_CODE UNKNOWN_CODE"), calls);
	}
}
