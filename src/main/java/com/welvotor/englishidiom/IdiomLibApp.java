/*
 * Application class that initialises the Mobile Ads SDK once and serves ads to activities: banners
 * inserted into an activity's adView container, and one interstitial held between screens.
 * loadAdmobInterstitialAd fills interstitial unless one is cached or a load is under way, and
 * showAdmobInterstitialAd either shows the cached ad or starts a load and returns. A shown or
 * failed-to-show ad clears interstitial, and dismissal or failure to show starts the next load, so
 * one field holds at most one ad. IdiomLibAppConfig.isPro turns the interstitial off.
 */
package com.welvotor.englishidiom;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welvotor.helper.BelravelHelper;

import java.util.Random;

public class IdiomLibApp extends MultiDexApplication {

    InterstitialAd interstitial;
    boolean isPopupAdmobLoaded = false;
    boolean isPopupAdmobLoading = false;
    public boolean isPopupShowing = false;
    private static final String adTag = "IdiomsAppAds";

    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this);
    }

    /**
     * dp * density + 0.5 rounds to the nearest pixel, e.g. 55 dp at density 2.0 gives 110; if
     * resources cannot be read, dp is returned unscaled.
     */
    public int dpiToPx(float dp, Context context) {
        try {
            float density = context.getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        } catch (Exception e) {
            return (int) dp;
        }
    }

    /**
     * Empties the activity's adView container and hides it when the helper says no ad; otherwise
     * gives it at least 55 dp height and adds a fresh AdView for adId.
     */
    public void _loadBanner(final Activity act, BelravelHelper helper, String adId) {
        LinearLayout linear = act.findViewById(R.id.adView);
        linear.removeAllViews();
        if (! helper.isShowAd() ){
            linear.setVisibility(View.GONE);
            return;
        }
        linear.setVisibility(View.VISIBLE);
        linear.setBackgroundResource(R.color.colorPrimary);
        linear.setMinimumHeight(dpiToPx(55.0f, act));
        try {
            // This later background call is the one that remains.
            linear.setBackgroundResource(R.color.colorPrimaryDark);
        } catch (Exception e) {
        }

        AdListener adListener = new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.v(adTag, adError.getMessage() + " " + adError.getCode());
            }
        };

        AdView adView = new AdView(act);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        try {
            // A 0 to 99 draw below 50 picks the adaptive size for half the requests; the rest, and
            // any failure, use the fixed banner.
            if((new Random().nextInt(100)) < 50){
                adView.setAdSize(getSmartBannerSize(act));
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
        } catch (Exception e){
            adView.setAdSize(AdSize.BANNER);
        }
        adView.setAdUnitId(adId);

        linear.addView(adView);
        adView.loadAd(adRequest);
        adView.setAdListener(adListener);
    }

    /**
     * widthPixels / density converts to dp, e.g. 1080 px at density 2.75 gives 392 dp, the width
     * the anchored adaptive size is asked for.
     */
    public AdSize getSmartBannerSize(Activity act) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = act.getResources().getDisplayMetrics().density;

        int adWidth = (int) (displayMetrics.widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
    }

    public void loadAdmobInterstitialAd(final Context context) {
        if (IdiomLibAppConfig.isPro) return;
        // Skips while a load is pending or an ad is already cached, so only one request runs at a
        // time.
        if (isPopupAdmobLoading == true) return;
        if (interstitial != null) return;
        isPopupAdmobLoading = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,IdiomLibAppConfig.KEY_ADMOB_POPUP_IDIOM_LIB, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        isPopupAdmobLoading = false;
                        interstitial = interstitialAd;
                        Log.d(adTag, "The ad loaded!");
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        isPopupAdmobLoading = false;
                        interstitial = null;
                        Log.d(adTag, "The ad failed to load. " + loadAdError.getCode() + loadAdError.getMessage());
                        super.onAdFailedToLoad(loadAdError);
                    }
                });
    }
    public void showAdmobInterstitialAd(final Activity act, BelravelHelper helper) {
        if (IdiomLibAppConfig.isPro) return;
        if (isPopupAdmobLoading == true || interstitial == null) {
            loadAdmobInterstitialAd(act);
            return;
        }
        // Checked after the load branch, so a missing ad is still fetched even when the helper
        // forbids showing now.
        if (!helper.isShowPopup()) return;
        interstitial.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        isPopupAdmobLoading = false;
                        isPopupShowing = false;
                        loadAdmobInterstitialAd(act);
                        super.onAdDismissedFullScreenContent();
                        Log.d(adTag, "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitial = null;
                        loadAdmobInterstitialAd(act);
                        Log.d(adTag, "The ad failed to load. " + adError.getCode() + adError.getMessage());
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isPopupShowing = true;
                        interstitial = null;
                        Log.d(adTag, "The ad was shown.");
                        super.onAdShowedFullScreenContent();
                    }
                });
        interstitial.show(act);
        // Moves the next-ad time 20 seconds ahead under the same "lastclickad" key.
        Long new_time = System.currentTimeMillis() + 20000L;
        helper.setLongPref(IdiomLibAppConfig.NEXT_SHOW_AD, new_time);
    }

}
