// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (the data-binding runtime is
// not served here): the adapter that binding classes call for android:text.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text only when it differs from what the view shows (null counts as empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == null) {
            if (oldText.length() == 0) {
                return;
            }
        } else if (text instanceof Spanned ? text.equals(oldText) : TextUtils.equals(text, oldText)) {
            // same characters; a Spanned text must also have the same spans
            return;
        }
        view.setText(text);
    }
}
