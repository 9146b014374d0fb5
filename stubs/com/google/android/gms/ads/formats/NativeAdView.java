/* Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls. No ad ever loads. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds the asset views that the app registers; shows them as laid out. */
public class NativeAdView extends FrameLayout {
    private View headline, body, callToAction, image;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View v) { headline = v; }

    public View getHeadlineView() { return headline; }

    public void setBodyView(View v) { body = v; }

    public View getBodyView() { return body; }

    public void setCallToActionView(View v) { callToAction = v; }

    public View getCallToActionView() { return callToAction; }

    public void setImageView(View v) { image = v; }

    public View getImageView() { return image; }

    public void setNativeAd(NativeAd ad) {
    }
}
