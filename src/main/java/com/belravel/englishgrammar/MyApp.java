/*
 * Sets up the idiom library and the Google Mobile Ads SDK when the application starts, and holds
 * the ad state that every screen shares. Screens reach it through getInstance() or
 * getApplication() and call _loadBanner to fill their adView layout with an AdMob banner. When
 * AdMob fails and a Facebook 50dp banner has already loaded, that banner is shown instead.
 * Interstitials come from three separate pipelines, one AdMob ad and two Facebook InterstitialAd
 * objects, and each listener sets and clears its own loaded flag. All three write the shared
 * isPopupShowing flag, and their show, dismiss or click paths store a "nextShowAd" time through
 * BelravelHelper.
 */
package com.belravel.englishgrammar;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welvotor.englishidiom.IdiomLibApp;
import com.welvotor.libraries.englishidiom.IdiomApp;
import com.belravel.helper.AppConfig;
import com.belravel.helper.BelravelHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.Random;

public class MyApp extends IdiomLibApp {

    /**
     * Created lazily by InitFANInterstitialAd and reused for every later load and show.
     */
    private InterstitialAd FANInterstitialAd;
    /**
     * Created lazily by DICInitFANInterstitialAd; kept apart from FANInterstitialAd, with its own
     * config and loaded flag.
     */
    private InterstitialAd DICFANInterstitialAd;
    /**
     * Set by the listener's onAdLoaded and cleared on display, dismissal or error;
     * showFANInterstitialAd shows the ad only while this is true.
     */
    private Boolean FANPopupLoaded = false;
    private Boolean DICFANPopupLoaded = false;
    private static final String adTag = "MyAppAds";
    /**
     * Both Facebook banners are built by _initFaceBanner; in this class only adViewFace50 is ever
     * added to a layout, in _loadBanner's failure path.
     */
    com.facebook.ads.AdView adViewFace50;
    com.facebook.ads.AdView adViewFace90;
    /**
     * Built once together with its listener, so later loads reuse the same callbacks; stays null
     * until InitFANInterstitialAd runs.
     */
    InterstitialAd.InterstitialLoadAdConfig loadAdConfig;
    InterstitialAd.InterstitialLoadAdConfig DICLoadAdConfig;
    /**
     * Returns the instance stored in onCreate, which is null until the application's onCreate has
     * passed that assignment.
     */
    public static MyApp getInstance(){
        return mInstance;
    }
    /**
     * The Loaded flags follow each banner listener's last result, and the Display flags are set
     * when a banner is put on screen; _reloadFaceBanner reloads a banner only when both of its
     * flags are true.
     */
    boolean isFace90Loaded = false;
    boolean isFace50Loaded = false;
    boolean isFace90Display = false;
    boolean isFace50Display = false;

