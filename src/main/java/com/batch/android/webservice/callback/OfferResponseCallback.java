/*
 * Applies an offer webservice response in a fixed order. It delivers offersToDeliver through the
 * ActivityTracker, registers offersToRegister and offers with the UnlockManager, and posts item
 * dispatch to the tracker. It then reports the result of the code carried by the response. Item
 * dispatch and conditional-code dispatch are posted as Runnables, while delivery, registration and
 * code success or failure run directly on the calling thread.
 */
package com.batch.android.webservice.callback;

import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.ResponseDispatcher;
import com.batch.android.core.CodeStatus;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.unlock.UnlockManager;
import com.batch.android.webservice.callback.OfferResponse;
import com.batch.android.webservice.callback.OfferResponseListener;

public final class OfferResponseCallback implements OfferResponseListener
{
    private ActivityTracker runtimeManager;

    /**
     * Constructor
     *
     * @param manager the runtime manager used to send all messages
     */
    public OfferResponseCallback(ActivityTracker manager)
    {
        // A null tracker is refused up front, because every later step uses it.
        if (manager == null)
        {
            throw new NullPointerException("runtimeManager==null");
        }
        this.runtimeManager = manager;
    }

    @Override
    public void onSuccess(final OfferResponse response)
    {
        if (!response.offersToDeliver.isEmpty())
        {
            for (Offer offer : response.offersToDeliver)
            {
                runtimeManager.deliverOffer(offer);
            }
        }

        if (!response.offersToRegister.isEmpty())
        {
            for (Offer offer : response.offersToRegister)
            {
                UnlockManager.getInstance().registerOffer(offer);
            }
        }

        if (response.hasItems())
        {
            // Item dispatch is posted rather than run inline. The final response parameter lets
            // the Runnable read the items when it runs.
            runtimeManager.post(new Runnable()
            {
                @Override
                public void run()
                {
                    ResponseDispatcher.dispatchItems(runtimeManager, response.items);
                }
            });
        }

        for (Offer offer : response.offers)
        {
            UnlockManager.getInstance().registerOffer(offer);
        }

        // Report the result of the code sent with the request, if any
        if (response.hasCode())
        {
            // Outcomes by status: SUCCESS goes to onCodeSuccess. CONDITIONAL with conditions is
            // posted for dispatch. INVALID fails with INVALID_CODE. Any other status, including
            // CONDITIONAL without conditions, fails with UNEXPECTED_ERROR.
            if (response.codeStatus == CodeStatus.SUCCESS)
            {
                UnlockManager.getInstance().onCodeSuccess(response.code, response.codeOffer);
            }
            else if (response.codeStatus == CodeStatus.CONDITIONAL && response.hasConditions())
            {
                runtimeManager.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ResponseDispatcher.dispatchConditional(runtimeManager, response.code, response.conditions);
                    }
                });
            }
            else
            {
                UnlockManager.getInstance().onCodeFailure(response.code, (response.codeStatus == CodeStatus.INVALID ? FailReason.INVALID_CODE : FailReason.UNEXPECTED_ERROR), response.codeErrorInfo);
            }
        }
    }

    @Override
    public void onFailure(FailReason p_reason, String p_code)
    {
        // When the request carried no code there is nothing to report, so the failure is dropped
        // without any call.
        if (p_code != null)
        {
            UnlockManager.getInstance().onCodeFailure(p_code, p_reason, null);
        }
    }
}
