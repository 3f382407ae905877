package com.belravel.helper;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.belravel.adapter.Story;
import com.belravel.model.Tested;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The grammar app's local database: the lessons synced from the server (with the user's like in
 * is_voted), the lesson types each lesson belongs to, and the saved test results. Each instance
 * has its own connection, so one screen closing its source leaves the others open.
 */
public class LessonDataSource {
    private static final String DATABASE_NAME = "grammar_lessons.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_LESSON = "lesson";
    public static final String TABLE_LESSON_TYPE = "lesson_type";
    public static final String TABLE_TESTED = "tested";

    private final DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The order strings of the lesson lists name title and vote unqualified, so the link
            // table has no columns of those names.
            db.execSQL("CREATE TABLE " + TABLE_LESSON + " (id INTEGER PRIMARY KEY, title TEXT NOT NULL DEFAULT '',"
                    + " intro_img TEXT NOT NULL DEFAULT '', content TEXT NOT NULL DEFAULT '',"
                    + " vote INTEGER NOT NULL DEFAULT 0, is_voted INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_LESSON_TYPE + " (lesson_id INTEGER NOT NULL, type_id INTEGER NOT NULL,"
                    + " PRIMARY KEY (lesson_id, type_id))");
            db.execSQL("CREATE TABLE " + TABLE_TESTED + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " correct INTEGER NOT NULL, total INTEGER NOT NULL, date TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public LessonDataSource(Context context) {
        dbHelper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Makes the database and its tables when they are missing.
     */
    public void createDatabase() {
        dbHelper.getWritableDatabase();
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The lessons of one type. orderBy is the SQL of an ORDER BY clause (e.g. " a.id ASC",
     * " title DESC", " vote ASC"); the lesson table is aliased a.
     */
    public ArrayList<Story> getAllStoriesType(String typeId, String orderBy) {
        Cursor cursor = database.query(TABLE_LESSON + " a INNER JOIN " + TABLE_LESSON_TYPE
                        + " t ON t.lesson_id = a.id", new String[]{"a.*"}, "t.type_id = ?",
                new String[]{typeId}, null, null, orderBy);
        return cursorToStories(cursor);
    }

    /**
     * The liked lessons (the favourites), in the given order, or in id order when orderBy is null.
     */
    public ArrayList<Story> getAllStories(String orderBy) {
        Cursor cursor = database.query(TABLE_LESSON, null, "is_voted = 1", null, null, null,
                orderBy != null ? orderBy : "id ASC");
        return cursorToStories(cursor);
    }

    public ArrayList<Story> getAllLesson() {
        Cursor cursor = database.query(TABLE_LESSON, null, null, null, null, null, "id ASC");
        return cursorToStories(cursor);
    }

    /**
     * The stored lesson, or an empty Story (id 0) when there is none.
     */
    public Story getStoryById(long id) {
        Cursor cursor = database.query(TABLE_LESSON, null, "id = ?",
                new String[]{Long.toString(id)}, null, null, null);
        Story story = new Story();
        if (cursor.moveToFirst()) {
            story = cursorToStory(cursor);
        }
        cursor.close();
        return story;
    }

    /**
     * The ids of the types the lesson belongs to.
     */
    public String[] getTypesStory(String lessonId) {
        Cursor cursor = database.query(TABLE_LESSON_TYPE, new String[]{"type_id"}, "lesson_id = ?",
                new String[]{lessonId}, null, null, "type_id ASC");
        String[] types = new String[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {
            types[i++] = cursor.getString(0);
        }
        cursor.close();
        return types;
    }

    /**
     * Saves a lesson from the server: updates the stored row, or inserts it when it is new. The
     * user's like (is_voted) is kept.
     */
    public void updateStory(long id, String title, String introImg, String content, int vote) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("intro_img", introImg);
        values.put("content", content);
        values.put("vote", vote);
        if (database.update(TABLE_LESSON, values, "id = ?", new String[]{Long.toString(id)}) == 0) {
            values.put("id", id);
            database.insert(TABLE_LESSON, null, values);
        }
    }

    /**
     * Files the lesson under the type; filing it twice keeps one link.
     */
    public void updateStoryType(String typeId, String lessonId) {
        ContentValues values = new ContentValues();
        values.put("lesson_id", lessonId);
        values.put("type_id", typeId);
        database.insertWithOnConflict(TABLE_LESSON_TYPE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Stores the server's new vote total and whether the user likes the lesson (1) or not (0).
     */
    public void updateStoryVote(long id, int vote, int isVoted) {
        ContentValues values = new ContentValues();
        values.put("vote", vote);
        values.put("is_voted", isVoted);
        database.update(TABLE_LESSON, values, "id = ?", new String[]{Long.toString(id)});
    }

    /**
     * Reads the lesson at the cursor's position from the columns id, title, intro_img, content,
     * vote and is_voted.
     */
    public Story cursorToStory(Cursor cursor) {
        Story story = new Story();
        story.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        story.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        story.setIntroImg(cursor.getString(cursor.getColumnIndexOrThrow("intro_img")));
        story.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        story.setVote(cursor.getInt(cursor.getColumnIndexOrThrow("vote")));
        story.setIs_voted(cursor.getInt(cursor.getColumnIndexOrThrow("is_voted")));
        return story;
    }

    /**
     * Lesson search: the lessons whose title contains selectionArgs[0], ignoring ASCII case, by
     * title.
     */
    public Cursor getWords(String[] selectionArgs) {
        return database.query(TABLE_LESSON, null, "title LIKE ?",
                new String[]{"%" + selectionArgs[0] + "%"}, null, null, "title ASC");
    }

    /**
     * Search suggestions for the same match: the title, and the lesson id as the intent data id.
     */
    public Cursor getWordsSuggest(String[] selectionArgs) {
        return database.rawQuery("SELECT id AS " + BaseColumns._ID + ", title AS " + SearchManager.SUGGEST_COLUMN_TEXT_1
                        + ", id AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID + " FROM " + TABLE_LESSON
                        + " WHERE title LIKE ? ORDER BY title ASC",
                new String[]{"%" + selectionArgs[0] + "%"});
    }

    /**
     * Saves one test result, dated today.
     */
    public void updateTested(int correct, int total) {
        ContentValues values = new ContentValues();
        values.put("correct", correct);
        values.put("total", total);
        values.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        database.insert(TABLE_TESTED, null, values);
    }

    /**
     * Every saved test result, oldest first.
     */
    public List<Tested> getTested() {
        Cursor cursor = database.query(TABLE_TESTED, null, null, null, null, null, "id ASC");
        List<Tested> testedList = new ArrayList<Tested>();
        while (cursor.moveToNext()) {
            testedList.add(new Tested(cursor.getInt(cursor.getColumnIndexOrThrow("correct")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("total")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date"))));
        }
        cursor.close();
        return testedList;
    }

    private ArrayList<Story> cursorToStories(Cursor cursor) {
        ArrayList<Story> stories = new ArrayList<Story>();
        while (cursor.moveToNext()) {
            stories.add(cursorToStory(cursor));
        }
        cursor.close();
        return stories;
    }
}
