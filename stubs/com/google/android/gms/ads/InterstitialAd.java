/* Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls. No ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

/** A load never fills by itself: isLoaded() stays false and the listener hears onAdFailedToLoad.
 * Only a test may call fill() to make the ad ready, and close() to dismiss it once shown. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded, showing;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (!loaded && listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            showing = true;
            if (listener != null) listener.onAdOpened();
        }
    }

    public void fill() {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public void close() {
        if (showing) {
            showing = false;
            if (listener != null) listener.onAdClosed();
        }
    }
}
