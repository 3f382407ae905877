/*
 * Tests the news list reached from the grammar app's home screen. The test rebuilds the expected
 * rows from the raw rss seed: each source title, then each of its feeds as title and link. It
 * compares them with the rows the list shows, and checks that the database file exists, that
 * source headers start nothing and that a feed opens its link.
 */
package com.welvotor.lib.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.englishgrammar.ListTypesActivity;
import com.belravel.englishgrammar.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Test
    public void homeNewsListsTheSeededSourcesWithTheirFeeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // What the list must show, in order: each source of the seed, then its feeds' title and link.
        List<String> expected = new ArrayList<>();
        // Scanner with the "\A" delimiter reads the whole stream as one token, which is the JSON
        // array of sources.
        try (InputStream in = app.getResources().openRawResource(R.raw.rss)) {
            JSONArray sources = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < sources.length(); i++) {
                expected.add(sources.getJSONObject(i).getString("title"));
                JSONArray feeds = sources.getJSONObject(i).getJSONArray("newsSources");
                for (int j = 0; j < feeds.length(); j++) {
                    JSONObject feed = feeds.getJSONObject(j);
                    expected.add(feed.getString("title") + " " + feed.getString("link"));
                }
            }
        }

        ListTypesActivity home = Robolectric.buildActivity(ListTypesActivity.class).setup().get();
        home.openNews(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();

        assertTrue(app.getDatabasePath(NewsListActivity.DB_NAME).exists());
        ListView list = activity.findViewById(R.id.news_list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.news_feed_title);
            // A row with a feed title view is a feed row, and any other row is a source header.
            shown.add(title == null ? ((TextView) row.findViewById(R.id.news_source_title)).getText().toString()
                    : title.getText() + " " + ((TextView) row.findViewById(R.id.news_feed_link)).getText());
        }
        assertEquals(expected, shown);

        // a tap on a feed opens its link; a source row is a header that starts nothing
        assertFalse(list.getAdapter().isEnabled(0));
        // Tapping the header directly, past the disabled state, still starts nothing.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(list).performItemClick(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Entry 1 is the first source's first feed, stored as title, a space and then the link.
        // The text after the last space is the link the intent carries.
        assertEquals(expected.get(1).substring(expected.get(1).lastIndexOf(' ') + 1), view.getDataString());
    }
}
