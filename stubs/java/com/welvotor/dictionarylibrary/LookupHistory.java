// Stand-in for the maker's dictionary library: the saved look-ups, in a SQLite database of its own
// (dictionary_lookups.db). A word looked up again moves to the top instead of being listed twice.
package com.welvotor.dictionarylibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class LookupHistory extends SQLiteOpenHelper {
    static final String COLUMN_WORD = "word";
    static final String COLUMN_MEANING = "meaning";
    private static final String TABLE = "lookups";

    LookupHistory(Context context) {
        super(context.getApplicationContext(), "dictionary_lookups.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " word TEXT NOT NULL UNIQUE, meaning TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a look-up as the newest one; meaning is "" for a word the list doesn't have. */
    void add(String word, String meaning) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "word = ?", new String[]{word});
            ContentValues values = new ContentValues();
            values.put(COLUMN_WORD, word);
            values.put(COLUMN_MEANING, meaning);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All saved look-ups, newest first, with the columns _id, word and meaning. */
    Cursor newestFirst() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id DESC");
    }
}
