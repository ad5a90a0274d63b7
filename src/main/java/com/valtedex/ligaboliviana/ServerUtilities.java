/*
 * Single static helper that posts a device's push registration id to the app's server over a plain
 * HttpURLConnection and records success through GCMRegistrar.
 */
package com.valtedex.ligaboliviana;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app's push server.
 */
public final class ServerUtilities {

    /**
     * POSTs the registration id to the push server's /register, once. On a 200 answer the device
     * is marked as registered on the server and true is returned; otherwise false.
     */
    static boolean register(Context context, String regId) {
        // Same server setting as Util's feeds: the system property ligaboliviana.server wins over
        // CommonUtilities.SERVER_URL, which is how the tests' local server receives this POST.
        String serverUrl = System.getProperty("ligaboliviana.server", CommonUtilities.SERVER_URL) + "/register";
        Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // The id is URL-encoded as one form field, so characters such as ':' or '+' survive;
            // for example regId a:b is sent as regId=a%3Ab.
            out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
            out.close();
            // Reading the code sends the request and waits for the answer; any status other than
            // 200, such as a 500 a test sets, logs it and returns false without marking the
            // device.
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status == 200) {
                GCMRegistrar.setRegisteredOnServer(context, true);
                return true;
            }
            Log.e(CommonUtilities.TAG, "push server answered " + status);
        } catch (IOException e) {
            Log.e(CommonUtilities.TAG, "Failed to register on the push server", e);
        }
        return false;
    }
}
