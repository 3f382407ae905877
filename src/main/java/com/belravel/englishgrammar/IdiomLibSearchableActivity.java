/*
 * Subclasses the idiom library's searchable activity in this package without adding any members.
 */
package com.belravel.englishgrammar;

import android.database.Cursor;

import androidx.loader.app.LoaderManager;

public class IdiomLibSearchableActivity extends com.welvotor.englishidiom.IdiomLibSearchableActivity implements LoaderManager.LoaderCallbacks<Cursor> {

}
