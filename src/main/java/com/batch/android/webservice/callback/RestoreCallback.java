package com.batch.android.webservice.callback;

import com.batch.android.BatchRestoreListener;
import com.batch.android.FailReason;
import com.batch.android.core.Logger;
import com.batch.android.runtime.ActivityTracker;
import com.batch.android.webservice.callback.RestoreListener;
import com.batch.android.webservice.callback.RestoreResponse;

/**
 * Webservice callback
 * 
 */
public final class RestoreCallback implements RestoreListener
{
    /**
     * The runtime manager
     */
    private ActivityTracker runtimeManager;

    /**
     * The listener, to notify Restore success or fail
     */
    private BatchRestoreListener restoreListener;

    /**
     * Constructor
     * @param manager the runtime manager used to send all messages
     * @param listener the listener, to notify the restore Success or Fail
     */
    public RestoreCallback(ActivityTracker manager, BatchRestoreListener listener) {
    	// Both arguments are required; a null fails here instead of later inside a posted
    	// runnable.
    	if (manager == null) {
    		throw new NullPointerException("runtimeManager==null");
    	}
    	 
    	if (listener == null) {
    		throw new NullPointerException("listener==null");
    	}

    	this.runtimeManager = manager;
    	this.restoreListener = listener;
    }

    @Override
    public void onSuccess(final RestoreResponse p_response)
    {
        // If runIfReady returns false, the restored offers never reach the listener from here and
        // an error is logged instead.
        if (!this.runtimeManager.runIfReady(new Runnable()
        {
            @Override
            public void run()
            {
                restoreListener.onRestoreSucceed(p_response.offers);
            }
        }))
        {
            Logger.error(false, "Unable to call restore listener due to Batch stop, restore has fail");
        }
    }

    @Override
    public void onFailure(final FailReason p_reason)
    {
        // The runIfReady result is ignored, so a failure that is not run leaves no log.
        runtimeManager.runIfReady(new Runnable()
        {
            @Override
            public void run()
            {
                restoreListener.onRestoreFailed(p_reason);
            }
        });
    }
}
