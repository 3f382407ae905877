/*
 * Tests Model directly against its seeded database: categories and idioms by id, detail and
 * example cursors, sync upserts that keep likes and notes, the date helpers, quiz picking with the
 * tested flag, and search cursors. Each test opens a new Model on the application and closes it
 * afterwards.
 */
package com.welvotor.englishidiom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.database.Cursor;

import com.welvotor.englishidiom.model.Voc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelTest {

    private Model model;

    @Before
    public void setUp() {
        model = new Model(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        model.close();
    }

    @Test
    public void seedGivesSharedIdsAndDetailColumns() {
        ArrayList<Cat> cats = model.getAllCats();
        assertEquals(3, cats.size());
        assertEquals("Food", model.getCatById(2).getTitle());
        assertEquals(5, model.getIdiomsByCat(1).size());

        // the detail screen reads word, mean and the example id list as columns 1..3
        Cursor c = model.getCWord("1");
        assertTrue(c.moveToFirst());
        assertEquals("let the cat out of the bag", c.getString(1));
        assertEquals("to reveal a secret by mistake", c.getString(2));
        assertEquals("[1,2]", c.getString(3));
        c.close();

        // The argument is the SQL list text, parentheses included. "(2,1)" returns two rows and
        // "()" returns none.
        Cursor e = model.getExps("(2,1)");
        assertEquals(2, e.getCount());
        e.moveToFirst();
        assertEquals("She let the cat out of the bag about the party.", e.getString(1));
        e.close();
        Cursor none = model.getExps("()");
        assertEquals(0, none.getCount());
        none.close();
    }

    @Test
    public void syncUpdatesKeepLikesNotesAndAddNewRows() {
        model.updateVote("5", 1);
        model.updateNote("5", "my note");
        assertEquals("5", model.getLikeVocs().get(0).getId());

        // updateCat and updateIdiom update an existing id and insert a new one, here category 4
        // and idiom 20. Idiom 5 keeps its like and note.
        model.updateCat(2, "Food and drink");
        model.updateCat(4, "Colours");
        // The arguments are id, word, meaning, example id list, date, category id and the pro
        // flag, as the assertions that follow read them back.
        model.updateIdiom(5, "spill the beans", "to tell a secret", "[6,20]", "2021-03-04 10:00:00", 2, 0);
        model.updateIdiom(20, "green with envy", "very jealous", "[21]", "2021-03-05 11:30:00", 4, 1);
        model.updateExample(6, "Who spilled the beans?");
        model.updateExample(21, "She was green with envy.");

        assertEquals(4, model.getAllCats().size());
        assertEquals("Food and drink", model.getCatById(2).getTitle());
        Voc v = model.getIdiomById(5);
        assertEquals("to tell a secret", v.getMean());
        assertEquals(1, v.getLike());
        assertEquals("my note", v.getNote());
        Voc added = model.getIdiomById(20);
        assertEquals("4", model.getCatById(4).getId());
        assertEquals(1, added.getIs_pro());
        assertEquals(1, model.getIdiomsByCat(4).size());
        Cursor e = model.getExps("(6,21)");
        e.moveToFirst();
        assertEquals("Who spilled the beans?", e.getString(1));
        e.close();

        assertEquals("2021-03-05 11:30:00", model.getMaxDate());
        // The new date is the max date cut to midnight: 2021-03-05 11:30:00 becomes 2021-03-05
        // 00:00:00.
        assertEquals("2021-03-05 00:00:00", model.getNewDate());

        model.updateVote("5", 0);
        assertTrue(model.getLikeVocs().isEmpty());
        // An unknown id gives null, not an empty Voc.
        assertNull(model.getIdiomById(99));
    }

    @Test
    public void quizAsksUntestedIdiomsOfTheCategoryUntilReset() {
        Set<String> asked = new HashSet<String>();
        for (int i = 0; i < 5; i++) {
            // Each round returns four distinct idioms of category 3, and only the first is marked
            // tested. Only the first has to be new each round. Even in round five, with one
            // untested idiom left, there are still four, so the others may be idioms already
            // tested.
            ArrayList<Voc> vocs = model.getTestVocsByCat(3);
            assertEquals(4, vocs.size());
            Set<String> ids = new HashSet<String>();
            for (Voc v : vocs) {
                ids.add(v.getId());
                assertTrue(model.getIdiomsByCat(3).stream().anyMatch(x -> x.getId().equals(v.getId())));
            }
            assertEquals(4, ids.size());
            assertTrue(asked.add(vocs.get(0).getId()));
            model.updateTested(vocs.get(0).getId(), 1);
        }
        // Once all five are tested, category 3 gives an empty list, while category 1 is
        // unaffected.
        assertTrue(model.getTestVocsByCat(3).isEmpty());
        assertFalse(model.getTestVocsByCat(1).isEmpty());

        // updateTested with 0L and 0 makes category 3 askable again.
        model.updateTested(0l, 0);
        assertEquals(4, model.getTestVocsByCat(3).size());
    }

    @Test
    public void searchMatchesPartOfTheWordAndSuggestsTheIdiomId() {
        // The word match is case-insensitive and on a substring: "CAT" finds one idiom.
        Cursor w = model.getWords(new String[]{"CAT"});
        assertEquals(1, w.getCount());
        w.moveToFirst();
        assertEquals("let the cat out of the bag", model.cursorToVoc(w).getWord());
        w.close();

        // "the ba" matches two words. The first suggestion row carries the idiom's id 13 as its
        // intent data id.
        Cursor s = model.getCWordsSuggest(new String[]{"the ba"});
        assertEquals(2, s.getCount());
        s.moveToFirst();
        assertEquals("bring home the bacon", s.getString(s.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("13", s.getString(s.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        s.close();

        // Lookup by word ignores case, and column 0 holds the id.
        Cursor b = model.getCWordByWord("Under The Weather");
        b.moveToFirst();
        assertEquals("7", b.getString(0));
        b.close();
    }
}
