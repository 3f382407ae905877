// Stand-in for the maker's dictionary library: the promotion of the maker's other apps. The idiom
// home only creates it for its activity (the promotion list itself is fetched and cached by the
// caller), so it only keeps that activity.
package com.welvotor.dictionarylibrary;

import android.app.Activity;

public class PromoteApp {
    private final Activity activity;

    public PromoteApp(Activity activity) {
        this.activity = activity;
    }
}
