/*
 * Wraps the DeltaDNA SDK for a native game: the constructor starts the SDK and records the
 * activity and instance in static fields, requestEngaged asks for an engagement at a decision
 * point, and its callback passes each returned parameter to native code. requestEngaged does
 * nothing until an instance has been built, and onDestroy stops the SDK.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.util.Log;

import com.deltadna.android.sdk.DDNA;
import com.deltadna.android.sdk.helpers.NotStartedException;
import com.deltadna.android.sdk.net.DDNANetReq;
import com.deltadna.android.sdk.net.DDNANetReqCb;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeltaDNA {
    static private DeltaDNA me;

    public static Activity app = null;

    static private String collectHost = null;
    static private String appID = null;
    static private String engageHost = null;


    public DeltaDNA(Activity app_, String appID_, String collectHost_, String engageHost_)
    {
        app = app_;
        me = this;

        // The SDK is initialised with the application context, and this has to come before the
        // settings and startSDK calls below.
        DDNA.inst().init(app.getApplication());

        DDNA.inst().settings().setDebugMode(true);

        appID = appID_;
        collectHost = collectHost_;
        engageHost = engageHost_;

        DDNA.inst().startSDK(appID, collectHost, engageHost, null);
    }

    /**
     * Stopping an SDK that never started throws NotStartedException, which is only printed here
     * and not rethrown.
     */
    public void onDestroy() {
        try {
            DDNA.inst().stopSDK();
        } catch (NotStartedException e) {
            e.printStackTrace();
        }
    }

    public static native void nativeEngageAnswer(String key, String message);

    public static void requestEngaged(String decisionPoint) {
        // Returns silently until the constructor has set the shared instance.
        if (me == null) return;

        JSONObject obj = new JSONObject();
        try {
            obj.put("use_Supersonic", true);
            obj.put("use_Ogury", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            class EngageCallback implements DDNANetReqCb
            {
                @Override
                public void done(DDNANetReq newReq) {
                    // from live server
                    Log.d("DeltaDNA", "Using live engagement (app cb)");
                    // A callback with no request or no response data sends nothing to native code.
                    if(newReq == null) return;
                    if(newReq.responseData() == null) return;
                    String data = newReq.responseData().toString();

                    try {
                        JSONObject obj = new JSONObject(data);
                        // A response without a "parameters" object throws JSONException, so no
                        // keys are sent.
                        JSONObject json = obj.getJSONObject("parameters");
                        Iterator<String> keys = json.keys();
                        while(keys.hasNext()){
                            String key = keys.next();

                            // getString turns values into text, so {"parameters":{"lives":3}}
                            // calls nativeEngageAnswer("lives", "3").
                            String message = json.getString(key);

                            nativeEngageAnswer(key, message);
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void progress(DDNANetReq newReq) {
                    Log.d("DeltaDNA", "progress");
                }

                @Override
                public void failed(DDNANetReq newReq) {
                    Log.d("DeltaDNA", "failed");
                }
            }
            // Throws NotStartedException if the SDK was not started, and the request is dropped
            // after printing it.
            DDNA.inst().requestEngagement(decisionPoint, obj, new EngageCallback());
        } catch (NotStartedException e) {
            e.printStackTrace();
        }
    }

}
