/*
 * Holds app-wide constants for the audio host, ad unit keys and ad timing; NEXT_SHOW_AD is the
 * preference name IdiomDetailFragment.isShowAd reads, and isPro turns off interstitials in
 * IdiomLibApp.
 */
package com.welvotor.englishidiom;

public class IdiomLibAppConfig {
    public static final String BASE_HOST = "http://idiom-audio.example";
    public static final String SEVER_HOST = BASE_HOST + "/apiv1/";
    public static boolean isPro = false;
    public static int showAdRate = 30;
    public static long HIDE_AD = 120;
    public static long TIME_AD = 4000;
    public static final String NEXT_SHOW_AD = "lastclickad";
    public static String KEY_FACE_BANNER_IDIOM_LIB = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";
    public static String KEY_FACE_POPUP_IDIOM_LIB  = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    public static String KEY_ADMOB_BANNER_IDIOM_LIB = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static String KEY_ADMOB_POPUP_IDIOM_LIB  = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
}
