// Stand-in for the Google Mobile Ads mediation test suite: ads are a service not rebuilt here, so
// launch only logs that the suite would open.
package com.google.android.ads.mediationtestsuite;

import android.app.Activity;
import android.util.Log;

public class MediationTestSuite {
    private MediationTestSuite() {
    }

    public static void launch(Activity activity) {
        Log.i("MediationTestSuite", "would open the mediation test suite for " + activity.getClass().getName());
    }
}
