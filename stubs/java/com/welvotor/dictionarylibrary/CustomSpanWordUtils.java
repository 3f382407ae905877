// Stand-in for the maker's dictionary library: makes every word of a TextView tappable. Each word
// of the view's current text gets a ClickableSpan that passes the word to a TranslateWordListenner;
// the characters, their other spans and their look stay as they were.
package com.welvotor.dictionarylibrary;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CustomSpanWordUtils {

    /**
     * Call after setText: text set later has no word spans. A word is a run of letters, with
     * apostrophes allowed inside it ("don't"); digits and punctuation split words. Calling it
     * again on the same text replaces the earlier word spans.
     */
    public static void init(TextView textView, TranslateWordListenner listener) {
        SpannableString text = new SpannableString(textView.getText());
        for (WordSpan old : text.getSpans(0, text.length(), WordSpan.class)) {
            text.removeSpan(old);
        }
        int i = 0;
        int n = text.length();
        while (i < n) {
            if (!Character.isLetter(text.charAt(i))) {
                i++;
                continue;
            }
            int start = i;
            while (i < n && (Character.isLetter(text.charAt(i))
                    || (isApostrophe(text.charAt(i)) && i + 1 < n && Character.isLetter(text.charAt(i + 1))))) {
                i++;
            }
            text.setSpan(new WordSpan(text.subSequence(start, i).toString(), listener),
                    start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static boolean isApostrophe(char c) {
        return c == '\'' || c == '\u2019';
    }

    private static class WordSpan extends ClickableSpan {
        private final String word;
        private final TranslateWordListenner listener;

        WordSpan(String word, TranslateWordListenner listener) {
            this.word = word;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.translateWord(word);
        }

        /** Keeps the word's colour and leaves it without the link underline. */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
