/*
 * Stand-in for the ads service's full-screen ad (no ad network here): a load stays loading until
 * it finishes, later on the main thread, as loaded; showing a loaded ad reports it opened and then
 * closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoading;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                mLoaded = true;
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (mLoaded) {
            mLoaded = false;
            mAdListener.onAdOpened();
            // Closed follows opened at once, whereas the library reports closed only when the user
            // dismisses the ad.
            mAdListener.onAdClosed();
        }
    }
}
