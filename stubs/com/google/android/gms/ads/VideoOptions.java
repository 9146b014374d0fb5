/* Stand-in for Google Mobile Ads (not served by any registry here): only the members this app calls. No ad ever loads. */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
