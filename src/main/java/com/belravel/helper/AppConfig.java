package com.belravel.helper;

/**
 * App-wide static settings of the grammar app.
 */
public class AppConfig {
    /**
     * When true, no ads load and the banner containers are hidden.
     */
    public static boolean IS_PRO = false;
    public static String KEY_FACE_POPUP = "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID";
    public static String KEY_FACE_POPUP_DICTIONARY = "YOUR_FAN_DICTIONARY_INTERSTITIAL_PLACEMENT_ID";
    public static final String SERVER_LINK_APIV1 = "http://lessons-host.example/apiv1/api/grammar";
    public static final String SERVER_TEST = "http://grammar-server.example/apiv1/api/grammar/test";
}
