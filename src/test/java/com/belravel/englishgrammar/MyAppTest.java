/*
 * Checks that MyApp drops an interstitial whose show fails and starts a new load, so the failed ad
 * is not shown again.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belravel.helper.BelravelHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void interstitialThatFailsToShowIsDroppedAndANewOneLoads() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BelravelHelper helper = new BelravelHelper(activity);
        // A one-element array lets the anonymous ad count its show calls.
        int[] shows = {0};
        // The ad keeps the callback MyApp sets on it and reports a show failure every time it is
        // shown.
        app.interstitial = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                shows[0]++;
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "Internal error."));
            }
        };

        app.showAdmobInterstitialAd(activity, helper);
        // The failure starts a new load, flagged by isPopupAdmobLoading.
        assertTrue(app.isPopupAdmobLoading);
        app.showAdmobInterstitialAd(activity, helper);
        // The second call finds the failed ad dropped, so the show count stays at 1.
        assertEquals(1, shows[0]);
    }
}
