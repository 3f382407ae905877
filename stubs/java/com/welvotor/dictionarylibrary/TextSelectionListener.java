// Stand-in for the maker's dictionary library: what the lesson page's script (assets/android.js)
// calls through the JavaScript interface that WebViewBase.putTextSelectionListener registers.
// Implementations must annotate both methods with @JavascriptInterface too; they are called on
// the WebView's JavaScript thread, not the UI thread.
package com.welvotor.dictionarylibrary;

import android.webkit.JavascriptInterface;

public interface TextSelectionListener {
    /** The script failed to read the tapped word; error is its message. */
    @JavascriptInterface
    void jsError(String error);

    /** The user tapped this word in the page. */
    @JavascriptInterface
    void jsSelectWord(String word);
}
