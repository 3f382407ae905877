/*
 * Serves lesson searches read-only from the local lesson database. onCreate makes the
 * LessonDataSource, and each query opens it, then matches the URI. A suggestion URI sends its last
 * path segment to getWordsSuggest as the search text. The lessons URI passes the caller's
 * selectionArgs to getWords.
 */
package com.belravel.englishgrammar;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.belravel.helper.LessonDataSource;

/**
 * Read-only lesson search provider: the search suggestions (picked, they open CONTENT_URI/<id>)
 * and the lesson search of SearchableActivity, whose rows LessonDataSource.cursorToStory reads.
 * Every write operation throws.
 */
public class CountryContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.belravel.englishgrammar.CountryContentProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/lessons");

    LessonDataSource mLessonDB = null;
    /**
     * Built in the field initializer, before onCreate; buildUriMatcher reads only static
     * constants, so this order works.
     */
    UriMatcher mUriMatcher = buildUriMatcher();

    private static final int SUGGESTIONS_LESSON = 1;
    private static final int SEARCH_LESSON = 2;

    @Override
    public boolean onCreate() {
        mLessonDB = new LessonDataSource(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        Log.v("Uri", uri.toString());
        // The source is made in onCreate without a connection, so each query opens it here; query
        // does not close it.
        mLessonDB.open();
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS_LESSON:
                // searchable.xml sets no searchSuggestSelection, so the typed text comes as the
                // last path segment.
                c = mLessonDB.getWordsSuggest(new String[]{uri.getLastPathSegment()});
                break;
            case SEARCH_LESSON:
                // getWords reads selectionArgs[0], so a lessons query needs at least one selection
                // argument; for example {"tense"} matches every title containing "tense".
                c = mLessonDB.getWords(selectionArgs);
                break;
        }
        // Unmatched URIs return null.
        return c;
    }

    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The "*" matches exactly one segment, so search_suggest_query/verb matches but a bare
        // search_suggest_query falls through and returns null.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGESTIONS_LESSON);
        matcher.addURI(AUTHORITY, "lessons", SEARCH_LESSON);
        return matcher;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
