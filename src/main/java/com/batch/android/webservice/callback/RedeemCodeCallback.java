package com.batch.android.webservice.callback;

import com.batch.android.BatchCodeListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.batch.android.core.Logger;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.runtime.OfferRunnable;
import com.batch.android.webservice.callback.RedeemCodeListener;
import com.batch.android.webservice.callback.RedeemCodeResponse;

/**
 * Webservice callback notifying the listener of a code redeem result
 */
public final class RedeemCodeCallback implements RedeemCodeListener
{
    /**
     * The runtime manager
     */
    private ActivityTracker runtimeManager;

    /**
     * The code
     */
    private String code;

    /**
     * The listener, to notify of the result
     */
    private BatchCodeListener listener;

    /**
     * Constructor
     * @param manager the runtime manager used to send all messages
     * @param code the code
     * @param listener the listener, to notify of the result
     */
    public RedeemCodeCallback(ActivityTracker manager, String code, BatchCodeListener listener) {
    	// All three arguments are required; a null fails here instead of later inside a posted
    	// runnable.
    	if (manager == null) {
    		throw new NullPointerException("runtimeManager==null");
    	}
    	
    	if (code == null) {
    		throw new NullPointerException("code==null");
    	}
    	
    	if (listener == null) {
    		throw new NullPointerException("listener==null");
    	}

    	this.runtimeManager = manager;
    	this.code = code;
    	this.listener = listener;
    }

    @Override
    public void onSuccess(final RedeemCodeResponse response)
    {
        // When runIfReady returns false, the listener is not called from here and only a warning
        // is logged.
        if (!runtimeManager.runIfReady(new OfferRunnable()
        {
            @Override
            public void run()
            {
                listener.onRedeemCodeSuccess(code, response.offer);
            }

            // Exposes the redeemed offer alongside the runnable, as the OfferRunnable contract
            // requires.
            @Override
            public Offer getOffer() {
                return response.offer;
            }
        }))
        {
            Logger.warning("Unlock WS response send fail");
        }
    }

    @Override
    public void onFailure(final FailReason reason, final CodeErrorInfo error)
    {
        // Unlike onSuccess, the runIfReady result is ignored, so nothing is logged if it returns
        // false.
        runtimeManager.runIfReady(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onRedeemCodeFailed(code, reason, error);
            }
        });
    }
}
