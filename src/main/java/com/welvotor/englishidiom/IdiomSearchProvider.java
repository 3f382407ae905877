/*
 * Exposes idiom lookups through a read-only ContentProvider. query matches the URI against three
 * patterns and passes the selection arguments or the row id to the matching Model lookup. Every
 * write method and getType throws UnsupportedOperationException.
 */
package com.welvotor.englishidiom;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.welvotor.englishidiom.db.Model;

public class IdiomSearchProvider extends ContentProvider {

    public static String AUTHORITY = "com.welvotor.englishidiom.IdiomSearchProvider";
    /**
     * Its "countries" path is the one the matcher maps to full search.
     */
    public static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/countries");

    Model mIdiomDB = null;
    /**
     * Built during field initialisation, so it is ready before onCreate runs.
     */
    UriMatcher mUriMatcher = buildUriMatcher();

    private static final int SUGGESTIONS_IDIOM = 1;
    private static final int SEARCH_IDIOM = 2;
    private static final int GET_IDIOM = 3;

    @Override
    public boolean onCreate() {
        mIdiomDB = new Model(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        Log.v("Uri", uri.toString());
        // A URI that matches no pattern returns a null cursor.
        switch (mUriMatcher.match(uri)) {
            case SUGGESTIONS_IDIOM:
                c = mIdiomDB.getCWordsSuggest(selectionArgs);
                break;
            case SEARCH_IDIOM:
                c = mIdiomDB.getWords(selectionArgs);
                break;
            case GET_IDIOM:
                String rowId = uri.getLastPathSegment();
                c = mIdiomDB.getCWord(rowId);
                break;
        }
        return c;
    }

    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(
                UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY,
                "search_suggest_query",
                SUGGESTIONS_IDIOM);
        matcher.addURI(AUTHORITY, "countries",
                SEARCH_IDIOM);
        matcher.addURI(AUTHORITY, "countries/#",
                GET_IDIOM);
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
