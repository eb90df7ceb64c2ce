/*
 * Drives ShareHandler through AndroidNDKHelper.ReceiveCppMessage, the entry the native side uses,
 * and inspects what the activity starts. addSender registers apps that resolve a text/plain
 * ACTION_SEND. The share is expected to open a chooser whose main target is the first resolved
 * app, with the remaining apps as initial intents and skipped packages left out. The chooser's
 * result, returned through onActivityResult, is checked in NativeCalls, and the rate message is
 * checked to open a market URI.
 */
package com.dradara.fantasydefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import com.dradara.fantasydefense.host.NativeCalls;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareHandlerTest {
	/**
	 * All three keys are read by the share; leaving out ShareURL makes it throw, as
	 * shareWithoutURLFails expects.
	 */
	private static final String PARAMS = "{\"message\":\"Hi\",\"ShareURL\":\"x.com\",\"title\":\"T\"}";

	private AppActivity activity;

	@Before
	public void setUp() {
		NativeCalls.clear();
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * The registered intent must carry the text/plain type so that it matches the SEND query the
	 * share makes; the activity name only completes the ResolveInfo.
	 */
	private void addSender(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Send";
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
	}

	@Test
	public void shareOffersEachAppButTheSkippedOnes() throws Exception {
		addSender("com.first.app");
		// This package is expected to be skipped, so three senders give one target and a single
		// initial intent.
		addSender("org.mozilla.firefox");
		addSender("com.second.app");

		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showShareScreen", PARAMS);

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// This request code is how the later onActivityResult recognises the share's result.
		assertEquals(ShareHandler.XPLATFORMSHARE_RESULTCODE, started.requestCode);
		Intent chooser = started.intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, target.getAction());
		assertEquals("com.first.app", target.getPackage());
		// The text is the message, a newline, then the URL: "Hi" and "x.com" give "Hi\nx.com".
		assertEquals("Hi\nx.com", target.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("T", target.getStringExtra(Intent.EXTRA_SUBJECT));
		// The title is set as both subject and title.
		assertEquals("T", target.getStringExtra(Intent.EXTRA_TITLE));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertEquals("com.second.app", ((Intent) others[0]).getPackage());
	}

	@Test
	public void shareWithNoAppChoosesThePlainSendIntent() throws Exception {
		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showShareScreen", PARAMS);

		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// With no sender apps, the target is the plain SEND intent with no package, and the
		// chooser has no initial-intents extra.
		assertNull(target.getPackage());
		assertEquals("Hi\nx.com", target.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));
	}

	@Test(expected = JSONException.class)
	public void shareWithoutURLFails() throws Exception {
		// Without ShareURL the JSONException propagates out of ReceiveCppMessage.
		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showShareScreen",
				"{\"message\":\"Hi\",\"title\":\"T\"}");
	}

	@Test
	public void shareResultReachesTheNativeSideFromTheGLThread() throws Exception {
		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showShareScreen", PARAMS);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;

		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		// Nothing reaches the native side while the result is delivered; the callback is posted
		// and runs only when the main looper idles.
		assertTrue(NativeCalls.of(AndroidNDKHelper.class).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();

		// A cancelled chooser still reports isShareDone true.
		assertEquals(Collections.singletonList(
				"AndroidNDKHelper.SendMessageToNative(sharingCompleteCallback, {\"isShareDone\":true})"),
				NativeCalls.of(AndroidNDKHelper.class));
	}

	@Test
	public void resultForAnotherRequestSendsNothing() {
		// Request code 7 is not the share's code, so its result must send nothing to the native
		// side.
		activity.startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
		Intent other = shadowOf(activity).getNextStartedActivityForResult().intent;

		shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(NativeCalls.of(AndroidNDKHelper.class).isEmpty());
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		AndroidNDKHelper.ReceiveCppMessage("SHARING_MODULE", "showRatePopup", "{}");

		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page is a market URI built from the app's package name.
		assertEquals(Uri.parse("market://details?id=com.dradara.fantasydefense"), store.getData());
	}
}
