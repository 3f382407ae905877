package com.belravel.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.belravel.englishgrammar.MyApp;
import com.belravel.englishgrammar.R;
import com.belravel.model.GrammarCat;
import com.belravel.model.ListTypesModel;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.welvotor.englishidiom.IdiomLibAppConfig;

import java.util.List;

/**
 * The grammar app's helper: the shared helper plus string preferences, the popup schedule, the
 * rating prompt on exit and the icon and background of each grammar category.
 */
public class BelravelHelper extends com.welvotor.helper.BelravelHelper {
    /**
     * Time between two interstitials, in ms.
     */
    private static final long POPUP_INTERVAL = 30000L;
    private static final int[] CATEGORY_COLORS = {
            0xFFE3F2FD, 0xFFE8F5E9, 0xFFFFF3E0, 0xFFF3E5F5, 0xFFFFEBEE, 0xFFE0F7FA, 0xFFFFFDE7, 0xFFECEFF1};
    private Activity activity;

    public BelravelHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * String preferences live in the package-named file, like the int and long ones, so the
     * static and the instance calls read and write the same values.
     */
    private static SharedPreferences preferences() {
        Context context = MyApp.getInstance();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getStringPref(String name) {
        return preferences().getString(name, null);
    }

    public static String getStringPref(String name, String defaultValue) {
        return preferences().getString(name, defaultValue);
    }

    public static void setStringPref(String name, String value) {
        preferences().edit().putString(name, value).commit();
    }

    /**
     * Holds interstitials back for POPUP_INTERVAL through the key isShowPopup reads.
     */
    public void setNextShowPopup() {
        setLongPref(IdiomLibAppConfig.NEXT_SHOW_AD, System.currentTimeMillis() + POPUP_INTERVAL);
    }

    /**
     * Rating prompt shown on leaving the app: rating stops further prompts; either way the screen
     * closes.
     */
    public void rateUsFinish() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_5_stars_title)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.rate_5_stars_content)
                .setPositiveButton(R.string.rate_5_stars_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setIntPref("dontShowRate", 1);
                        rate();
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.rate_5_stars_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /**
     * Posts a user's report about a test question (its id and the typed text) to the test server;
     * a 200 answer thanks the user, anything else says it could not be sent.
     */
    public void report(String q_id, String content) {
        Ion.with(activity).load(AppConfig.SERVER_TEST + "/report")
                .setBodyParameter("id", q_id)
                .setBodyParameter("content", content)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        toast(result != null && result.getHeaders().code() == 200
                                ? R.string.report_sent : R.string.report_not_sent);
                    }
                });
    }

    /**
     * Icon of a grammar category; 0 for an id that has none.
     */
    public int getIconResource(int typeId) {
        switch (typeId) {
            case 1: return R.drawable.ic_type_1;
            case 2: return R.drawable.ic_type_2;
            case 3: return R.drawable.ic_type_3;
            case 4: return R.drawable.ic_type_4;
            case 5: return R.drawable.ic_type_5;
            case 6: return R.drawable.ic_type_6;
            case 7: return R.drawable.ic_type_7;
            case 8: return R.drawable.ic_type_8;
            case 9: return R.drawable.ic_type_9;
            case 10: return R.drawable.ic_type_10;
            case 11: return R.drawable.ic_type_11;
            case 12: return R.drawable.ic_type_12;
            case 13: return R.drawable.ic_type_13;
            case 14: return R.drawable.ic_type_14;
            case 15: return R.drawable.ic_type_15;
            case 16: return R.drawable.ic_type_16;
            case 17: return R.drawable.ic_type_17;
            case 18: return R.drawable.ic_type_18;
            case 30: return R.drawable.ic_type_30;
            case 31: return R.drawable.ic_type_31;
            case 199: return R.drawable.ic_type_199;
            case 201: return R.drawable.ic_type_201;
            default: return 0;
        }
    }

    /**
     * Background of a grammar category's row: a rounded tile whose colour follows the category's
     * place on the home screen; white for an unknown id.
     */
    public Drawable getBgResource(int typeId) {
        int color = Color.WHITE;
        List<GrammarCat> cats = ListTypesModel.getCats();
        for (int i = 0; i < cats.size(); i++) {
            if (cats.get(i).getId() == typeId) {
                color = CATEGORY_COLORS[i % CATEGORY_COLORS.length];
            }
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * activity.getResources().getDisplayMetrics().density);
        return background;
    }
}
