/*
 * Passes Batch unlock offers to native code. The constructor configures Batch with the key and
 * builds a Handler. onStart starts the session and registers this object as the unlock listener,
 * so redemptions arrive only after it. Each redeemed offer is flattened into a string and sent to
 * the handler, which then posts the native call to the UI thread.
 */
package com.lorsarix.extensions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Config;
import com.batch.android.Feature;
import com.batch.android.Offer;

public class AppGratisBatch implements BatchUnlockListener {
    /**
     * The message code that the handler accepts; it ignores any other code.
     */
    final public int MSG_ON_REDEEM = 1;

    private static Activity app = null;
    String appKey;
    Handler handler;
    Message redeemMessage;
    native void nativeOnRedeemFeature(String strVal);
    static AppGratisBatch me = null;



    @SuppressLint("HandlerLeak")
    public AppGratisBatch(Activity activity, String key)
    {
        super();
        app = activity;
        appKey = key;
        me = this;

        // The no-argument Handler binds to the Looper of the constructing thread, so the
        // constructor must run on a thread that has one, or it throws.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ON_REDEEM)
                {
                    // The message is kept in a field so the posted runnable can read its text.
                    redeemMessage = msg;
                    app.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            nativeOnRedeemFeature((String)redeemMessage.obj);
                        }
                    });


                }
            }

        };

        Batch.setConfig(new Config(appKey));
    }

    @Override
    public void onRedeemAutomaticOffer(Offer offer)
    {
        if (me == null) return;

        String  res = "";

        // The text builds up across the loop, and one message is sent after it. With features A
        // and B, native code gets "A:x,B:y,". An offer with no features sends nothing.
        for (Feature feature : offer.getFeatures())
        {
            String featureReference = feature.getReference();
            String featureValue = feature.getValue();

            res+=featureReference+":";
            res+=featureValue+",";
        }
        if (res.isEmpty()) return;

        // A new Message carries the text as obj and the redeem code as what, so the handler picks
        // it out.
        Message msg = new Message();
        msg.obj 	= res;
        msg.what 	= MSG_ON_REDEEM;
        handler.sendMessage(msg);
    }

    public void onStart()
    {
        if (me == null) return;

        Batch.onStart(app);
        // The listener is registered again on every start, after Batch.onStart.
        Batch.Unlock.setUnlockListener(this);
    }

    public void onStop()
    {
        if (me == null) return;

        Batch.onStop(app);
    }

    public void onDestroy() {
        if (me == null) return;

        Batch.onDestroy(app);
    }

    public void onNewIntent(Intent intent)
    {
        if (me == null) return;

        Batch.onNewIntent(app, intent);
    }
}
