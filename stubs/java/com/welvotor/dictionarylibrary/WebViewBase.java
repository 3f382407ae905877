// Stand-in for the maker's dictionary library: a WebView (usable from layout XML) that hands the
// words tapped in its page to a TextSelectionListener. The page includes assets/android.js, which
// calls window.TextSelection.jsSelectWord(word) or window.TextSelection.jsError(message).
package com.welvotor.dictionarylibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewBase extends WebView {
    /** The name android.js looks the listener up by (window.TextSelection). */
    public static final String JS_INTERFACE_NAME = "TextSelection";

    public WebViewBase(Context context) {
        super(context);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns JavaScript on (the page script needs it) and registers the listener. The interface
     * reaches pages loaded after this call.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void putTextSelectionListener(TextSelectionListener listener) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(listener, JS_INTERFACE_NAME);
    }
}
