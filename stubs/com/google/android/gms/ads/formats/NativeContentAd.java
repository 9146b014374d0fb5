/* Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls. No ad ever loads. */
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
