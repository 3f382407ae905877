/*
 * Serves idiom search to the system through a content provider. Three URI shapes under AUTHORITY
 * are routed to the library's Model: search suggestions, a word search and one entry by numeric
 * id. onCreate builds the Model and writes this provider's authority and content URI into the base
 * class's static fields. Inserts, updates, deletes and getType throw
 * UnsupportedOperationException.
 */
package com.belravel.englishgrammar;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.welvotor.englishidiom.db.Model;

public class IdiomSearchProvider extends com.welvotor.englishidiom.IdiomSearchProvider {

    public static String AUTHORITY = "com.welvotor.myapplication.IdiomSearchProvider";
    public static String AUTHORITY1 = "com.welvotor.myapplication.IdiomSearchProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/countries");

    Model mIdiomDB = null;
    /**
     * Built in the field initializer, which uses the static AUTHORITY already set when the class
     * loaded.
     */
    UriMatcher mUriMatcher = buildUriMatcher();


    private static final int SUGGESTIONS_IDIOM = 1;
    private static final int SEARCH_IDIOM = 2;
    private static final int GET_IDIOM = 3;


    private UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "search_suggest_query", SUGGESTIONS_IDIOM);
        matcher.addURI(AUTHORITY, "countries", SEARCH_IDIOM);
        // The # wildcard matches digits only: countries/7 maps to GET_IDIOM, while countries/abc
        // matches nothing.
        matcher.addURI(AUTHORITY, "countries/#", GET_IDIOM);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mIdiomDB = new Model(getContext());
        // Overwrites static fields of the base class, so every user of that class sees this
        // provider's authority once this provider has been created.
        com.welvotor.englishidiom.IdiomSearchProvider.AUTHORITY = AUTHORITY;
        com.welvotor.englishidiom.IdiomSearchProvider.CONTENT_URI = CONTENT_URI;
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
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
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;

        Log.v("Uri", uri.toString());

        // Use the UriMatcher to see what kind of query we have and format the db query accordingly
        switch (mUriMatcher.match(uri)) {

            case SUGGESTIONS_IDIOM:
                // The selection arguments pass straight to the Model; the selection, projection
                // and sort order are not used.
                result = mIdiomDB.getCWordsSuggest(selectionArgs);
                break;

            case SEARCH_IDIOM:
                result = mIdiomDB.getWords(selectionArgs);
                break;

            case GET_IDIOM:
                String id = uri.getLastPathSegment();
                result = mIdiomDB.getCWord(id);
                break;

            // An unmatched URI returns a null cursor rather than throwing.
            default:

                break;
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
