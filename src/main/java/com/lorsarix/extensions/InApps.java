/*
 * Wraps an anjlab BillingProcessor so native code can buy items, consume them, restore owned ones
 * and read listing details. The constructor creates the processor with the given handler, which
 * receives the billing events. The callbacks here turn a purchase result into a comma-separated
 * key:value string for nativeResultPurchase; details go to nativeResultDetails. waitPurchaseResult
 * links errors to a pending purchase: purchase sets it, success or error clears it, and an error
 * with nothing pending is dropped.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InApps implements IBillingHandler{
    private static final String LOG_TAG = "id_inapp";

    private static Activity app = null;
    private static InApps       me = null;

    private static native void  nativeResultPurchase(String result);
    private static native void  nativeResultDetails(boolean result, float price, String priceText, String itemId, String description, String title, String currency);

    private static  String  licenseKey;
    private boolean         readyToPurchase = false;
    private boolean         waitPurchaseResult = false;

    private String         productId;
    private static BillingProcessor billingProcessor;

    public InApps(Activity activity, String license, IBillingHandler handler)
    {
        app = activity;
        licenseKey = license;
        billingProcessor = new BillingProcessor(app, licenseKey, handler);
        me = this;

    }

    public void onDestroy() {
        if (me == null) return;

        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public static void requestDetails(String itemId) {
        try {
            if (me == null) return;

            // An unknown id gives null details; native code then gets false with zeros and empty
            // strings, keeping the id so it can match the reply. Any exception ends the call with
            // no reply at all.
            SkuDetails skuDetails = billingProcessor.getPurchaseListingDetails(itemId);
            if(skuDetails != null) {

                nativeResultDetails(true,skuDetails.priceValue.floatValue(),skuDetails.priceText,skuDetails.productId,skuDetails.description,skuDetails.title, skuDetails.currency);
            }else{
                nativeResultDetails(false,0.0f,"",itemId,"","","");
            }




        } catch (Exception e) {

        }
    }

    public static void purchase(String itemId)
    {
        if (me == null) return;

        // The pending state and id are recorded before the flow starts, so an error callback can
        // name the item.
        me.waitPurchaseResult   = true;
        me.productId            = itemId;
        if (billingProcessor != null) billingProcessor.purchase(app, itemId);

    }

    public static void LoadCachedProductAndRestore()
    {
        // When the owned list is refreshed, each owned id goes back through purchase, which sets
        // the pending state and starts the flow for it.
        boolean shouldRestore = billingProcessor.loadOwnedPurchasesFromGoogle();

        if (shouldRestore)
        {

            for(String productID : billingProcessor.listOwnedProducts())
            {
                Log.d("INAPPS", "LoadCachedProductAndRestore: productID"+productID);
                purchase(productID);
            }

        }
    }



    public static void consume(String itemId)
    {
        if (me == null) return;

        if (billingProcessor != null) {
            billingProcessor.consumePurchase(itemId);
        }
    }


    public void onProductPurchased(String productId, TransactionDetails details) {
        if (me == null) return;

        me.waitPurchaseResult = false;

        // For item gem_pack the result reads
        // "result:ok,id:gem_pack,productId:...,orderId:...,purchaseToken:...,purchaseTime:...",
        // plus the signature if present. If details or productId is null, an empty string is sent.
        String  res = "";

        if(details != null) {
            if(productId!=null) {
                
                res += "result:ok";
                res += ",id:" + productId;
                res += ",productId:" + details.productId;
                res += ",orderId:" + details.orderId;
                res += ",purchaseToken:" + details.purchaseToken;
                res += ",purchaseTime:" + details.purchaseTime;
                if(details.purchaseInfo!=null){
                    if(details.purchaseInfo.signature!=null){
                        res += ",purchaseInfo.signature:" + details.purchaseInfo.signature;
                    }
                }
                

            }
        }
        nativeResultPurchase(res);
    }

    public void onBillingError(int errorCode, Throwable error) {
            if (me == null) return;


            // Errors that arrive with no purchase pending, such as setup errors, are not passed
            // on.
            if (waitPurchaseResult == false) return;
            waitPurchaseResult = false;

            String  res = "";

            // Gives "result:fail,errorcode:<code>,id:<last purchased id>", with ",errormsg:..."
            // added when there is a throwable.
            res += "result:fail";
            res += ",errorcode:" + errorCode;
            res += ",id:"+me.productId;
            if(error!=null)
                res += ",errormsg:" + error.getMessage();

            nativeResultPurchase(res);

    }

    public void onPurchaseHistoryRestored() {
        if (me == null) return;


    }

    public void onBillingInitialized() {

    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (me == null) return false;
        if(billingProcessor==null) return false;

        // Activity results must be forwarded here for the purchase flow to complete; the return
        // value tells whether the processor consumed the result.
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }
}
