/* Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest; AdMob is not served here): an
 * empty request, and the error code every load here fails with. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
