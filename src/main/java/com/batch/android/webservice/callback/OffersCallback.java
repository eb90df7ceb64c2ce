/*
 * Registers each offer of a successful offers response with the UnlockManager singleton; on
 * failure it only writes the reason to the internal log.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.unlock.UnlockManager;
import com.batch.android.webservice.callback.OffersListener;
import com.batch.android.webservice.callback.OffersResponse;

/**
 * Webservice callback
 * 
 */
public final class OffersCallback implements OffersListener
{
    @Override
    public void onSuccess(final OffersResponse p_response)
    {
        // Register every received offer
        for (Offer offer : p_response.offers)
        {
            // Offers are registered one by one in list order; nothing is delivered to the app from
            // this callback.
            UnlockManager.getInstance().registerOffer(offer);
        }
    }

    @Override
    public void onFailure(FailReason p_reason)
    {
        Logger.internal("Error on callback WS : " + p_reason.toString());
    }
}
