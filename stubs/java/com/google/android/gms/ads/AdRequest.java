// Stand-in for Google Mobile Ads' AdRequest: an empty request; ads are a service not rebuilt here,
// so every load with it ends in "no fill" (ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
