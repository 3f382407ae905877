/*
 * Checks the search screen over lessons synced from the server. A query lists its matching titles
 * in sorted order. Tapping a hit, or picking a suggestion taken from the content provider, opens
 * the lesson page. A query with no hit shows a message, and Up points at the home screen. setUp
 * first opens the lesson list for type 11 and waits for its three rows, so the searches have
 * stored lessons to run against.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Server;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

    @Before
    public void setUp() {
        Server.start();
        // Opening this list syncs its lessons. Waiting for all three rows keeps any search from
        // running before they are stored.
        ListLessonsActivity list = ListLessonsActivityTest.openType("11");
        Wait.until("the synced rows", () -> ListLessonsActivityTest.titles(list).size() == 3);
    }

    private static SearchableActivity search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class)
                .putExtra(SearchManager.QUERY, query);
        SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
        // Waits until the list has an adapter, taking that as the sign the search has produced its
        // results.
        Wait.until("the search", () -> ((ListView) activity.findViewById(R.id.lv_words)).getAdapter() != null);
        return activity;
    }

    @Test
    public void searchListsTheHitsAndAHitOrAPickedSuggestionOpensTheLesson() {
        SearchableActivity activity = search("present");
        ListView hits = activity.findViewById(R.id.lv_words);
        List<String> titles = new ArrayList<>();
        // Reads each row's label through the adapter's getView rather than the ListView's
        // children, since the list may not have laid out any rows.
        for (int i = 0; i < hits.getAdapter().getCount(); i++)
            titles.add(((TextView) hits.getAdapter().getView(i, null, hits).findViewById(R.id.label)).getText().toString());
        // The three hits come back sorted by title, and the "searching" text is hidden once hits
        // are shown.
        assertEquals(Arrays.asList("Present continuous", "Present perfect or past simple", "Present simple"), titles);
        assertEquals(View.GONE, activity.findViewById(R.id.searching).getVisibility());

        // Position 2 is "Present simple". The intent the tap starts is fed to DetaiActivity to
        // check that the page is that lesson.
        shadowOf(hits).performItemClick(2);
        Intent hit = shadowOf(activity).getNextStartedActivity();
        DetaiActivity detail = Robolectric.buildActivity(DetaiActivity.class, hit).setup().get();
        assertTrue(DetaiActivityTest.page(detail).contains("<h2>Present Simple</h2>"));

        // the suggestion the search box offers for "present s", picked
        Cursor suggestions = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://"
                + CountryContentProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/present%20s"), null, null, null, null);
        // "present s" narrows the suggestions to a single row. Its intent-data id is appended to
        // CONTENT_URI to build the ACTION_VIEW intent the search box would send for that pick.
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        Intent picked = new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(CountryContentProvider.CONTENT_URI,
                suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))))
                .setClass(RuntimeEnvironment.getApplication(), SearchableActivity.class);
        SearchableActivity view = Robolectric.buildActivity(SearchableActivity.class, picked).setup().get();
        // Given a VIEW intent, the search screen hands off to the lesson page and finishes at once
        // instead of listing hits.
        assertTrue(view.isFinishing());
        DetaiActivity pickedDetail = Robolectric.buildActivity(DetaiActivity.class, shadowOf(view).getNextStartedActivity()).setup().get();
        assertTrue(DetaiActivityTest.page(pickedDetail).contains("<h2>Present Simple</h2>"));
    }

    @Test
    public void queryWithoutHitSaysSo() {
        SearchableActivity activity = search("zebra");
        // A query with no match still gets an adapter, but an empty one, and the "searching" text
        // stays visible with the not-found message.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_words)).getAdapter().getCount());
        TextView searching = activity.findViewById(R.id.searching);
        assertEquals(View.VISIBLE, searching.getVisibility());
        assertEquals("Can not found the vocabulary you requested. :(", searching.getText().toString());
    }

    @Test
    public void upGoesToTheHomeScreen() {
        SearchableActivity activity = search("present");
        // Robolectric does not run the system's navigateUpTo: Up is taken, and the intent it goes
        // up with names the home screen
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(ListTypesActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
