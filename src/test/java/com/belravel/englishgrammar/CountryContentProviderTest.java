/*
 * Robolectric test that writes three lessons with LessonDataSource and then queries
 * CountryContentProvider twice: once with the search term as a selection argument, and once
 * through a search-suggestion URI. It then reads res/xml/searchable to check that the configured
 * suggest authority is the provider's. It also checks that a picked suggestion's data URI leads to
 * the lesson's content URI.
 */
package com.belravel.englishgrammar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.SearchManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belravel.helper.LessonDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryContentProviderTest {

    @Test
    public void searchAndSuggestionsFindLessonsByTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LessonDataSource datasource = new LessonDataSource(app);
        datasource.open();
        datasource.updateStory(11, "Present Perfect", "pp.png", "<p>have done</p>", 4);
        datasource.updateStory(12, "Past Simple", "ps.png", "<p>did</p>", 2);
        datasource.updateStory(13, "present continuous", "pc.png", "<p>am doing</p>", 6);
        Robolectric.setupContentProvider(CountryContentProvider.class, CountryContentProvider.AUTHORITY);

        Cursor c = app.getContentResolver().query(CountryContentProvider.CONTENT_URI, null, null,
                new String[]{"PRESENT"}, null);
        // PRESENT matches the titles Present Perfect and present continuous whatever their case,
        // but not Past Simple; the asserts also require id 11 to come before 13.
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("<p>have done</p>", datasource.cursorToStory(c).getContent());
        c.moveToNext();
        assertEquals(13, datasource.cursorToStory(c).getId());
        c.close();

        // the query as the search box sends it, and the data of the picked suggestion
        Uri suggest = Uri.parse("content://" + CountryContentProvider.AUTHORITY + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/past?limit=50");
        // The typed text is the last path segment, past, which only Past Simple, id 12, contains.
        c = app.getContentResolver().query(suggest, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(12, c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID)));
        assertEquals("Past Simple", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        String dataId = c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID));
        c.close();

        // Events are skipped up to the first start tag, the searchable element, whose attributes
        // hold the search settings.
        XmlResourceParser xml = app.getResources().getXml(R.xml.searchable);
        while (xml.getEventType() != XmlResourceParser.START_TAG) xml.next();
        String ns = "http://schemas.android.com/apk/res/android";
        assertEquals(CountryContentProvider.AUTHORITY, xml.getAttributeValue(ns, "searchSuggestAuthority"));
        // The intent data from the XML plus the suggestion's data id must give CONTENT_URI/12, the
        // lesson's own URI.
        Uri picked = Uri.withAppendedPath(Uri.parse(xml.getAttributeValue(ns, "searchSuggestIntentData")), dataId);
        assertEquals("12", picked.getLastPathSegment());
        assertEquals(CountryContentProvider.CONTENT_URI.toString() + "/12", picked.toString());
    }
}
