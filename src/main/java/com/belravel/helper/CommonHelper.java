package com.belravel.helper;

import android.content.Context;

/**
 * The grammar app's name for the shared helper of the "ielts" preference file.
 */
public class CommonHelper extends com.welvotor.helper.CommonHelper {
    public CommonHelper(Context context) {
        super(context);
    }
}
