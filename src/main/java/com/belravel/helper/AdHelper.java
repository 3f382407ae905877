/*
 * Ad listener that throttles ads by storing a next-show time in milliseconds under the nextShowAd
 * preference via BelravelHelper, and isShowAd defers to that helper. Non-banner loads push the
 * time 20 s ahead, and closes push it further.
 */
package com.belravel.helper;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;

public class AdHelper extends AdListener {
    private Long timeClikAd = 0L;
    private String nextShow = "nextShowAd";
    private Activity adActivity;
    private Boolean isBanner = false;

    private BelravelHelper helper;

    public AdHelper(Activity activity, boolean isBanner) {
        this.adActivity = activity;
        helper = new BelravelHelper(adActivity);
        this.isBanner = isBanner;
    }

    public boolean isShowAd() {
        return helper.isShowAd();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        // Records when a click took the user out of the app; 0 means no click since the last close.
        timeClikAd = System.currentTimeMillis();
        super.onAdLeftApplication();

    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // Only non-banner listeners set the delay on load.
        if (!isBanner) {
            Long timeHide = System.currentTimeMillis();
            //set quảng cáo  sau 20s
            helper.setLongPref(nextShow, timeHide + 20000);
        }

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

    }

    @Override
    public void onAdClosed() {
        try {
            Long timeHide = System.currentTimeMillis();
            // A click that kept the user away longer than AppConfig.TIME_AD earns the long pause
            // of HIDE_AD minutes, so HIDE_AD 5 gives now + 300000 ms. Otherwise, banners leave the
            // preference unchanged.
            if (timeClikAd != 0 && (timeHide - timeClikAd) > AppConfig.TIME_AD) {

                helper.setLongPref(nextShow, timeHide + AppConfig.HIDE_AD * 60L * 1000L);

            } else if (!isBanner)
                helper.setLongPref(nextShow, timeHide + 30000);
            // Reset so that a later close without a click is not treated as one.
            timeClikAd = 0L;
        } catch (Exception ignored) {

        }
        super.onAdClosed();
    }

}
