/*
 * Checks InApps' details, purchase, restore and consume calls against an InAppBillingService bound
 * through GooglePlay, which lists one product, "coins", at 0.99 EUR. setUp runs AsyncTask work on
 * the calling thread, binds the service, starts an AppActivity and idles the main looper. After
 * that, the InApps calls record their NativeCalls before returning. pay puts signed purchase data
 * into the service's owned map, and paid builds the native call that the purchase should produce.
 */
package com.lorsarix.extensions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.dradara.fantasydefense.host.GooglePlay;
import com.dradara.fantasydefense.host.NativeCalls;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class InAppsTest {
	/**
	 * A fixed purchase time, so paid prints the same Date as the code under test within the same
	 * JVM time zone.
	 */
	private static final long TIME = 1500000000000L;

	private InAppBillingService play;

	@Before
	public void setUp() {
		NativeCalls.clear();
		// The library's purchase history task runs at once, so every run is the same.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		// The product is given as id "coins", title, description, price "0.99" and currency "EUR";
		// the listing price is "0.99 EUR".
		play = new InAppBillingService(new String[] {"coins", "Coins", "A bag of coins", "0.99", "EUR"});
		GooglePlay.bind(play);
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A buyer pays: the store owns the purchase, signed with a key pair made here. */
	private String pay(String id) throws Exception {
		// The order id, product id and token all come from id, e.g. "coins" gives "GPA.1-coins"
		// and "token-coins", which paid and consume rely on.
		String data = "{\"orderId\":\"GPA.1-" + id + "\",\"packageName\":\"com.dradara.fantasydefense\",\"productId\":\""
				+ id + "\",\"purchaseTime\":" + TIME + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + id + "\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		// A new RSA key pair is made per call, so each signature differs; callers compare against
		// the signature returned here.
		signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		// Kept under the product id as {data, Base64 signature}, the form getPurchases returns.
		play.owned.put(id, new String[] {data, signature});
		return signature;
	}

	private static String paid(String id, String signature) {
		// new Date(TIME) is printed by Date.toString, in the JVM's default time zone.
		return "InApps.nativeResultPurchase(result:ok,id:" + id + ",productId:" + id + ",orderId:GPA.1-" + id
				+ ",purchaseToken:token-" + id + ",purchaseTime:" + new Date(TIME) + ",purchaseInfo.signature:"
				+ signature + ")";
	}

	private static final String UNPAID = "InApps.nativeResultPurchase(result:fail,errorcode:101,id:coins)";

	@Test
	public void requestDetailsGivesTheListing() {
		InApps.requestDetails("coins");

		assertEquals(Collections.singletonList(
				"InApps.nativeResultDetails(true, 0.99, 0.99 EUR, coins, A bag of coins, Coins, EUR)"),
				NativeCalls.of(InApps.class));
	}

	@Test
	public void requestDetailsOfAnUnlistedIdGivesFalse() {
		InApps.requestDetails("gems");

		// An unlisted id gets false, a price of 0.0 and empty strings.
		assertEquals(Collections.singletonList("InApps.nativeResultDetails(false, 0.0, , gems, , , )"),
				NativeCalls.of(InApps.class));
	}

	@Test
	public void purchaseIsAnsweredUnpaid() {
		// Nothing is owned, so the service answers user canceled and InApps reports the unpaid
		// result.
		InApps.purchase("coins");

		assertEquals(Collections.singletonList(UNPAID), NativeCalls.of(InApps.class));
	}

	@Test
	public void aPaidPurchaseGivesItsSignedDetails() throws Exception {
		String signature = pay("coins");

		// The service answers already owned for an owned product, and InApps reports the signed
		// purchase details.
		InApps.purchase("coins");

		assertEquals(Collections.singletonList(paid("coins", signature)), NativeCalls.of(InApps.class));
	}

	@Test
	public void restoreSendsEachOwnedProductBackThroughPurchase() throws Exception {
		String coins = pay("coins");
		String gems = pay("gems");

		InApps.LoadCachedProductAndRestore();

		List<String> calls = NativeCalls.of(InApps.class);
		assertEquals(2, calls.size());
		// Comparing as sets ignores order, while the size check above keeps a duplicate call from
		// passing.
		assertEquals(new HashSet<String>(Arrays.asList(paid("coins", coins), paid("gems", gems))),
				new HashSet<String>(calls));
	}

	@Test
	public void consumeGivesTheProductUp() throws Exception {
		String signature = pay("coins");
		InApps.purchase("coins");

		// Consume finds the purchase by its token and removes it from owned, so the next purchase
		// is unpaid again.
		InApps.consume("coins");
		InApps.purchase("coins");

		assertEquals(Arrays.asList(paid("coins", signature), UNPAID), NativeCalls.of(InApps.class));
	}

	@Test
	public void billingErrorWithNothingPendingStaysSilent() throws Exception {
		pay("coins");
		InApps.purchase("coins");
		// With owned emptied, the consume call finds nothing to remove and gets item not owned.
		play.owned.clear();
		InApps.consume("coins");

		// The store cannot be bound while the next start builds InApps.
		shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no store"));
		// This second activity start builds InApps again while binding throws.
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		// The one call is the earlier paid purchase; neither the failed consume nor the failed
		// bind adds a native call.
		assertEquals(1, NativeCalls.of(InApps.class).size());
	}
}
