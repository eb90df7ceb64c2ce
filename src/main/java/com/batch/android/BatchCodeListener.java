package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Redeem code listener
 *
 */

@KeepAnnotation
public interface BatchCodeListener {

    /**
     * Called when a code was successfully redeemed
     *
     * @param code user filled code
     * @param offer offer object
     */
    public void onRedeemCodeSuccess(String code, Offer offer);

    /**
     * Called when a code could not be redeemed
     *
     * @param code User filled code
     * @param reason Failure type
     * @param commonError Error details
     */
    public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo commonError);

}
