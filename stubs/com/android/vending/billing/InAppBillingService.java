/*
 * Stand-in for Google Play's in-app billing service (the com.android.vending app), which is not
 * served: the billing library binds to it and calls it through the jar's IInAppBillingService.
 * It lists the products it is given and answers every purchase unpaid. It owns only what a buyer
 * has paid for, in owned (empty here), and consumes only what it owns.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.anjlab.android.iab.v3.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
	private static final String TAG = "InAppBillingService";

	/** Each listed product's details as the store lists them, by product id. */
	private final Map<String, String> listings = new LinkedHashMap<String, String>();

	/** Paid purchases by product id: the purchase data and its signature. */
	public final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	/** Each product is {id, title, description, price, currency}, the price written as "0.99". */
	public InAppBillingService(String[]... products) {
		for (String[] product : products) {
			Map<String, Object> details = new LinkedHashMap<String, Object>();
			details.put(Constants.RESPONSE_PRODUCT_ID, product[0]);
			details.put(Constants.RESPONSE_TYPE, Constants.PRODUCT_TYPE_MANAGED);
			details.put(Constants.RESPONSE_TITLE, product[1]);
			details.put(Constants.RESPONSE_DESCRIPTION, product[2]);
			details.put(Constants.RESPONSE_PRICE, product[3] + " " + product[4]);
			details.put(Constants.RESPONSE_PRICE_MICROS, new BigDecimal(product[3]).movePointRight(6).longValue());
			details.put(Constants.RESPONSE_PRICE_CURRENCY, product[4]);
			listings.put(product[0], new JSONObject(details).toString());
		}
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return Constants.BILLING_RESPONSE_RESULT_OK;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String id : skusBundle.getStringArrayList(Constants.PRODUCTS_LIST)) {
			if (listings.containsKey(id)) {
				details.add(listings.get(id));
			}
		}
		Bundle answer = answer(Constants.BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList(Constants.DETAILS_LIST, details);
		return answer;
	}

	/** Nobody pays here: an owned product is already owned, any other purchase comes back unpaid. */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Log.d(TAG, "getBuyIntent " + sku + " for " + packageName);
		if (owned.containsKey(sku)) {
			return answer(Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
		}
		return answer(listings.containsKey(sku) ? Constants.BILLING_RESPONSE_RESULT_USER_CANCELED
				: Constants.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> ids = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		if (Constants.PRODUCT_TYPE_MANAGED.equals(type)) {
			for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
				ids.add(purchase.getKey());
				data.add(purchase.getValue()[0]);
				signatures.add(purchase.getValue()[1]);
			}
		}
		Bundle answer = answer(Constants.BILLING_RESPONSE_RESULT_OK);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
		answer.putStringArrayList(Constants.INAPP_PURCHASE_DATA_LIST, data);
		answer.putStringArrayList(Constants.INAPP_DATA_SIGNATURE_LIST, signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
		Log.d(TAG, "consumePurchase " + purchaseToken + " for " + packageName);
		for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
			try {
				if (purchaseToken.equals(new JSONObject(purchase.getValue()[0]).getString(Constants.RESPONSE_PURCHASE_TOKEN))) {
					owned.remove(purchase.getKey());
					return Constants.BILLING_RESPONSE_RESULT_OK;
				}
			} catch (JSONException e) {
				throw new RemoteException(e.getMessage());
			}
		}
		return Constants.BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
	}

	// The calls the library makes only for subscriptions and extra purchase parameters answer as
	// their plain forms do.

	@Override
	public int stub(int apiVersion, String packageName, String type) {
		return isBillingSupported(apiVersion, packageName, type);
	}

	@Override
	public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
			String type, String developerPayload) {
		return getBuyIntent(apiVersion, packageName, newSku, type, developerPayload);
	}

	@Override
	public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
			String developerPayload, Bundle extraParams) {
		return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
	}

	@Override
	public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
			Bundle extraParams) {
		return getPurchases(apiVersion, packageName, type, continuationToken);
	}

	@Override
	public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
		return isBillingSupported(apiVersion, packageName, type);
	}

	private static Bundle answer(int responseCode) {
		Bundle answer = new Bundle();
		answer.putInt(Constants.RESPONSE_CODE, responseCode);
		return answer;
	}
}