    public com.welvotor.libraries.englishidiom.IdiomApp idiomApp;
    @Override
    public void onCreate() {
        // Assigned first, ahead of both the IdiomApp construction and the superclass onCreate.
        IdiomApp.DATABASE_NAME="test_change_db_name";
        idiomApp = new IdiomApp(this);
        super.onCreate();
        // Stored only after super.onCreate returns, so getInstance still returns null to any code
        // that runs inside the superclass onCreate.
        mInstance = this;
        // Initialization runs asynchronously; the callback only logs each mediation adapter's
        // name, description and latency.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d(adTag, String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
            }
        });
        // Copies the current request configuration, adds the listed IDs as test devices and
        // installs the result, so later ad requests use it.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setTestDeviceIds(Arrays.asList(
                                "8748D8701B2A196B92BA397752897570",
                                "ECB6B946CE7E34D345D6567B6519B7B0",
                                "503475BBC4ECCFAE18585D2BF1A4F1E7",
                                "AC98C820A50B4AD8A2106EDE96FB87D4",
                                "19346493287DE1F4C222A579ACC1A450",
                                "D45A1EC9BB692B85C65EDE038D37D8BF",
                                "813636DC567BC12B0E60109E215F1B41",
                                "49A339EBF41A64A1D1503A2AFBB702DE",
                                "ECB6B946CE7E34D345D6567B6519B7B0"
                        ))
                        .build();
        MobileAds.setRequestConfiguration(configuration);
    }

    private static MyApp mInstance;
    /**
     * Builds both Facebook banner views and starts loading each one; each listener only keeps its
     * Loaded flag in step with the last result and ignores clicks and impressions.
     * _reloadFaceBanner calls this when either view is missing.
     */
    private void _initFaceBanner(){
        adViewFace50 = new com.facebook.ads.AdView(this, "YOUR_FAN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isFace50Loaded = false;
            }
            @Override
            public void onAdLoaded(Ad ad) {
                isFace50Loaded = true;
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        // Loading starts at once, and the result arrives later through adListener.
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adViewFace50.buildLoadAdConfig().withAdListener(adListener).build();
        adViewFace50.loadAd(loadAdConfig);

        adViewFace90 = new com.facebook.ads.AdView(this, "YOUR_FAN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        AdListener adListener2 = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isFace90Loaded = false;
                Log.v("ad Face", adError.getErrorMessage());
            }
            @Override
            public void onAdLoaded(Ad ad) {
                isFace90Loaded = true;
            }
            @Override
            public void onAdClicked(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {    } };
        com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig2 = adViewFace90.buildLoadAdConfig().withAdListener(adListener2).build();
        adViewFace90.loadAd(loadAdConfig2);
    }

    /**
     * If either banner view is missing, this builds both and returns without reloading. Otherwise
     * it reloads only a banner that has both loaded and been displayed, and clears both of its
     * flags first so it is not reloaded again until it loads and is shown once more. Any exception
     * from the reloads is swallowed.
     */
    public  void _reloadFaceBanner(){
        if (adViewFace90 == null || adViewFace50 == null){
            _initFaceBanner();
            return;
        }
        try{
            if (isFace90Loaded && isFace90Display){
                isFace90Loaded = false;
                isFace90Display = false;
                adViewFace90.loadAd();
            }
            if (isFace50Loaded && isFace50Display){
                isFace50Display = false;
                isFace50Loaded = false;
                adViewFace50.loadAd();
            }
        }catch (Exception e){}
    }

    /**
     * Converts dp to pixels with this application's display density and rounds to the nearest
     * whole pixel: 50dp at density 2.75 gives (int)(137.5 + 0.5) = 138. If reading the metrics
     * throws, the dp value is returned as an int.
     */
    @Override
    public int dpiToPx(float dps, Context c) {
        float density = 1;
        try{
            density = getResources().getDisplayMetrics().density;
        }catch (Exception e){
            return (int) dps;
        }
        return (int) (dps * density + 0.5f);
    }

    /**
     * Fills the activity's R.id.adView layout with a new AdMob banner. When the helper says ads
     * are off, the layout is hidden and left empty. Otherwise the layout gets a 50dp minimum
     * height and the banner starts loading; its listener handles the Facebook fallback on failure.
     */
    public void _loadBanner(final Activity activity, final BelravelHelper helper){
        final LinearLayout adLayout = activity.findViewById(R.id.adView);
        // Cleared first, so calling this again for the same screen does not stack banners.
        adLayout.removeAllViews();
        if ( ! helper.isShowAd()){
            adLayout.setVisibility(View.GONE);
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        adLayout.setMinimumHeight(dpiToPx(50, activity));
        try{
            adLayout.setBackgroundResource(R.color.colorPrimaryDark);
        }catch (Exception e){
        }
        // Runs only when both Facebook banners are loaded. nextInt(100) yields 0 to 99, so the
        // early return happens only for draws at or above maxFace; at 100, no draw reaches it.
        if (isFace50Loaded && isFace90Loaded ){
            Random ran = new Random();
            int maxFace = 100;
            if (ran.nextInt(100) >= maxFace) return;
        }

        // local: each listener logs its own banner, and the application keeps no screen's view
        final AdView adView = new AdView(activity);
        AdRequest adRequest = new AdRequest.Builder().build();

        final com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The response info names the mediation adapter that served the banner, and that
                // name is logged.
                Log.v(adTag,  adView.getResponseInfo().getMediationAdapterClassName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.v(adTag, "Admob load fail " + adError.getMessage());
                if (isFace50Loaded){
                    // The Facebook view may still be attached to another screen's layout, and a
                    // view can have only one parent, so that parent is cleared before the view is
                    // added here.
                    if (((ViewGroup)adViewFace50.getParent()) != null) ((ViewGroup)adViewFace50.getParent()).removeAllViews();
                    adLayout.removeAllViews();
                    adLayout.addView(adViewFace50);
                    // Marks the banner as displayed, so the next _reloadFaceBanner call reloads
                    // it.
                    isFace50Display = true;
                }else {
                    // With no Facebook banner ready, this either builds the banners on the first
                    // call or reloads the ones that were shown.
                    _reloadFaceBanner();
                }
            }
        };
        try{
            Random ran = new Random();
            // Draws 0 to 79, about 80 in 100, get the anchored adaptive size; the rest get the
            // fixed 320x50 BANNER size.
            if (ran.nextInt(100) < 80)
                adView.setAdSize(getSmartBannerSize(activity));
            else
                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        }catch (Exception e){
            // Used if computing either size throws.
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        }

        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adLayout.addView(adView);
         adView.loadAd(adRequest);
        adView.setAdListener(adListener);
    }
    @Override
    public com.google.android.gms.ads.AdSize getSmartBannerSize(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int adWidth = (int) (widthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Written by the AdMob listener and both Facebook listeners: set true when an interstitial is
     * displayed and false when it is dismissed.
     */
    public boolean isPopupShowing = false;
    /**
     * True while an AdMob interstitial load is in flight.
     */
    boolean isPopupAdmobLoading = false;
    /**
     * The loaded AdMob interstitial that has not been shown yet, or null.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitial;



    /**
     * Keeps at most one load in flight and one unshown ad cached. The call is a no-op while either
     * holds. Both fields are reset inside the load callbacks; the show callbacks drop the cached ad.
     */
    public void loadAdmobInterstitialAd(){
        if (isPopupAdmobLoading || interstitial != null) return;
        isPopupAdmobLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this,
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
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

    /**
     * If no ad is ready, this starts a load and returns without showing anything; a later call can
     * then show it. The shown ad is dropped in onAdShowedFullScreenContent so it is never shown
     * twice, and dismissal starts preloading the next one. An ad that fails to show is dropped too
     * and the next one starts loading.
     */
    public void showAdmobInterstitialAd(final Activity activity, final BelravelHelper helper)
    {
        // While a load is in flight, loadAdmobInterstitialAd returns at once, so in that case this
        // only logs and returns.
        if (interstitial == null || isPopupAdmobLoading){
            Log.v(adTag, "Reload popup");
            loadAdmobInterstitialAd();
            return;
        }
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        isPopupAdmobLoading = false;
                        isPopupShowing = false;
                        loadAdmobInterstitialAd();
                        super.onAdDismissedFullScreenContent();
                        Log.d(adTag, "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d(adTag, "The ad failed to load. " + adError.getCode() + adError.getMessage());
                        // Set to null before reloading, because loadAdmobInterstitialAd does
                        // nothing while an ad is cached.
                        interstitial = null;
                        loadAdmobInterstitialAd();
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isPopupShowing = true;

                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitial = null;
                        Log.d(adTag, "The ad was shown.");
                        super.onAdShowedFullScreenContent();
                    }
                };
        // The callback is attached before show, so the shown and dismissed events reach it.
        interstitial.setFullScreenContentCallback(fullScreenContentCallback);
        interstitial.show(activity);
        // Stores a time 15 seconds from now under "nextShowAd"; the Facebook listeners store 40
        // seconds after a dismissal and 80 seconds after a click.
        helper.setLongPref("nextShowAd", System.currentTimeMillis() + 15000);
    }

    /**
     * Does nothing when AppConfig.IS_PRO is set. Otherwise it creates the ad and its load config
     * once and starts a load on every call. The listener keeps FANPopupLoaded in step, sets
     * isPopupShowing while the ad is displayed, writes a 40-second "nextShowAd" time and starts
     * the next load after a dismissal, and writes an 80-second time after a click. The listener
     * keeps the helper from the call that first built the config.
     */
    public void InitFANInterstitialAd(final BelravelHelper helper){
        if (AppConfig.IS_PRO) return;
        if (FANInterstitialAd == null)
            FANInterstitialAd = new InterstitialAd(this, AppConfig.KEY_FACE_POPUP);
        if (loadAdConfig == null){
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    FANPopupLoaded = false;
                    isPopupShowing = true;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    helper.setLongPref("nextShowAd", System.currentTimeMillis() + 40000);
                    FANPopupLoaded = false;
                    isPopupShowing = false;
                    FANInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.v("FAN ad error", ad.getPlacementId() + adError.getErrorMessage() + " " + adError.getErrorCode());
                    FANPopupLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    FANPopupLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    helper.setLongPref("nextShowAd", System.currentTimeMillis() + 80000);
                }
                @Override public void onLoggingImpression(Ad ad) {
                }
            };

            loadAdConfig = FANInterstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        }
        FANInterstitialAd.loadAd(loadAdConfig);
    }
    /**
     * Does nothing until InitFANInterstitialAd has built the ad and its config; after that it
     * starts a load only while no ad is marked loaded.
     */
    public void loadFANInterstitialAd(){
        if (FANInterstitialAd == null || loadAdConfig == null)  return;
        if ( ! FANPopupLoaded  )  FANInterstitialAd.loadAd(loadAdConfig);
    }
    /**
     * Shows only an ad that has loaded; when none has, it does nothing and, unlike
     * DICShowFANInterstitialAd, starts no load.
     */
    public void showFANInterstitialAd(){
        if( FANPopupLoaded )  FANInterstitialAd.show();

    }

    /**
     * Follows the same lifecycle as InitFANInterstitialAd for the
     * AppConfig.KEY_FACE_POPUP_DICTIONARY placement, with its own ad, config and loaded flag. It
     * shares isPopupShowing and the "nextShowAd" preference with the other pipelines.
     */
    public void DICInitFANInterstitialAd(final BelravelHelper helper){
        if (AppConfig.IS_PRO) return;
        if (DICFANInterstitialAd == null)
            DICFANInterstitialAd = new InterstitialAd(this, AppConfig.KEY_FACE_POPUP_DICTIONARY);
        if (DICLoadAdConfig == null){
            InterstitialAdListener adListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    DICFANPopupLoaded = false;
                    isPopupShowing = true;
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    helper.setLongPref("nextShowAd", System.currentTimeMillis() + 40000);
                    DICFANPopupLoaded = false;
                    isPopupShowing = false;
                    DICFANInterstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.v("FAN ad error", ad.getPlacementId() + adError.getErrorMessage() + " " + adError.getErrorCode());
                    DICFANPopupLoaded = false;
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    DICFANPopupLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    helper.setLongPref("nextShowAd", System.currentTimeMillis() + 80000);
                }
                @Override public void onLoggingImpression(Ad ad) {
                }
            };

            DICLoadAdConfig = DICFANInterstitialAd.buildLoadAdConfig().withAdListener(adListener).build();
        }
        DICFANInterstitialAd.loadAd(DICLoadAdConfig);
    }
    /**
     * Does nothing until DICInitFANInterstitialAd has run; after that it starts a load only while
     * DICFANPopupLoaded is false.
     */
    public void DICLoadFANInterstitialAd(){
        if (DICFANInterstitialAd == null || DICLoadAdConfig == null)  return;
        if ( ! DICFANPopupLoaded  )  DICFANInterstitialAd.loadAd(DICLoadAdConfig);
    }
    /**
     * Shows the ad if one has loaded; otherwise it starts a load so that a later call can show it.
     */
    public void DICShowFANInterstitialAd(){
        if( DICFANPopupLoaded )  DICFANInterstitialAd.show();
        else DICLoadFANInterstitialAd();

    }
}
