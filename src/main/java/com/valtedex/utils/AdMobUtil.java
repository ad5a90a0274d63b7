/*
 * Helper for the ads service that derives a hashed device id from the secure settings, with no
 * state of its own.
 */
package com.valtedex.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdMobUtil {

    /**
     * The device's id as the ads service knows it: the MD5 of ANDROID_ID in upper-case hex, the
     * value a test device is registered with.
     */
    public static String deviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder hex = new StringBuilder();
        try {
            // MD5 gives 16 bytes, each printed as two upper-case hex digits, so the result has 32
            // characters; a null ANDROID_ID is hashed as the text "null" through String.valueOf.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"))) {
                hex.append(String.format("%02X", b & 0xff));
            }
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // On either exception the string built so far, possibly empty, is returned.
            e.printStackTrace();
        }
        return hex.toString();
    }
}
