/*
 * Checks that DeltaDNA.requestEngaged passes each parameter of a DDNA campaign answer to the
 * native nativeEngageAnswer method, with the calls recorded by NativeCalls. setUp clears the
 * recorded calls and seeds a "shop" decision with a string, an integer and a double. It then
 * starts AppActivity, and the last test destroys that activity.
 */
package com.dradara.fantasydefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.deltadna.android.sdk.DDNA;
import com.dradara.fantasydefense.host.NativeCalls;
import com.lorsarix.extensions.DeltaDNA;

import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeltaDNATest {
	private ActivityController<AppActivity> controller;

	@Before
	public void setUp() throws Exception {
		NativeCalls.clear();
		DDNA.inst().setCampaigns(new JSONObject("{\"shop\":{\"offer\":\"sword\",\"discount\":25,\"rate\":0.5}}"));
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@Test
	public void eachParameterReachesTheNativeSideAsText() {
		DeltaDNA.requestEngaged("shop");

		// Each value arrives as text: 25 becomes "25" and 0.5 becomes "0.5". The calls are
		// expected in the order offer, discount, rate.
		assertEquals(Arrays.asList("DeltaDNA.nativeEngageAnswer(offer, sword)",
				"DeltaDNA.nativeEngageAnswer(discount, 25)", "DeltaDNA.nativeEngageAnswer(rate, 0.5)"),
				NativeCalls.of(DeltaDNA.class));
		// The DDNA log is expected to show the engage request with its decision point and the
		// fixed request parameters.
		assertTrue(ShadowLog.getLogsForTag("DDNA").toString().contains(
				"engage https://engage.example.invalid received shop {\"use_Supersonic\":true,\"use_Ogury\":true}"));
	}

	@Test
	public void answerWithoutParametersForwardsNothing() {
		// A decision point with no campaign produces no native call.
		DeltaDNA.requestEngaged("unknown");

		assertEquals(Arrays.asList(), NativeCalls.of(DeltaDNA.class));
	}

	@Test
	public void afterDestroyNothingIsAsked() {
		// Once the activity is destroyed, requestEngaged forwards nothing.
		controller.pause().stop().destroy();

		DeltaDNA.requestEngaged("shop");

		assertEquals(Arrays.asList(), NativeCalls.of(DeltaDNA.class));
	}
}
