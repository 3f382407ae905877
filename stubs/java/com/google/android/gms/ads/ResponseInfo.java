// Stand-in for Google Mobile Ads' ResponseInfo: which mediation adapter served an ad.
package com.google.android.gms.ads;

public interface ResponseInfo {
    String getMediationAdapterClassName();
}
