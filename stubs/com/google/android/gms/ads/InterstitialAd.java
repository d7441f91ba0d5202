// Stand-in for Google Mobile Ads' InterstitialAd, written for this project: no ad service is asked.
// loadAd answers later on the main looper with onAdLoaded; show() shows nothing and the ad closes
// at once (onAdClosed, posted).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context pContext) {
    }

    public void setAdUnitId(String pAdUnitId) { mAdUnitId = pAdUnitId; }

    public void setAdListener(AdListener pAdListener) { mAdListener = pAdListener; }

    public void loadAd(AdRequest pAdRequest) {
        mHandler.post(() -> {
            mLoaded = true;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() { return mLoaded; }

    public void show() {
        mLoaded = false;
        mHandler.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        });
    }
}
