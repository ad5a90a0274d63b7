/*
 * Push callback handler. The constructor passes CommonUtilities.SENDER_ID to the base service, a
 * new registration id is handed to ServerUtilities.register, an unregistration is only logged, and
 * each message's text goes to CommonUtilities.displayMessage.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the push service's callbacks: a new registration id goes to the app's push server, and
 * a pushed message is shown on the main screen.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device registered: regId = " + registrationId);
        // register returns whether the server answered 200; that result is not used here.
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(CommonUtilities.TAG, "Device unregistered: regId = " + registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The text is read from the intent extra named by CommonUtilities.EXTRA_MESSAGE.
        CommonUtilities.displayMessage(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
    }
}
