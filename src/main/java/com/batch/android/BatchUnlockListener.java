package com.batch.android;

import com.batch.android.annotation.KeepAnnotation;

/**
 * Callback used by Batch to notify code redemption result
 * 
 */
@KeepAnnotation
public interface BatchUnlockListener
{
	/**
	 * Called with the Offer of an automatic code redemption.
	 */
    public void onRedeemAutomaticOffer(Offer offer);
}
