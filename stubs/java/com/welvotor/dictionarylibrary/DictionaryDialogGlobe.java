// Stand-in for the maker's dictionary library: looks a word up in the small English word list that
// the stand-in ships (words.tsv, a Java resource beside this class), shows the word and its
// meaning in a dialog (or says the list doesn't have it) and saves the look-up for
// ListVocDicActivity. Call it on the UI thread.
package com.welvotor.dictionarylibrary;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DictionaryDialogGlobe {
    /** Endings tried, in this order, when a word is not in the list as it is: ending, replacement. */
    private static final String[][] ENDINGS = {
            {"'s", ""}, {"ies", "y"}, {"es", ""}, {"s", ""}, {"ied", "y"}, {"ed", ""}, {"ed", "e"},
            {"ing", ""}, {"ing", "e"}, {"ly", ""}, {"er", ""}, {"est", ""}};

    /** word -> {part of speech, meaning}; read once. */
    private static Map<String, String[]> words;

    private final Activity activity;

    public DictionaryDialogGlobe(Activity activity) {
        this.activity = activity;
    }

    public void translate(String word) {
        translateWord(word);
    }

    /**
     * Looks up the word as tapped (case, surrounding punctuation and curly apostrophes don't
     * matter), then its stem for common endings ("walked" finds "walk"). A found word is shown and
     * saved under its list form; an unknown one is shown as not found and saved as tapped.
     */
    public void translateWord(String word) {
        String key = normalize(word);
        if (key.isEmpty()) {
            return;
        }
        String headword = find(key);
        String title;
        String message;
        String meaning;
        if (headword != null) {
            String[] entry = words().get(headword);
            title = headword;
            meaning = entry[1];
            message = "(" + entry[0] + ") " + meaning;
        } else {
            title = key;
            meaning = "";
            message = "\"" + key + "\" is not in this dictionary.";
        }
        LookupHistory history = new LookupHistory(activity);
        history.add(title, meaning);
        history.close();
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static String normalize(String word) {
        if (word == null) {
            return "";
        }
        String w = word.replace('\u2019', '\'').toLowerCase(Locale.ENGLISH);
        int start = 0;
        int end = w.length();
        while (start < end && !Character.isLetter(w.charAt(start))) {
            start++;
        }
        while (end > start && !Character.isLetter(w.charAt(end - 1))) {
            end--;
        }
        return w.substring(start, end);
    }

    /** The list form of the word, or null when neither it nor a stem of it is listed. */
    private static String find(String key) {
        Map<String, String[]> list = words();
        if (list.containsKey(key)) {
            return key;
        }
        for (String[] ending : ENDINGS) {
            if (!key.endsWith(ending[0]) || key.length() <= ending[0].length() + 1) {
                continue;
            }
            String stem = key.substring(0, key.length() - ending[0].length()) + ending[1];
            if (list.containsKey(stem)) {
                return stem;
            }
            // "stopped", "running": the last consonant was doubled before the ending
            int n = stem.length();
            if (ending[1].isEmpty() && n > 2 && stem.charAt(n - 1) == stem.charAt(n - 2)
                    && list.containsKey(stem.substring(0, n - 1))) {
                return stem.substring(0, n - 1);
            }
        }
        return null;
    }

    private static synchronized Map<String, String[]> words() {
        if (words != null) {
            return words;
        }
        Map<String, String[]> list = new HashMap<>();
        try (InputStream in = DictionaryDialogGlobe.class.getResourceAsStream("words.tsv")) {
            if (in == null) {
                throw new IOException("words.tsv not found beside " + DictionaryDialogGlobe.class.getName());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\t", 3);
                if (parts.length == 3) {
                    list.put(parts[0], new String[]{parts[1], parts[2]});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the dictionary word list", e);
        }
        words = list;
        return words;
    }
}
