/*
 * Drives the app's idiom search screen under Robolectric and supplies static helpers that set up
 * content providers, replay a picked search suggestion and read list rows, view text, spans and
 * the detail screen's word. Before each test every provider the package declares is created, so
 * queries reach instances already built in start-up order. The test searches for a word, checks
 * the listed idioms and opens one row. It then compares that path with the detail intent and shown
 * word produced by a suggestion picked through the searchable configuration.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.englishidiom.R;
import com.welvotor.englishidiom.VocDetailActivity;
import com.welvotor.englishidiom.model.Voc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Wait;

/** Its static helpers serve the older idiom library's tests too. */
@RunWith(RobolectricTestRunner.class)
public class IdiomLibSearchableActivityTest {
    /**
     * Android attribute namespace, needed to read the android: attributes of the searchable
     * configuration.
     */
    static final String NS = "http://schemas.android.com/apk/res/android";

    /** Makes the providers as a device does at start (by initOrder, then in manifest order), not on first use. */
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a new process starts with the library's own static authority (tests share the statics)
        com.welvotor.englishidiom.IdiomSearchProvider.AUTHORITY = "com.welvotor.englishidiom.IdiomSearchProvider";
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Higher initOrder comes first; Arrays.sort on objects is stable, so providers with equal
        // initOrder keep the order the package manager lists them in.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        // Acquiring a client forces the provider to be created; the client itself is not needed
        // afterwards, so it is closed at once.
        for (ProviderInfo p : providers)
            app.getContentResolver().acquireContentProviderClient(p.authority).close();
    }

    /** What SearchManager sends when the first suggestion for q is picked, per the searchable configuration. */
    public static Intent pickSuggestion(int searchableXml, String q, Class<? extends Activity> searchable) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XmlResourceParser p = app.getResources().getXml(searchableXml);
        // Skips to the first start tag, the configuration's root element, whose attributes give
        // the suggestion authority, selection and intent fields.
        while (p.next() != XmlPullParser.START_TAG) {
        }
        // Queries the suggestion path with q as the only selection argument; limit=50 caps how
        // many rows the provider may return.
        Cursor c = app.getContentResolver().query(Uri.parse("content://" + p.getAttributeValue(NS, "searchSuggestAuthority")
                        + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "?limit=50"),
                null, p.getAttributeValue(NS, "searchSuggestSelection"), new String[]{q}, null);
        // An empty cursor means no suggestion matched q, which fails the test here rather than
        // later.
        assertTrue(c.moveToFirst());
        // The data URI is the configured base plus a slash plus the first row's intent data id, so
        // a base ending in /countries and id 7 give /countries/7; the class argument makes the
        // intent explicit for the searchable activity.
        return new Intent(p.getAttributeValue(NS, "searchSuggestIntentAction"),
                Uri.parse(p.getAttributeValue(NS, "searchSuggestIntentData") + "/"
                        + c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))), app, searchable);
    }

    public static List<String> words(ListView list) {
        List<String> words = new ArrayList<String>();
        // Every adapter item must be a Voc, or the cast throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            words.add(((Voc) list.getAdapter().getItem(i)).getWord());
        return words;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static ClickableSpan span(TextView tv, String word, Class<? extends ClickableSpan> type) {
        // Uses the first occurrence of word and returns the first span of the given type that
        // touches its start offset.
        int at = tv.getText().toString().indexOf(word);
        return ((Spanned) tv.getText()).getSpans(at, at, type)[0];
    }

    /** The word VocDetailActivity shows for this intent. */
    public static String shownWord(Intent detail) {
        View d = Robolectric.buildActivity(VocDetailActivity.class, detail).setup().get().getWindow().getDecorView();
        // The word can be filled in after setup returns, so the text is polled until it is
        // non-empty before being read.
        Wait.until("the idiom", () -> text(d, R.id.tv_word).length() > 0);
        return text(d, R.id.tv_word);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the providers exist, with the library authority reset, before
        // any activity queries them.
        startProviders();
    }

    @Test
    public void searchListsIdiomsThroughTheAppProviderAndOpensThemAsDoPickedSuggestions() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(),
                IdiomLibSearchableActivity.class).putExtra(SearchManager.QUERY, "of");
        IdiomLibSearchableActivity a = Robolectric.buildActivity(IdiomLibSearchableActivity.class, search).setup().get();
        ListView list = a.findViewById(R.id.lv_words);
        // Results arrive after setup, and the adapter stays null until they do.
        Wait.until("the results", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("a fish out of water", "a piece of cake", "let the cat out of the bag",
                "the apple of my eye"), words(list));
        // Position 1 is the second idiom, which should open with id 4 in its detail URI.
        list.performItemClick(null, 1, 1);
        Intent row = shadowOf(a).getNextStartedActivity();
        assertEquals("content://com.welvotor.myapplication.IdiomSearchProvider/countries/4", row.getDataString());
        assertEquals("a piece of cake", shownWord(row));

        // The same screen is now started the way a picked suggestion starts it, with the prefix
        // "weath" matching the idiom checked below.
        Intent pick = pickSuggestion(com.belravel.englishgrammar.R.xml.searchable_idiom, "weath", IdiomLibSearchableActivity.class);
        IdiomLibSearchableActivity picked = Robolectric.buildActivity(IdiomLibSearchableActivity.class, pick).setup().get();
        // A picked suggestion shows no list: the activity forwards to the detail screen and
        // finishes during setup.
        assertTrue(picked.isFinishing());
        Intent detail = shadowOf(picked).getNextStartedActivity();
        assertEquals("content://com.welvotor.myapplication.IdiomSearchProvider/countries/7", detail.getDataString());
        assertEquals("under the weather", shownWord(detail));
    }
}
